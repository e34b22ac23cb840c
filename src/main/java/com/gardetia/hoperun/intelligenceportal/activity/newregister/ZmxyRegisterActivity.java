/*
 * Runs the face-recognition step in a WebView whose HTML arrives as the `url` extra or from
 * request 2995. `ZmxyUtil` decides when a link hands off to an outside app. A return through an
 * intent with scheme `haZmxyA` reaches `onNewIntent`, which rebuilds a server address from the
 * callback's path and query and submits it as request 100027. The four-argument `onPostHandle`
 * handles 100027 and moves on to `RegisterOnLineThirdActivity` with the registration data read
 * from `ConstRegister` in `onCreate`. The five-argument overload handles 2995, 2997 and 503.
 */
package com.gardetia.hoperun.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.hoperun.intelligenceportal.utils.flow.FlowLine;
import com.gardetia.hoperun.intelligenceportal.utils.flow.FlowLineMessage;
import com.gardetia.hoperun.intelligenceportal.zmxy.ZmxyUtil;
import com.gardetia.pukou.R;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ZjsyNetUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *	人脸识别认证
 */
public class ZmxyRegisterActivity extends BaseActivity implements View.OnClickListener{

	private TextView text_title;
	private RelativeLayout btn_left,relate;
	private LinearLayout linearSomething,linearNothing;
	private WebView webView;
	private WebSettings webSettings; 
	private HttpManager http,httpManger;
	private String userName;
	private String idNumber;
	private int registerType;
	private String registerTel;
	private String registerBindType;
	private String id;
	
	private String zmxyUrl;
	
	private String params = "";
	private String sign = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zmxywebregister);
		initRes();
		// `httpManger` is kept for `sendMessage`; `sendZmxyResult` builds its own manager per
		// submission.
		httpManger = new HttpManager(this,mHandler);
		// These cached values are what the next screen receives as extras.
		userName = ConstRegister.getInstance(this).getUserName();
		idNumber = ConstRegister.getInstance(this).getIdNumber();
		registerType = ConstRegister.getInstance(this).getRegisterType();
		registerTel = ConstRegister.getInstance(this).getRegisterTel();
		registerBindType = ConstRegister.getInstance(this).getBindType();
		id = ConstRegister.getInstance(this).getId();
		
		// A plain launch has a null scheme, and `equals(null)` is false, so the page loads; a
		// launch through the register scheme skips loading.
		if(!ZmxyUtil.getInstance().getZmxySchemeRegister().equals(getIntent().getScheme())){
			// Despite its name, this extra holds HTML markup, because `loadUrl` passes it as data
			// to `loadDataWithBaseURL`.
			zmxyUrl = getIntent().getStringExtra("url");
			if (zmxyUrl!=null&&!zmxyUrl.equals("")) {
				loadUrl();
			}
		}
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without `setIntent`, `getIntent` below would still return the old launch intent and miss
		// the callback.
		setIntent(intent);
		//芝麻信用认证完成后回跳到本应用
		if ("haZmxyA".equals(getIntent().getScheme())){
			//回跳地址的主机换成本应用服务器，作为提交结果的请求地址
			params = "http://203.0.113.10:40020" + getIntent().getData().getEncodedPath() + "?" + getIntent().getData().getEncodedQuery();
			
			sendZmxyResult();
		}
	}

	private void initRes() {
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		relate = (RelativeLayout) findViewById(R.id.relate);
		webView = (WebView) findViewById(R.id.webView);
		linearSomething = (LinearLayout) findViewById(R.id.linearSomething);
		linearNothing = (LinearLayout) findViewById(R.id.linearNothing);
		
		text_title.setText("人脸识别认证");
		// 注册流程衔接线
		View flowLine=FlowLine.getView(this, 3, 1, FlowLineMessage.getInstance().getChinaUniconMessage());
		relate.addView(flowLine);
		// The progress view is added but kept hidden on this screen.
		relate.setVisibility(View.GONE);
		btn_left.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}

	}
	
	/** 
	 * 加载页面 
	 */  
	private void loadUrl() {
		
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); 
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {//允许HTTPS页面加载HTTP资源
      	  webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
		webView.setWebChromeClient(new WebChromeClient());
		// The data is loaded as HTML with no base URL.
		webView.loadDataWithBaseURL(null, zmxyUrl, "text/html", "UTF-8", null);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//跳出应用
				if (ZmxyUtil.getInstance().intentOutApp(ZmxyRegisterActivity.this, url)) { //true说明是跳出应用了
					// When `ZmxyUtil` reports that it opened an outside app, this screen closes
					// and the WebView does not load the link.
					ZmxyRegisterActivity.this.finish();
					return true;
				}
				//继续加载其他的
				view.loadUrl(url);
				// Every other link loads in this same WebView; returning true stops the default
				// handling.
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				linearNothing.setVisibility(View.VISIBLE);
				linearSomething.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedSslError(android.webkit.WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel(); // 证书校验失败时不继续加载
			}
		});
	}
	
	private void sendZmxyResult() {
		//把芝麻信用回跳的结果提交给服务器
		if(mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		// The full `params` address goes to the `HttpManager` constructor as the request target,
		// with an empty parameter map.
		http = new HttpManager(this,mHandler,params);
		HashMap<String, String> map = new HashMap<String, String>();
		http.httpRequest(100027,map);
		
	}
	
	@Override
	protected void onPostHandle(int action, Object obj, int rspCode, String rspMsg) {
		super.onPostHandle(action, obj, rspCode, rspMsg);
		if(mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		// `ZjsyNetUtil.isSuccess` only gates on transport success; the business result comes from
		// the `success` field below.
		if(ZjsyNetUtil.isSuccess(rspCode)) {
			switch (action) {
			case 100027:
				ZjsyParseResponse response = (ZjsyParseResponse) obj;
				JSONObject object = response.getJsonObj();
				// `optString` turns a boolean `true` into "true", so both a JSON boolean and a
				// string pass this check.
				String success = object.optString("success");
				if("true".equals(success)){
					object.optJSONObject("body");
					//芝麻返回成功，进入下一个页面，失败就提示错误
					Intent intent = new Intent(ZmxyRegisterActivity.this,RegisterOnLineThirdActivity.class);
					intent.putExtra("register_type", registerType);
					intent.putExtra("register_tel", registerTel);
					intent.putExtra("register_bind_type", registerBindType);
					// Only this path adds `id`; the 2997 path below omits it.
					intent.putExtra("id", id);
					startActivity(intent);
					finish();
				} else {
					// A business failure shows `failedReason` from the payload and closes the
					// screen, the same as a transport failure.
					ZjsyNetUtil.showNetworkError(ZmxyRegisterActivity.this, action, rspCode, object.optString("failedReason"));
					finish();
				}
				break;
			}
		} else {
			ZjsyNetUtil.showNetworkError(ZmxyRegisterActivity.this, action, rspCode, rspMsg);
			finish();
		}
	
	}
	
	/**
	 * 获取芝麻scheme的参数
	 */
	private void getZmxySchemeParams(String paramString) {
		// `ZmxyUtil` splits the callback text, and slots 0 and 1 become `params` and `sign`.
		String schemeZmxy = ZmxyUtil.getInstance().getZmxySchemeRegister() + "://?";
        String[] substringdata = ZmxyUtil.getInstance().getZmxySchemeParams(paramString, "haZmxyA://");
        params = substringdata[0];
        sign = substringdata[1];
	}

	private void sendMessage(String  phone,String bindType){
		
		Map<String,String> params = new HashMap<String,String>();
		params.put("phone",phone);
		params.put("bindType",bindType);
		// Request 503 reuses the manager made in `onCreate`; its reply is ignored by the empty 503
		// case.
		httpManger.httpRequest(503,params);
	}
	
	@Override
	protected void onPostHandle(int action, Object obj, boolean isSucceed, int rspCode, String rspMessage) {
		super.onPostHandle(action, obj, isSucceed, rspCode, rspMessage);
		if(mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		} 
		if(isSucceed) {
			switch (action) {
			case 2995://芝麻信用认证获取认证页面url
				JSONObject object = (JSONObject) obj;
				// A missing `url` gives "", which `loadUrl` still loads as an empty page.
				zmxyUrl = object.optString("url");
				loadUrl();
				break;
			case 2997:
				JSONObject resobject = (JSONObject) obj;
				String result = resobject.optString("result");//0-通过
				if("0".equals(result)){
					//发短信
					sendMessage(registerTel, registerBindType);
					Intent intent = new Intent(ZmxyRegisterActivity.this, RegisterOnLineThirdActivity.class);
					intent.putExtra("register_type", registerType);
					intent.putExtra("register_tel", registerTel);
					intent.putExtra("register_bind_type", registerBindType);
					startActivity(intent);
				}
				// The screen closes whatever the result, so a failed check ends the step here.
				finish();
				break;
			case 503:
				break;
			}
		} else {
			// A null or empty message falls back to the generic network-error prompt.
			if(rspMessage==null||"".equals(rspMessage)) {
				NetworkUtils.showNetWorkError(ZmxyRegisterActivity.this);
			} else {
				ToastUtils.makeText(ZmxyRegisterActivity.this, rspMessage,Toast.LENGTH_LONG).show();
			}
		}
	
	}
	
}
