/*
 * Runs the UnionPay real-name check in a WebView. It POSTs the `retParam` body from the launching
 * intent to the configured `bank_url`, or to a built-in address when that entry is missing. The
 * page reports back through a JavaScript bridge named `android`. A pass opens
 * `RegisterOnLineFourthActivity`. Any other result sends request 2710 with the name, phone and ID
 * number. Its reply is stored in `ConstRegister` and, unless `retCode` is 1 or 2, supplies a new
 * `retParam` that is posted to the page again.
 */
package com.gardetia.hoperun.intelligenceportal.activity.newregister;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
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

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.hoperun.intelligenceportal.utils.flow.FlowLine;
import com.gardetia.hoperun.intelligenceportal.utils.flow.FlowLineMessage;
import com.gardetia.pukou.R;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  银联实名认证
 */
public class RegisterUnionPayWebActivity extends BaseActivity implements View.OnClickListener{

	private TextView text_title;
	private RelativeLayout btn_left,relate;
	private LinearLayout linearSomething,linearNothing;
	private String url;
	private String retParam;
	private Intent dataIntent;
	private WebView webView;
	private WebSettings webSettings; 
	
	private String edit_unionpay_name;
	private String edit_unionpay_tel;
	private String edit_unionpay_idnum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_unionpay_web);
		
		// The configured URL is used only when the key exists and its value is non-null; an empty
		// string would still be taken.
		if (IpApplication.configMap.containsKey("bank_url") && IpApplication.configMap.get("bank_url").getValue()!=null) {
			url = IpApplication.configMap.get("bank_url").getValue();
		}else{
			url = "https://203.0.113.10/xposp/onlineRna/rna!toRna.do?csmId=01&clientType=android";
		}

		dataIntent = getIntent();
		// This is the raw POST body; `postHttps` sends its UTF-8 bytes, so it has to be set before
		// `loadUrl` runs.
		retParam = dataIntent.getStringExtra("retParam");
		// These three values are reused by `sendQueryBankRecord` as request fields and by
		// `onPostHandle` to fill `ConstRegister`.
		edit_unionpay_name = dataIntent.getStringExtra("edit_unionpay_name");
		edit_unionpay_tel = dataIntent.getStringExtra("edit_unionpay_tel");
		edit_unionpay_idnum = dataIntent.getStringExtra("edit_unionpay_idnum");
		// `initRes` must run first, because `loadUrl` uses the `webView` and layouts it looks up.
		initRes();
		loadUrl();
	}

	private void initRes() {
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		relate = (RelativeLayout) findViewById(R.id.relate);
		webView = (WebView) findViewById(R.id.webView);
		linearSomething = (LinearLayout) findViewById(R.id.linearSomething);
		linearNothing = (LinearLayout) findViewById(R.id.linearNothing);
		
		text_title.setText("银联实名认证");
		// 注册流程衔接线
		View flowLine=FlowLine.getView(this, 3, 2, FlowLineMessage.getInstance().getChinaUniconMessage());
		relate.addView(flowLine);
		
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
	 * The settings, both clients and the bridge are all installed before the first POST is queued,
	 * so the page can call the bridge from its first load.
	 */
	private void loadUrl() {
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any load error swaps to the empty-state layout; nothing in this class switches
				// back.
				linearNothing.setVisibility(View.VISIBLE);
				linearSomething.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedSslError(android.webkit.WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel(); // 证书校验失败时不继续加载
			}
		});
		// The page reaches `rnaRespCallBack` as `android.rnaRespCallBack(...)`.
		webView.addJavascriptInterface(new JavascriptInterface(this), "android");
		postHttps();
	}
	
	private void postHttps(){
		// Queuing through `post` runs the load on the view's thread; `onPostHandle` calls this
		// again to reload the page with a server-supplied body.
		webView.post(new Runnable() {  
		     public void run() {  
		          try {
					// `postUrl` sends the bytes as the POST body, so the page receives `retParam`
					// exactly as given.
					webView.postUrl(url, retParam.getBytes("utf-8"));
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is a charset every Java runtime supports, so in practice this branch
					// does not run; if it did, the page would not load.
					e.printStackTrace();
				} 
		     }  
		        
		  });  
	}

	private void sendQueryBankRecord() {
		// The dialog is shown only when it exists and is not already up; `onPostHandle` dismisses
		// it when any reply arrives.
		if(mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		// The app-wide user id is set to the phone number before the request goes out.
		IpApplication.getInstance().setUserId(edit_unionpay_tel);
		Map<String,String> params = new HashMap<String,String>();
		params.put("bindType", "13");
		params.put("username", edit_unionpay_name);
		params.put("phone", edit_unionpay_tel);
		params.put("idnumber", edit_unionpay_idnum);
		HttpManager httpManager = new HttpManager(this,mHandler);
		// Action 2710 is the key that `onPostHandle` switches on when `mHandler` delivers the
		// reply.
		httpManager.httpRequest(2710,params);
	}
	
	@Override
	protected void onPostHandle(int action, Object obj, boolean isSucceed, int rspCode, String rspMessage) {
		super.onPostHandle(action, obj, isSucceed, rspCode, rspMessage);
		if(mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if(isSucceed) {
			switch (action) {
			case 2710:
				// Only `rspCode` 0 is acted on; any other code in a successful reply just closes
				// the dialog.
				if(rspCode == 0) {
					JSONObject object = (JSONObject) obj;
					// The profile values are stored even when `retCode` then reports a refusal.
					ConstRegister.getInstance(RegisterUnionPayWebActivity.this).setUserName(edit_unionpay_name);
					ConstRegister.getInstance(RegisterUnionPayWebActivity.this).setBindingAccount(object.optString("bindingAccount"));
					ConstRegister.getInstance(RegisterUnionPayWebActivity.this).setBindingPassword(object.optString("bindingPassword"));
					ConstRegister.getInstance(RegisterUnionPayWebActivity.this).setIdNumber(edit_unionpay_idnum);
					ConstRegister.getInstance(RegisterUnionPayWebActivity.this).setCitizenCard(object.optString("citizenCard"));
					
					// For example, `retCode` "2" shows the daily-limit toast and stops. A missing
					// `retCode` gives "" from `optString`, which falls to the else branch and
					// reloads the page.
					String retCode = object.optString("retCode");//1-账号已经被注册 2-当天注册次数超限
					if("1".equals(retCode)){
						ToastUtils.makeText(RegisterUnionPayWebActivity.this, "账号已经被注册", Toast.LENGTH_LONG).show();
					}else if("2".equals(retCode)){
						ToastUtils.makeText(RegisterUnionPayWebActivity.this, "同一身份证一天只能最多注册3次", Toast.LENGTH_LONG).show();
					}else{
						// The returned `retParam` replaces the field, so the repeated POST uses
						// the server's new body.
						retParam = object.optString("retParam");
						postHttps();
					}
				}
			}
		} else {
			// A failed 2710 request closes this screen, and the error message is still shown
			// afterwards.
			if(action==2710){
				finish();
			}
			// A null or empty message falls back to the generic network-error prompt.
			if(rspMessage==null||"".equals(rspMessage)) {
				NetworkUtils.showNetWorkError(RegisterUnionPayWebActivity.this);
			} else {
				ToastUtils.makeText(RegisterUnionPayWebActivity.this, rspMessage,Toast.LENGTH_LONG).show();
			}
		}
	
	}
	
	/**
	 * This is an inner class, so the callback can read the outer `dataIntent` and call the
	 * activity's methods.
	 */
	class JavascriptInterface {

		private final Activity context;

		public JavascriptInterface(Activity context) {
			this.context = context;
		}

		/**
		 * 供页面JS回调实名认证结果
		 */
		@android.webkit.JavascriptInterface
		public void rnaRespCallBack(String jsonObject) {
			try {
				// The page sends a quoted, escaped string. For example, `"{\"authStatus\":1}"`
				// loses its first and last characters, then every backslash, leaving
				// `{"authStatus":1}`. Input shorter than two characters makes `substring` throw an
				// index exception, which this catch does not handle.
				String subStr = jsonObject.substring(1,(jsonObject.length() - 1));
				String replaceStr = subStr.replaceAll("\\\\", "");
				JSONObject json = new JSONObject(replaceStr);
				// `optInt` gives 0 when the key is missing, so a missing status counts as not
				// passed.
				int authStatus = json.optInt("authStatus");//认证状态：1-认证通过
				final String resultMsg = json.optString("resultMsg");//结果提示信息
				if (authStatus == 1) {
					Intent intent = new Intent(RegisterUnionPayWebActivity.this, RegisterOnLineFourthActivity.class);
					// The registration extras are copied from the intent that opened this screen;
					// `register_type` defaults to 0 when absent.
					intent.putExtra("register_type", dataIntent.getIntExtra("register_type", 0));
					intent.putExtra("register_tel", dataIntent.getStringExtra("register_tel"));
					intent.putExtra("register_bind_type", dataIntent.getStringExtra("register_bind_type"));
					intent.putExtra("partnerFlowNo", dataIntent.getStringExtra("partnerFlowNo"));
					startActivity(intent);
				} else {//提示信息（页面回调不在主线程，弹框和提示回到主线程）
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							sendQueryBankRecord();
							ToastUtils.makeText(RegisterUnionPayWebActivity.this, resultMsg, Toast.LENGTH_LONG).show();
						}
					});
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged; the user sees no change.
				e.printStackTrace();
			}
		}
	}
}
