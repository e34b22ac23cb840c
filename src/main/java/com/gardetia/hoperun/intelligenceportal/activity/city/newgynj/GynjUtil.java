/*
 * Reads the URL loaded in a WebView, copies it to the clipboard, and pulls an id out of it to
 * start an HttpSubmitGynj request, with MHandler passed in as the handler. Two URL shapes are
 * recognised: one containing "type=jpg", whose id follows "id=", and one containing "_ext", whose
 * id is the second underscore-separated part of the last path segment before "_ext". Any other URL
 * goes to shareOnServer with an invalid-format message. One shared instance is kept in a static
 * field.
 */
package com.gardetia.hoperun.intelligenceportal.activity.city.newgynj;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.net.HttpSubmitGynj;
import com.gardetia.pukou.utils.ToastUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class GynjUtil {
	private final Context mContext;
	private static GynjUtil gynjUtil;
	public  GynjUtil(Context context){
		this.mContext = context;
	}

	/**
	 * Lazily creates the shared instance. The context from the first call is kept, and contexts
	 * passed on later calls are ignored.
	 */
	public static GynjUtil  getInstance(Context context){
		if(gynjUtil==null){
			gynjUtil = new GynjUtil(context);
		}
		return gynjUtil;
	}

	@SuppressWarnings("deprecation")
	public  void share(WebView web){
		web.setDrawingCacheEnabled(true);
		web.buildDrawingCache();
		web.getDrawingCache();	
		String urlStr = web.getUrl();
		ClipboardManager cm = (ClipboardManager) web.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(urlStr);
		urlStr = web.getUrl();
		if(urlStr.contains("type=jpg")){
			// The id is the text after the first "id=", up to any second one. For example,
			// "...?type=jpg&id=42" gives "42". A URL with no "id=" splits into a single part and
			// takes the malformed branch.
			if(urlStr.split("id=").length>=2){
				new HttpSubmitGynj(mContext, MHandler, "http://portal-service.example:8081/12345/GynjAppInterface?id="+urlStr.split("id=")[1], 12).start(); 
			}else {
				shareOnServer(urlStr, "", 0, "", 1, "分享失败，url 格式不合法");
			}
		}else if(urlStr.contains("_ext")){
			// Trace for ".../news/abc_123_ext.html": the text before "_ext" is ".../news/abc_123",
			// and stripping everything up to the last slash leaves "abc_123". That splits into two
			// parts, so the request below uses "123", the second part of the last path segment.
			if(urlStr.split("_ext")[0].replaceAll(".*/", "").split("_").length>=2){
				
				String[] strs = urlStr.split("_ext")[0].split("/");//获取URL 分割最后一个字符串
				new HttpSubmitGynj(mContext, MHandler, "http://portal-service.example:8081/12345/GynjAppInterface?id="+strs[strs.length-1].split("_")[1], 12).start(); 
			}else{
				shareOnServer(urlStr, "", 0, "", 1, "分享失败，url 格式不合法");
				ToastUtils.makeText(mContext, "分享失败，请稍后再试！", Toast.LENGTH_LONG).show();
			}
		}else{
			shareOnServer(urlStr, "", 0, "", 1, "分享失败，url 格式不合法");
			ToastUtils.makeText(mContext, "分享失败，请稍后再试！", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs GynjUtil. That thread must have a Looper.
	 */
	Handler MHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 5:
				String str = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(str);
					String weburl = json.optString("weburl");
					String impgurl =json.optString("imgurl");
					// optString returns "" for a missing key, so a response lacking either weburl
					// or imgurl is treated the same as an empty one and shows the server-error
					// toast.
					if(!"".equals(weburl) && !"".equals(impgurl)){
						// valid response: nothing further is done
					}else{
						ToastUtils.makeText(mContext, "服务器返回异常", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					ToastUtils.makeText(mContext, "服务器返回异常", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				break;

			case 6:	//图片获取失败
             ToastUtils.makeText(mContext, "图片信息获取失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
		
	};
	public static void shareOnServer(String url,String title,int txt,String imgurl,int flag,String errMsg){
	}
	@SuppressWarnings("unused")
	public static String getExceptionString(Exception e){
		if(e == null){
			return null;
		}else{
			StringWriter se = new StringWriter();
			PrintWriter pw = new PrintWriter(se);
			e.printStackTrace(pw);
			return se.toString();
		}
	}
	
}
