/*
 * Runs one network request per thread for the photo feature and reports the outcome to the
 * caller's Handler as Message codes. The constructor chosen fixes the request. The first builds an
 * upload address from a configured base plus a ServerType parameter for image (10) or text (11)
 * uploads; the second stores an address for fetching image info (12). run() dispatches on
 * uploadType: 10 streams the file as multipart/form-data over HttpURLConnection, 11 posts
 * key=jsonObject as a form through Apache HttpClient, and 12 posts an empty form to imgInfoUrl.
 * Results go out as what=1/2, 3/4 or 5/6, with the response body as obj on success.
 */
package com.gardetia.hoperun.intelligenceportal.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.activity.city.newgynj.GynjUtil;
import com.gardetia.hoperun.intelligenceportal.utils.LogUtil;
import com.gardetia.pukou.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 光影南京：上传图片、上传文字信息、获取图片信息的线程
 */
public class HttpSubmitGynj extends Thread {
	/**
	 * Selects the request in run(): 10 is image upload, 11 is text upload and 12 is image info;
	 * any other value makes run() do nothing.
	 */
	private final int uploadType;//上传类型
	/**
	 * Form field name under which sendInfo posts jsonObject.
	 */
	private String key;
	private String jsonObject;
	private String filePath;//图片路径
	private String url;
	private String imgInfoUrl;
	
	private static final String CHARSET = "utf-8"; //设置编码  
	/**
	 * 10 * 10000 = 100,000 ms, that is 100 seconds, used as both connect and read timeout for the
	 * multipart upload; sendInfo sets its own 10-second limits.
	 */
	private static final int TIME_OUT = 10 * 10000; // 超时时间  

	private final Handler handler;
	private final Context mContext;
	/**
	 * One Message per instance; whichever request path runs fills in its what/obj and sends it to
	 * handler.
	 */
	private final Message msg=new Message();
	Object  responseResult = null; // 响应的结果内容 

	/**
	 * 构造函数
	 */
	public HttpSubmitGynj(Context context,Handler handler, int uploadType,String key,String jsonObject,String filePath) {
		mContext=context;
		this.handler=handler;
		this.jsonObject=jsonObject;
		this.uploadType=uploadType;
		this.key=key;
		this.filePath=filePath;
		// The base address comes from the config map if present, otherwise from the built-in
		// default. getUrl appends parameters directly, so the base must already end with a query
		// separator, as the default does.
		if(IpApplication.configMap.containsKey("csgynj_andnew_url")){
			url = IpApplication.configMap.get("csgynj_andnew_url").getValue();;
		}else{
			url = "http://upload.example:8081/12345/UploadServlet?";	
		}
		// Must come after url is set, because it appends to it.
		getUrl(uploadType);
	}

	/**
	 * 读取图片信息的服务器类型
	 * @param mContext,handler,imgInfoUrl
	 */
	public HttpSubmitGynj(Context context,Handler handler, String imgInfoUrl, int uploadType) {
		mContext=context;
		this.handler=handler;
		this.uploadType=uploadType;
		if(IpApplication.configMap.containsKey("gynj_imginfo_url")){
			// 配置的地址只被读取，仍使用传入的 imgInfoUrl
			IpApplication.configMap.get("gynj_imginfo_url").getValue();
		}
		// This constructor leaves url, key, jsonObject and filePath unset, so it only suits type
		// 12.
		this.imgInfoUrl = imgInfoUrl;
	}

	/**
	 * 提示交给 handler 所在的线程显示：本线程没有 Looper，不能在这里弹出 Toast
	 */
	private void showToast(final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.makeText(mContext, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 按上传类型拼接请求地址的 ServerType 参数
	 */
	private void getUrl(int uploadType) {
		switch (uploadType) {
		case 10://上传图片+电话情况
			// Example: a base ending in "?" becomes "...?ServerType=Image&userId=" followed by the
			// current user id.
			url=url+"ServerType=Image&userId="+IpApplication.getInstance().getCurUserId();
			break;
		case 11://上传文字
			url=url+"ServerType=TextInfo";
			break;
		// Type 12 keeps the base unchanged; its request uses imgInfoUrl instead of url.
		default:
			break;
		}
	}

	/**
	 * Executes on the new thread once start() is called. For type 10, filePath must be non-null,
	 * because new File(null) throws outside any try block.
	 */
	public void run(){
		super.run();
		if(uploadType==10){
			uploadFile(new File(filePath));
		}else if(uploadType==11){
			sendInfo();
		}else if(uploadType==12){
			getImgInfo(imgInfoUrl);
		}
	}


	/**
	 * 发送文字信息（标注地址、分类、描述）
	 */
	private void sendInfo() {
		try {
		
				HttpPost httpPost = new HttpPost(url);
				List<NameValuePair> values=new ArrayList<NameValuePair>();
				// The whole payload travels as a single form field, URL-encoded as UTF-8.
				values.add(new BasicNameValuePair(key, jsonObject));
				UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(values, HTTP.UTF_8);
				httpPost.setEntity(formEntity);

				HttpClient client = new DefaultHttpClient();
				// 10-second connect and socket timeouts.
				client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10*1000);
				client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10*1000);

				HttpResponse httpResponse = client.execute(httpPost);

				int responseCode = httpResponse.getStatusLine().getStatusCode();
				if (responseCode == HttpStatus.SC_OK) {
					String string = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
					String info ="HttpPost方式请求成功，返回数据如下：" + string;
					LogUtil.i("gynj_upload_info", info);

					// Code 3 carries the response body as obj; a non-200 status or any exception
					// yields code 4 with no obj.
					msg.what = 3;
					msg.obj=string;
					handler.sendMessage(msg);

				} else {
					msg.what = 4;
					handler.sendMessage(msg);
					showToast("请求失败");
					LogUtil.i("gynj_upload_info","光影南京上传信息失败");
				}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			msg.what = 4;
			handler.sendMessage(msg);
			LogUtil.i("gynj_upload_info","光影南京上传信息失败");
			showToast("服务器异常");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			msg.what = 4;
			handler.sendMessage(msg);
			showToast("请求失败");
			LogUtil.i("gynj_upload_info","光影南京上传信息失败");
		} catch (IOException e) {
			e.printStackTrace();
			msg.what = 4;
			handler.sendMessage(msg);
			LogUtil.i("gynj_upload_info","光影南京上传信息失败");
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 4;
			handler.sendMessage(msg);
			LogUtil.i("gynj_upload_info","光影南京上传信息失败");
		}
	}


	/** 
	 * 通过拼接的方式构造请求内容，实现参数传输以及文件传输 
	 * 
	 * @param file 上传的文件
	 */
	private void uploadFile(File file) {
		// A fresh UUID per upload serves as the multipart boundary; it must match the one in the
		// Content-Type header so the server can split the parts.
		String BOUNDARY = UUID.randomUUID().toString(); //边界标识 随机生成  
		String PREFIX = "--", LINE_END = "\r\n";  
		String CONTENT_TYPE = "multipart/form-data"; //内容类型  
		String strUrl = url;
		URL url;
		try {
			url = new URL(strUrl);  
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
			conn.setReadTimeout(TIME_OUT);  
			conn.setConnectTimeout(TIME_OUT);  
			conn.setDoInput(true); //允许输入流  
			conn.setDoOutput(true); //允许输出流  
			conn.setUseCaches(false); //不允许使用缓存  
			conn.setRequestMethod("POST"); //请求方式  
			conn.setRequestProperty("Charset", CHARSET); //设置编码  
			conn.setRequestProperty("connection", "keep-alive");  
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY); 

			if (file != null) {  
				/** 
				 * 当文件不为空，把文件包装并且上传 
				 */  
				OutputStream outputSteam = conn.getOutputStream();  
				DataOutputStream dos = new DataOutputStream(outputSteam);  
				StringBuffer sb = new StringBuffer();  
				// Body layout: "--" plus the boundary and CRLF, the two part headers, a blank
				// line, the raw file bytes, CRLF, then "--" plus the boundary plus "--" and CRLF
				// as the closing delimiter.
				sb.append(PREFIX);  
				sb.append(BOUNDARY);  
				sb.append(LINE_END);  
				/** 
				 * 这里重点注意： 
				 * name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件 
				 * filename是文件的名字，包含后缀名的 比如:abc.png  
				 */  

				sb.append("Content-Disposition: form-data; name=\"img\"; filename=\""+file.getName()+"\"" + LINE_END);  
				sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);  
				sb.append(LINE_END);  
				// getBytes() uses the platform default charset, which on Android is UTF-8, so a
				// non-ASCII file name goes out as UTF-8.
				dos.write(sb.toString().getBytes());  
				InputStream is = new FileInputStream(file);  
				byte[] bytes = new byte[1024];  
				int len = 0;  
				// Copies the file in 1 KB chunks until read returns -1.
				while((len=is.read(bytes))!=-1)  
				{  
					dos.write(bytes, 0, len);  
				}  
				is.close();  
				dos.write(LINE_END.getBytes());  
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();  
				dos.write(end_data);  
				dos.flush();  

				/** 
				 * 获取响应码 200=成功 
				 * 当响应成功，获取响应的流 
				 */  
				int res = conn.getResponseCode();  
				InputStream input;
				input = conn.getInputStream();

				if (res == 200) {  
					// This local String shadows the Message field, hence this.msg below.
					String msg="";
					//获得返回
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
					String line = bufferedReader.readLine();  
					while (line != null) {  
						msg = msg+  line ;  
						line = bufferedReader.readLine();  
					}
					LogUtil.i("gynj_upload_file", msg);
					responseResult = msg.toString();  
					// Code 1 with the response lines joined as obj; readLine drops the line
					// breaks.
					this.msg.what = 1;
					this.msg.obj = responseResult;
					handler.sendMessage(this.msg);

				}else{
					LogUtil.i("gynj_upload_file","上传图片失败");
					// The local String is out of scope here, so msg is the Message field again;
					// code 2 carries no obj.
					msg.what=2;
					handler.sendMessage(msg);
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			LogUtil.i("gynj_upload_file","请求失败");
			msg.what=2;
			handler.sendMessage(msg);
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.i("gynj_upload_file","请求失败");
			msg.what=2;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i("gynj_upload_file","请求失败");
			msg.what=2;
			handler.sendMessage(msg);
		}
	}  

	/**
	 * 从服务器获取图片信息
	 */
	private void getImgInfo(String url) {
		try {
		
				// The parameter url shadows the field, so this request and the shareOnServer calls
				// use imgInfoUrl. The body is an empty form, and unlike sendInfo no timeouts are
				// set, so the client defaults apply.
				HttpPost httpPost = new HttpPost(url);
				List<NameValuePair> values=new ArrayList<NameValuePair>();
				UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(values, HTTP.UTF_8);
				httpPost.setEntity(formEntity);

				HttpClient client = new DefaultHttpClient();
				HttpResponse httpResponse = client.execute(httpPost);

				int responseCode = httpResponse.getStatusLine().getStatusCode();
				if (responseCode == HttpStatus.SC_OK) {
					String string = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
					String info ="HttpPost方式请求成功，返回数据如下：" + string;
					LogUtil.i("gynj_img_info", info);
					msg.what = 5;
					msg.obj=string;
					handler.sendMessage(msg);

				} else {
					msg.what = 6;
					handler.sendMessage(msg);
					// On every failure path, the request address and either the status code or the
					// exception text (from GynjUtil.getExceptionString) are also passed to
					// GynjUtil.shareOnServer.
					GynjUtil.shareOnServer(url, "", 0, "", 1, "分享失败，statuscode:"+httpResponse.getStatusLine().getStatusCode());
					showToast("请求失败");
					LogUtil.i("gynj_img_info","光影南京获取图片信息失败");
				}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			msg.what = 6;
			handler.sendMessage(msg);
			GynjUtil.shareOnServer(url, "", 0, "", 1, GynjUtil.getExceptionString(e));
			LogUtil.i("gynj_img_info","光影南京获取图片信息失败");
			showToast("服务器异常");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			msg.what = 6;
			handler.sendMessage(msg);
			GynjUtil.shareOnServer(url, "", 0, "", 1, GynjUtil.getExceptionString(e));
			showToast("请求失败");
			LogUtil.i("gynj_img_info","光影南京获取图片信息失败");
		} catch (IOException e) {
			// IOException, including timeouts, reports code 6 without a toast.
			e.printStackTrace();
			msg.what = 6;
			handler.sendMessage(msg);
			GynjUtil.shareOnServer(url, "", 0, "", 1, GynjUtil.getExceptionString(e));
			LogUtil.i("gynj_img_info","光影南京获取图片信息失败");
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 6;
			handler.sendMessage(msg);
			GynjUtil.shareOnServer(url, "", 0, "", 1, GynjUtil.getExceptionString(e));
			LogUtil.i("gynj_img_info","光影南京获取图片信息失败");
		}
	}

}
