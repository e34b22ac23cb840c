/*
 * Sends the app's HTTP requests off the main thread and hands each outcome to ZjsyParseResponse.
 * sendRequest builds a Task from the request type, handler, URL, body map, uuid and HttpManager.
 * It then starts the task on an ExecutorUtil executor, with a RequestMethod picked from the method
 * string. doInBackground opens a connection, adds the shared device and Authorization headers, and
 * writes the body in a form chosen by method and request type. It reads the reply, tries AES
 * decryption with Constants.NET_KEY and falls back to the raw text; form bodies come from
 * convertBody, which passes each value through replaceTag first.
 */
package com.gardetia.pukou.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.constants.Constants;
import com.gardetia.hoperun.intelligenceportal.utils.AesUtil;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.utils.ExecutorUtil;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * 网络请求
 * 
 */
public class RestClient {
	/**
	 * Passed into each Task as its context.
	 */
	private Context mContext;

	/**
	 * Holds only the most recent Task; each sendRequest call replaces it, and earlier tasks keep
	 * running without being referenced here.
	 */
	private Task mTask;

	/**
	 * Convert Hash Map to body string for Http Request
	 * 
	 * @param params
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private String convertBody(Map params) {
		// Builds key=value pairs joined by & in the map's iteration order, e.g. {a=1, b=x y} gives
		// a=1&b=x+y, since URLEncoder turns a space into +. Keys are cast to String and are not
		// encoded.
		StringBuilder bodyBuilder = new StringBuilder();
		try {
			Iterator iter = params.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();

				// Concatenating with "" turns a null value into the text null rather than failing.
				String value = params.get(key) + "";
				value = URLEncoder.encode(replaceTag(value), "utf-8");

				bodyBuilder.append(key).append("=").append(value);
				// Adds & only when another key follows, so the result has no trailing separator;
				// an empty map gives an empty string.
				if (iter.hasNext()) {
					bodyBuilder.append("&");
				}
			}
		} catch (Exception e) {
			// If a key is not a String or encoding fails, the pairs built so far are returned as
			// the body.
			e.printStackTrace();
		}
		return bodyBuilder.toString();
	}

	/**
	 * Only a value equal to the whole placeholder is swapped for the stored user_accessToken
	 * entry; a value that merely contains it passes through unchanged.
	 */
	public String replaceTag(String value) {
		if (value.equals("%TAG_USER_ACCESSTOKEN%")) {
			return ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance())
					.getDataDictionary("user_accessToken");
		}
		return value;
	}

	/**
	 * Chooses the branch in doInBackground; DBOPERATE has no case there and reaches default, which
	 * returns an error response.
	 */
	enum RequestMethod {
		GET, POST, DBOPERATE, POST_UPLOAD,PUT;
	}

	// request task
	public class Task extends AsyncTask<RequestMethod, Integer, BaseParseResponse> {
		private int requestType;
		private Handler mHandler;
		private String url;
		private Context context;
		private Map body;
		private String uuid;

		/**
		 * Read once in the constructor from the user_openid entry, so a value stored after the
		 * task is built is not seen by this task.
		 */
		private String openId;

		private HttpManager http;
		/**
		 * Shared by the GET, POST and PUT branches; the upload branch uses its own local
		 * connection and disconnects it in finally.
		 */
		private HttpURLConnection connection;
		private Message message;

		public Task(int requestType, Handler mHandler, String url, Context context, Map body,
				String uuid, HttpManager http) {
			this.requestType = requestType;
			this.mHandler = mHandler;
			this.url = url;
			this.context = context;
			this.body = body;
			this.uuid = uuid;
			this.http = http;

			openId = ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance())
					.getDataDictionary("user_openid");

		}

		@Override
		protected BaseParseResponse doInBackground(RequestMethod... mehtod) {
			// Only the first argument is read; every execute call in sendRequest passes exactly
			// one.
			switch (mehtod[0]) {
			case GET:
				try {
					String requestUrl = url;
					if (body != null) {
						String bodyString = convertBody(body);
						if (url.contains("?")) {
							requestUrl += "&" + bodyString;
						} else {
							requestUrl += "?" + bodyString;
						}
					}
					URL urlGet = null;
					try {
						urlGet = new URL(requestUrl);
					} catch (MalformedURLException e1) {
					}
					connection = (HttpURLConnection) urlGet.openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(10000);// 连接超时时间10s
					connection.setReadTimeout(10 * 1000);// 读取的超时时间10s
					connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
					// 添加header
					connection.setRequestProperty("Client-Version", IpApplication.getInstance().getAppVersion());
					connection.setRequestProperty("Device-Id", IpApplication.getInstance().getDeviceIdentifier());
					connection.setRequestProperty("Device-Type", "1");
					connection.setRequestProperty("Device-Model", IpApplication.getInstance().getDeviceModel());
					connection.setRequestProperty("User-Agent", "android,mobile");
					// GET sends Authorization only when openId is non-empty, while POST, PUT and
					// upload send a bare Bearer prefix otherwise.
					if (openId != null && !openId.equals("")) {
						connection.setRequestProperty("Authorization", "Bearer  " + openId);
					}
					connection.connect();

					InputStream inputStream = null;
					// Both a non-200 status and an exception thrown by getInputStream end in
					// errorResponse, the latter through the catch below.
					inputStream = connection.getInputStream();
					if (connection.getResponseCode() == 200) {
						BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
						String line = reader.readLine();
						StringBuilder str = new StringBuilder();
						// Lines are joined without separators, so the reply is handled as a single
						// string.
						while (line != null) {
							str.append(line);
							line = reader.readLine();
						}
						reader.close();
						// When decryption yields null the raw text is passed on, so an unencrypted
						// reply still reaches successResponse.
						String decrypt = AesUtil.decrypt(str.toString().trim(), Constants.NET_KEY);
						if (decrypt == null) {
							decrypt = str.toString();
						}
						return ZjsyParseResponse.successResponse(mHandler, requestType, http, decrypt, body, uuid);
					} else {
						return ZjsyParseResponse.errorResponse(mHandler, requestType, http, body, uuid);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				return ZjsyParseResponse.errorResponse(mHandler, requestType, http, body, uuid);
			case POST:
				// 首先做一个URL的连接类对象，得到连接对象
				try {
					URL urlPost = null;
					try {
						urlPost = new URL(url); // url: 为请求接口
					} catch (MalformedURLException e1) {
					}
					connection = (HttpURLConnection) urlPost.openConnection();

					connection.setDoOutput(true);
					connection.setDoInput(true);
					connection.setRequestMethod("POST"); // 设置请求方式
					connection.setUseCaches(false); // Post 请求不能使用缓存
					connection.setRequestProperty("Connection", "Keep-Alive");
					connection.setConnectTimeout(10000);// 连接超时时间10秒
					connection.setReadTimeout(10 * 1000); // 读取的超时时间10秒
					connection.setInstanceFollowRedirects(true);

					// 这些请求类型的请求体为加密后的header/body包装
					if (requestType == 100104 || requestType == 100103 || requestType == 100099
							|| requestType == 100098 || requestType == 100089 || requestType == 100088
							|| requestType == 100087 || requestType == 100086 || requestType == 100084
							|| requestType == 100082 || requestType == 100081 || requestType == 100080
							|| requestType == 100079 || requestType == 100078 || requestType == 100077
							|| requestType == 100075 || requestType == 100074 || requestType == 100073
							|| requestType == 100072 || requestType == 100071 || requestType == 100070
							|| requestType == 100069 || requestType == 100068 || requestType == 100067
							|| requestType == 100066 || requestType == 100065 || requestType == 100064
							|| requestType == 100063 || requestType == 100062 || requestType == 100061
							|| requestType == 100060 || requestType == 100059 || requestType == 100058
							|| requestType == 100057 || requestType == 100056 || requestType == 100055
							|| requestType == 100054 || requestType == 100053 || requestType == 100052
							|| requestType == 100051 || requestType == 100048 || requestType == 100050
							|| requestType == 100046 || requestType == 100045 || requestType == 100044
							|| requestType == 100043 || requestType == 100042 || requestType == 100041
							|| requestType == 100040 || requestType == 100039 || requestType == 100038
							|| requestType == 100037 || requestType == 100034 || requestType == 100035
							|| requestType == 100036) {
						// Request types in this list send a JSON object holding a header from
						// http.wrapHeader() and an AES-encrypted body, so they use a text content
						// type; 100122 sends plain JSON; any other type sends a form body.
						connection.setRequestProperty("Content-type", "text/html;charset=UTF-8");
					} else if (requestType == 100122) {
						connection.setRequestProperty("Content-Type", "application/json");
					} else {
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					}
					// 添加header
					connection.setRequestProperty("Accept-Language", "zh-Hans-CN;q=1");
					connection.setRequestProperty("Accept", "*/*");
					connection.setRequestProperty("Connection", "keep-alive");
					connection.setRequestProperty("Client-Version", IpApplication.getInstance().getAppVersion());
					connection.setRequestProperty("Device-Id", IpApplication.getInstance().getDeviceIdentifier());
					connection.setRequestProperty("Device-Type", "1");
					connection.setRequestProperty("Device-Model", IpApplication.getInstance().getDeviceModel());
					connection.setRequestProperty("User-Agent", "android,mobile");
					if (openId != null && !openId.equals("")) {
						connection.setRequestProperty("Authorization", "Bearer  " + openId);
					} else {
						connection.setRequestProperty("Authorization", "Bearer  ");
					}
					connection.connect();

					// 写入请求体
					DataOutputStream out = new DataOutputStream(connection.getOutputStream());

					if (body != null) {
						Gson gsons = new Gson();
						// This list has to match the content-type list above so that the declared
						// type and the written body agree.
						if (requestType == 100104 || requestType == 100103 || requestType == 100099
								|| requestType == 100098 || requestType == 100089 || requestType == 100088
								|| requestType == 100087 || requestType == 100086 || requestType == 100084
								|| requestType == 100082 || requestType == 100081 || requestType == 100080
								|| requestType == 100079 || requestType == 100078 || requestType == 100077
								|| requestType == 100075 || requestType == 100074 || requestType == 100073
								|| requestType == 100072 || requestType == 100071 || requestType == 100070
								|| requestType == 100069 || requestType == 100068 || requestType == 100067
								|| requestType == 100066 || requestType == 100065 || requestType == 100064
								|| requestType == 100063 || requestType == 100062 || requestType == 100061
								|| requestType == 100060 || requestType == 100059 || requestType == 100058
								|| requestType == 100057 || requestType == 100056 || requestType == 100055
								|| requestType == 100054 || requestType == 100053 || requestType == 100052
								|| requestType == 100051 || requestType == 100048 || requestType == 100050
								|| requestType == 100046 || requestType == 100045 || requestType == 100044
								|| requestType == 100043 || requestType == 100042 || requestType == 100041
								|| requestType == 100040 || requestType == 100039 || requestType == 100038
								|| requestType == 100037 || requestType == 100034 || requestType == 100035
								|| requestType == 100036) {
							Map<String, String> map = new HashMap<String, String>();
							// The header is serialized to a JSON string and stored as a string
							// value inside the outer object, next to the encrypted body.
							map.put("header", gsons.toJson(http.wrapHeader()));
							map.put("body",
									AesUtil.encrypt(gsons.toJson(body).toString(), Constants.NET_KEY));
							String s = gsons.toJson(map);
							// writeBytes keeps only the low byte of each char, so the UTF-8 bytes
							// are first turned into one char each; e.g. a character taking three
							// UTF-8 bytes becomes three chars and is written as those same three
							// bytes.
							s = new String(s.getBytes("UTF-8"), "ISO-8859-1");
							out.writeBytes(s);
						} else {
							if (requestType == 100122) {//json串
								String s = gsons.toJson(body);
								s = new String(s.getBytes("UTF-8"), "ISO-8859-1");
								out.writeBytes(s);
							} else {
								String s = convertBody(body);
								// convertBody output is URL-encoded ASCII, so writeBytes sends it
								// without the charset conversion the JSON bodies need.
								out.writeBytes(s);
							}
						}

					}

					// The body has to be complete before getInputStream, which finishes the
					// request and waits for the reply.
					out.flush();
					out.close(); // flush and close

					// 判断返回的状态码
					InputStream inputStream = null;
					inputStream = connection.getInputStream();
					if (connection.getResponseCode() == 200) {
						BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
						String line = reader.readLine();

						StringBuilder str = new StringBuilder();
						while (line != null) {
							str.append(line);
							line = reader.readLine();
						}
						reader.close();

						String decrypt = AesUtil.decrypt(str.toString().trim(), Constants.NET_KEY);
						if (decrypt == null) {
							decrypt = str.toString();
						}
						return ZjsyParseResponse.successResponse(mHandler, requestType, http, decrypt, body, uuid);
					} else {
						return ZjsyParseResponse.errorResponse(mHandler, requestType, http, body, uuid);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					return ZjsyParseResponse.errorResponse(mHandler, requestType, http, body, uuid);
				}
			case PUT:
				try {
					URL urlPut = null;
					try {
						urlPut = new URL(url); // url: 为请求接口
					} catch (MalformedURLException e1) {
					}
					connection = (HttpURLConnection) urlPut.openConnection();
					
					connection.setDoOutput(true);
					connection.setDoInput(true);
					connection.setRequestMethod("PUT"); // 设置请求方式
					connection.setUseCaches(false); // 不使用缓存
					connection.setRequestProperty("Connection", "Keep-Alive");
					connection.setConnectTimeout(10000);// 连接超时时间10秒
					connection.setReadTimeout(10 * 1000); // 读取的超时时间10秒
					connection.setInstanceFollowRedirects(true);
					
					// PUT always sends a form body, whatever the request type, and reuses the same
					// reply handling as POST.
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					// 添加header
					connection.setRequestProperty("Accept-Language", "zh-Hans-CN;q=1");
					connection.setRequestProperty("Accept", "*/*");
					connection.setRequestProperty("Connection", "keep-alive");
					connection.setRequestProperty("Client-Version", IpApplication.getInstance().getAppVersion());
					connection.setRequestProperty("Device-Id", IpApplication.getInstance().getDeviceIdentifier());
					connection.setRequestProperty("Device-Type", "1");
					connection.setRequestProperty("Device-Model", IpApplication.getInstance().getDeviceModel());
					if (openId != null && !openId.equals("")) {
						connection.setRequestProperty("Authorization", "Bearer  " + openId);
					} else {
						connection.setRequestProperty("Authorization", "Bearer  ");
					}
					connection.connect();
					
					// 写入请求体
					DataOutputStream out = new DataOutputStream(connection.getOutputStream());
					
					if (body != null) {
						Gson gsons = new Gson();
						// Same encoded form as the GET query and the default POST body.
						String s = convertBody(body);
						out.writeBytes(s);
					}
					
					out.flush();
					out.close(); // flush and close
					
					// 判断返回的状态码
					InputStream inputStream = null;
					inputStream = connection.getInputStream();
					if (connection.getResponseCode() == 200) {
						BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
						String line = reader.readLine();
						
						StringBuilder str = new StringBuilder();
						while (line != null) {
							str.append(line);
							line = reader.readLine();
						}
						reader.close();
						
						String decrypt = AesUtil.decrypt(str.toString().trim(), Constants.NET_KEY);
						if (decrypt == null) {
							decrypt = str.toString();
						}
						return ZjsyParseResponse.successResponse(mHandler, requestType, http, decrypt, body, uuid);
					} else {
						return ZjsyParseResponse.errorResponse(mHandler, requestType, http, body, uuid);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					return ZjsyParseResponse.errorResponse(mHandler, requestType, http, body, uuid);
				}
			case POST_UPLOAD:
				String result = null;
				// A random boundary per upload makes a clash with the file bytes unlikely; PREFIX
				// begins with CRLF, which sits before the first boundary as preamble.
				String BOUNDARY = "Boundary+" + UUID.randomUUID().toString();
				final String PREFIX = "\r\n--" + BOUNDARY + "\r\n";
				final String LAST_BOUNDARY = "\r\n--" + BOUNDARY + "--" + "\r\n";
				HttpURLConnection connectionUpload = null;
				try {
					// body is read without a null check, so the caller's map carries filePath and
					// fileName; an optional url entry overrides the task URL and is written back
					// to the field.
					if(body.containsKey("url")){
						url = (String) body.get("url");
					}
					connectionUpload = (HttpURLConnection) new URL(url).openConnection();

					// The read timeout here is 30 seconds against 10 in the other branches, giving
					// the server longer to answer after the file is sent.
					connectionUpload.setConnectTimeout(5000);
					connectionUpload.setReadTimeout(30000);
					connectionUpload.setDoOutput(true);
					connectionUpload.setDoInput(true);
					connectionUpload.setUseCaches(false);
					connectionUpload.setRequestMethod("POST");

					connectionUpload.setRequestProperty("Accept", "*/*");
					connectionUpload.setRequestProperty("Connection", "keep-alive");
					connectionUpload.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
					connectionUpload.setRequestProperty("Accept-Encoding", "gzip, deflate");
					connectionUpload.setRequestProperty("Accept-Language", "zh-Hans-CN;q=1");
					connectionUpload.setRequestProperty("Client-Version", IpApplication.getInstance().getAppVersion());
					connectionUpload.setRequestProperty("Device-Id", IpApplication.getInstance().getDeviceIdentifier());
					connectionUpload.setRequestProperty("Device-Type", "1");
					connectionUpload.setRequestProperty("Device-Model", IpApplication.getInstance().getDeviceModel());
					if (openId != null && !openId.equals("")) {
						connectionUpload.setRequestProperty("Authorization", "Bearer  " + openId);
					} else {
						connectionUpload.setRequestProperty("Authorization", "Bearer  ");
					}

					// The wrapping DataOutputStream adds nothing beyond the raw stream, since only
					// write calls are used.
					OutputStream os = new DataOutputStream(connectionUpload.getOutputStream());

					String newFilePath = (String) body.get("filePath");
					String fileName = (String) body.get("fileName");
					final File file = new File(newFilePath);

					StringBuffer mStringBuffer = new StringBuffer();
					mStringBuffer.append(PREFIX);
					// The part is always named file and .jpg is appended to the name, e.g.
					// fileName avatar is sent as avatar.jpg with type image/jpeg.
					mStringBuffer
							.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + ".jpg\"\r\n");
					mStringBuffer.append("Content-Type: " + "image/jpeg" + "\r\n");
					mStringBuffer.append("\r\n");
					// The part headers are encoded with the platform default charset.
					byte[] datas = mStringBuffer.toString().getBytes();
					os.write(datas);

					InputStream is = new FileInputStream(file);
					DataInputStream in = new DataInputStream(is);
					int bytes = 0;
					in.available();
					byte[] bufferOut = new byte[1024];
					try {
						// Copies the file in 1024-byte chunks; the finally block closes the file
						// stream even if a write fails.
						while ((bytes = in.read(bufferOut)) != -1) {
							os.write(bufferOut, 0, bytes);
						}
					} finally {
						in.close();
					}

					// 发送结束标志位
					os.write(LAST_BOUNDARY.getBytes());
					// Flushing and closing after the closing boundary completes the multipart body
					// before the reply is read.
					os.flush();
					os.close();

					// 得到服务器返回的response
					StringBuffer buffer = new StringBuffer();
					// The Accept-Encoding set above turns off transparent decompression, so a gzip or
					// deflate reply is unpacked here. Reads with the default charset and rejoins the
					// lines with "\n".
					InputStream replyStream = connectionUpload.getInputStream();
					if ("gzip".equalsIgnoreCase(connectionUpload.getContentEncoding())) {
						replyStream = new GZIPInputStream(replyStream);
					} else if ("deflate".equalsIgnoreCase(connectionUpload.getContentEncoding())) {
						replyStream = new InflaterInputStream(replyStream);
					}
					BufferedReader reader = new BufferedReader(new InputStreamReader(replyStream));
					String line = null;
					while ((line = reader.readLine()) != null) {
						buffer.append(line).append("\n");
					}

					reader.close();
					// Stays null when any step above threw, which leads to errorResponse below.
					result = buffer.toString();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (connectionUpload != null) {
						connectionUpload.disconnect();
					}
				}
				if (result != null) {
					// trim drops the trailing newline added after each line before decryption is
					// tried.
					String decrypt = AesUtil.decrypt(result.toString().trim(), Constants.NET_KEY);
					if (decrypt == null) {
						decrypt = result.toString();
					}
					// A failure inside successResponse is turned into an error response for the
					// handler.
					try {
						return ZjsyParseResponse.successResponse(mHandler, requestType, http, decrypt, body, uuid);
					} catch (Exception e) {
						return ZjsyParseResponse.errorResponse(mHandler, requestType, http, body, uuid);
					}
				} else {
					return ZjsyParseResponse.errorResponse(mHandler, requestType, http, body, uuid);
				}
			// Reached by DBOPERATE, which has no branch of its own.
			default:
				return ZjsyParseResponse.errorResponse(mHandler, requestType, http, body, uuid);
			}
		}
	}

	/**
	 * 发送网络请求
	 * 
	 * @param requestType
	 *            请求类型
	 * @param handler
	 *            接收数据的handler
	 * @param url
	 *            请求url
	 * @param httpMethod
	 *            请求方式GET/PUT/POST/DBOPERATE/POST_UPLOADFILE
	 * @param body
	 *            请求体键值对
	 * @param uuid
	 *            UUID
	 */
	public void sendRequest(int requestType, Handler handler, String url, String httpMethod, Map body, String uuid,
			HttpManager http) {
		// Method strings match without regard to case; an unmatched string leaves the task built
		// but never started, so the handler receives nothing.
		try {
			mTask = new Task(requestType, handler, url, mContext, body, uuid, http);
			// checkQueue runs before every task is started.
			ExecutorUtil.checkQueue();
			if (httpMethod.equalsIgnoreCase("GET")) {
				// executeOnExecutor exists only from API level 11, so older devices fall back to
				// execute.
				if (Build.VERSION.SDK_INT >= 11) {
					mTask.executeOnExecutor(ExecutorUtil.DEFAULT_EXECUTOR, RequestMethod.GET);
				} else {
					mTask.execute(RequestMethod.GET);
				}
			} else if(httpMethod.equalsIgnoreCase("PUT")){
				if (Build.VERSION.SDK_INT >= 11) {
					mTask.executeOnExecutor(ExecutorUtil.DEFAULT_EXECUTOR, RequestMethod.PUT);
				} else {
					mTask.execute(RequestMethod.POST);
				}
			} else if (httpMethod.equalsIgnoreCase("POST")) {
				if (Build.VERSION.SDK_INT >= 11) {
					mTask.executeOnExecutor(ExecutorUtil.DEFAULT_EXECUTOR, RequestMethod.POST);
				} else {
					mTask.execute(RequestMethod.POST);
				}
			} else if (httpMethod.equalsIgnoreCase("DBOPERATE")) {
				if (Build.VERSION.SDK_INT >= 11) {
					mTask.executeOnExecutor(ExecutorUtil.DB_EXECUTOR, RequestMethod.DBOPERATE);
				} else {
					mTask.execute(RequestMethod.DBOPERATE);
				}
			} else if (httpMethod.equalsIgnoreCase("POST_UPLOADFILE")) {
				if (Build.VERSION.SDK_INT >= 11) {
					// Uploads share DB_EXECUTOR with DBOPERATE; GET, PUT and POST run on
					// DEFAULT_EXECUTOR.
					mTask.executeOnExecutor(ExecutorUtil.DB_EXECUTOR, RequestMethod.POST_UPLOAD);
				} else {
					mTask.execute(RequestMethod.POST_UPLOAD);
				}
			}
		} catch (Exception e) {
			// A null httpMethod or a failure while building the task is only printed; no response
			// reaches the handler.
			e.printStackTrace();
		}
	}
}
