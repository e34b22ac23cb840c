/*
 * Uploads one image file as a multipart POST on its own thread and reports the outcome to the
 * given Handler. run builds the form from the file, the constructor's strings and a device id,
 * then sends it with 20-second connect and read timeouts. It turns the HTTP status and the
 * retStatus in the JSON header into message code 10000 on success, 10003 on a connect timeout and
 * 10001 on any other failure. Every path logs through ErrorTracker, and the finally block shuts
 * down the client's connections.
 */
package com.gardetia.hoperun.intelligenceportal.net;

import android.os.Handler;
import android.os.Message;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.utils.ErrorTracker;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传
 */
public class HttpSubmitForm extends Thread {

    private final String filepath;
    private final String url;
    private final Handler handler;
    private final String fkid;
    private final String userid;
    private final String uploadtype;
    private final String module;

    /**
     * All values are stored as given and nothing is sent here. Calling start() performs the upload
     * off the caller's thread, and results arrive through handler.
     */
    public HttpSubmitForm(final Handler handler, final String url, final String filepath, final String fkid, final String userid, final String uploadtype, final String module) {
        this.handler = handler;
        this.url = url;
        this.filepath = filepath;
        this.fkid = fkid;
        this.userid = userid;
        this.uploadtype = uploadtype;
        this.module = module;
    }

    public void run() {
        super.run();
        // File.length returns 0 when the file does not exist, so a missing file is still posted
        // and the logged size reads 0.
        long filesize = 0;
        // Stays null unless a 200 response body was read, so only the success, retStatus-failure
        // and JSON-failure messages can carry text.
        String strResult = null;
        HttpClient httpClient = null;
        try {
            File file = new File(filepath);
            filesize = file.length();
            HttpPost httpPost = new HttpPost(url);
            FileBody image;
            StringBody stringBodyFkid;
            StringBody stringBodyUserid;
            StringBody stringBodyUploadtype;
            StringBody stringBodyModule;
            String devId, devType;
            HttpResponse response;
            MultipartEntity entity;
            image = new FileBody(new File(filepath));
            // Only fkid is encoded with an explicit UTF-8 charset; the other text parts use
            // StringBody's default charset.
            stringBodyFkid = new StringBody(fkid, Charset.forName("UTF-8"));
            stringBodyUserid = new StringBody(userid);
            stringBodyUploadtype = new StringBody(uploadtype);
            stringBodyModule = new StringBody(module);
            // The device id and the fixed devType of "1" are sent with every upload, whatever the
            // module.
            devId = IpApplication.getInstance().getDeviceIdentifier();
            StringBody stringBodydevId = new StringBody(devId);
            devType = "1";
            StringBody stringBodydevType = new StringBody(devType);
            entity = new MultipartEntity();
            entity.addPart("image", image);
            entity.addPart("fkid", stringBodyFkid);
            entity.addPart("userid", stringBodyUserid);
            entity.addPart("uploadtype", stringBodyUploadtype);
            entity.addPart("module", stringBodyModule);
            entity.addPart("devId", stringBodydevId);
            entity.addPart("devType", stringBodydevType);
            httpPost.setEntity(entity);
            // A new client is made for each upload; the finally block shuts down its connection
            // manager on every path.
            httpClient = new DefaultHttpClient();
            // 链接超时
            httpClient.getParams().setParameter(
                    "http.connection.timeout", 20000);
            // 读取超时
            httpClient.getParams().setParameter(
                    "http.socket.timeout", 20000);
            response = httpClient.execute(httpPost);
            // Any status other than 200 goes to the failure branch without reading the body, so
            // message.obj is null there.
            if (response.getStatusLine().getStatusCode() == 200) {
                strResult = EntityUtils.toString(response.getEntity());
                System.out.println("strResult = " + strResult);
                JSONObject jsonobj = new JSONObject(strResult);
                // getJSONObject throws JSONException when header is missing, which leads to the
                // 10001 catch. optInt returns 0 when retStatus is absent or not numeric, so such a
                // header counts as success.
                JSONObject curobj = jsonobj.getJSONObject("header");
                int retStatus = curobj.optInt("retStatus");
                if (retStatus == 0) {
                    // 上传成功
                    int flag = 10000;
                    ErrorTracker.i("FILEUPLOAD SUCCESS", HttpSubmitForm.class, "Update load File MODULE:" + module + " FILEPATH:" + filepath + " URL:" + url + "FILE SIZE:" + filesize);
                    handler.obtainMessage(flag);
                    // The success message carries the raw response body as obj for the handler to
                    // parse.
                    Message message = new Message();
                    message.what = flag;
                    message.obj = strResult;
                    handler.sendMessage(message);
                }
                else {
                    // 上传失败
                    int flag = 10001;
                    ErrorTracker.e(new Exception("retStatus ERROR retStatus:" + retStatus), HttpSubmitForm.class, "Image upload error JSONError MODULE:" + module + " FILEPATH:" + filepath + " URL:" + url + "FILE SIZE:" + filesize);
                    handler.obtainMessage(flag);
                    Message message = new Message();
                    message.what = flag;
                    message.obj = strResult;
                    handler.sendMessage(message);
                }
            } else {
                int flag = 10001;
                ErrorTracker.e(new Exception("HTTP STATUAS CODE ERROR " + "STATUSCODE:" + response.getStatusLine().getStatusCode()), HttpSubmitForm.class, "Image upload error JSONError MODULE:" + module + " FILEPATH:" + filepath + " URL:" + url + "FILE SIZE:" + filesize);
                handler.obtainMessage(flag);
                Message message = new Message();
                message.what = flag;
                message.obj = null;
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            int flag = 10001;
            ErrorTracker.e(e, HttpSubmitForm.class, "Image upload error JSONError MODULE:" + module + " FILEPATH:" + filepath + " URL:" + url + "FILE SIZE:" + filesize);
            e.printStackTrace();
            handler.obtainMessage(flag);
            Message message = new Message();
            message.what = flag;
            // 解析失败时仍带上已收到的响应内容
            message.obj = strResult;
            handler.sendMessage(message);
        } catch (ClientProtocolException e) {
            int flag = 10001;
            ErrorTracker.e(e, HttpSubmitForm.class, "Image upload error JSONError MODULE:" + module + " FILEPATH:" + filepath + " URL:" + url + "FILE SIZE:" + filesize);
            e.printStackTrace();
            handler.obtainMessage(flag);
            Message message = new Message();
            message.what = flag;
            message.obj = null;
            handler.sendMessage(message);
        } catch (ConnectTimeoutException e) {
            // 连接超时
            int flag = 10003;
            ErrorTracker.e(e, HttpSubmitForm.class, "Image upload error JSONError MODULE:" + module + " FILEPATH:" + filepath + " URL:" + url + "FILE SIZE:" + filesize);
            e.printStackTrace();
            handler.obtainMessage(flag);
            Message message = new Message();
            message.what = flag;
            message.obj = null;
            handler.sendMessage(message);
        } catch (IOException e) {
            int flag = 10001;
            ErrorTracker.e(e, HttpSubmitForm.class, "Image upload error JSONError MODULE:" + module + " FILEPATH:" + filepath + " URL:" + url + "FILE SIZE:" + filesize);
            e.printStackTrace();
            handler.obtainMessage(flag);
            Message message = new Message();
            message.what = flag;
            message.obj = null;
            handler.sendMessage(message);
        } finally {
            // httpClient is still null if an exception came before it was created, for example
            // while the form parts were being built.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }
}
