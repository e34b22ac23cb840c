/*
 * Second step of password recovery: the user proves control of the phone number passed in as the
 * "account" extra by entering an SMS code. onCreate reads the account, user status and user id
 * extras, builds the views and starts the resend countdown at once. Tapping send posts request
 * 100006 and restarts the countdown on success. Tapping next checks that a code was typed, then
 * posts request 100007 with the code, phone and user id; its success opens
 * BackPasswordThirdActivity. Replies come through the onPostHandle overrides, which also hide the
 * inherited progress dialog mPopupDialog.
 */
package com.gardetia.hoperun.intelligenceportal.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.hoperun.intelligenceportal.utils.OnClickUtil;
import com.gardetia.hoperun.intelligenceportal.utils.SmsContent;
import com.gardetia.hoperun.intelligenceportal.utils.flow.FlowLine;
import com.gardetia.hoperun.intelligenceportal.utils.flow.FlowLineMessage;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ZjsyNetUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 
 * @说明 找回密码时，通过短信验证码确认身份
 *
 */
public class BackPasswordTelActivity extends BaseActivity implements View.OnClickListener {
	private TextView text_title, text_tel, text_send;
	private EditText edit_code, edit_sfz;//短信验证码，身份证号码
	/**
	 * Phone number from the "account" extra; shown in text_tel and sent as "mobile" in request
	 * 100006 and as "phone" in request 100007.
	 */
	private String account;
	private String userstatus;
	/**
	 * User id from the previous screen; sent as userId in request 100007 and forwarded to step
	 * three when that request succeeds.
	 */
	private String userid;
	private RelativeLayout btn_left;
	private RelativeLayout layoutRelate; // 流程图
	private LinearLayout linear_send;
	private Button btn_next;
	/**
	 * Created in onCreate with the inherited mHandler; both requests of this screen go through it.
	 */
	private HttpManager httpManger;
	
	/**
	 * Replaced on each downTime call; cancelled when the countdown runs out and in onDestroy.
	 */
	private Timer timer;
	/**
	 * Seconds part of the countdown, running from 59 down to 0 within each minute.
	 */
	private int recLen;
	/**
	 * Minutes part of the countdown; downTime starts it at 2.
	 */
	private int minLen;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backpassword_second_tel);
		account = getIntent().getStringExtra("account");
		userstatus = getIntent().getStringExtra("userstatus");
		userid = getIntent().getStringExtra("userid");
		httpManger = new HttpManager(this, mHandler);
		
		initRes();
		//隐藏身份证号码输入框
		edit_sfz.setVisibility(View.GONE);
		// The countdown starts without any send request, so the first tick disables the send area
		// as soon as the screen opens.
		downTime();
	}

	//初始化页面控件
	private void initRes(){
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_tel = (TextView) findViewById(R.id.text_tel);
		edit_code = (EditText) findViewById(R.id.edit_code);
		edit_sfz = (EditText) findViewById(R.id.edit_sfz);
		btn_next = (Button) findViewById(R.id.btn_next);
		linear_send = (LinearLayout) findViewById(R.id.linear_send);
		text_send = (TextView) findViewById(R.id.text_send);
		layoutRelate = (RelativeLayout) findViewById(R.id.relate);
		
		text_title.setText("找回密码");
		text_tel.setText(getString(R.string.register_tel_message, 
				account));
		
		//监听
		btn_left.setOnClickListener(this);
		linear_send.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		
		layoutRelate.addView(FlowLine.getView(this, 3, 2,
				FlowLineMessage.getInstance().getBackPasswordMessage()));//2
	}
	//控件监听事件
	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_left:
				// When OnClickUtil.isMostPosts() returns true the click is dropped; the same guard
				// comes first for every button.
				if(OnClickUtil.isMostPosts()){
					break;
				}
				finish();
				break;
			case R.id.linear_send:
				if(OnClickUtil.isMostPosts()){
					break;
				}
				sendMessage();
				break;
			case R.id.btn_next:
				if(OnClickUtil.isMostPosts()){
					break;
				}
				// Nothing is sent unless checkAll finds a code; checkAll shows its own toast
				// otherwise.
				if(checkAll()){
					sendSMSAndRealname();
				}
				break;
			}
	}

	@Override
	protected void onPostHandle(int what, Object result, boolean isOK,
			int errorNo) {
		super.onPostHandle(what, result, isOK, errorNo);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isOK) {
			switch (what) {
			// Code 507: retflag 1 opens step three with the typed code as smsIdCode; 0 and 2 only
			// show a toast and keep the user here; any other value does nothing.
			case 507:
				if (errorNo == 0) {
					JSONObject jobj = (JSONObject) result;
					int retflag = jobj.optInt("retflag");
					//判断验证码是否正确
					if(retflag  == 1){
						Intent intent = new Intent(BackPasswordTelActivity.this, BackPasswordThirdActivity.class);
						intent.putExtra("smsIdCode", edit_code.getText().toString());
						startActivity(intent);
					}else if(retflag == 0){
						ToastUtils.makeText(BackPasswordTelActivity.this, "验证码不正确", Toast.LENGTH_LONG).show();
					}
					else if(retflag == 2){
						//传递的身份证与手机号不匹配
						ToastUtils.makeText(this,
								"身份证号码与手机号码不匹配。", Toast.LENGTH_LONG).show();
					}
				}
				break;
			
			}

		} else {
			// Any failed reply on this path shows the generic network error, whatever its code.
			NetworkUtils.showNetWorkError(this);
		}
	}
	
	/**
	 * 情况：
	 * 1.点击按钮，请求服务器，获取短信验证码，失败提示网络异常
	 * 2.点击按钮，请求服务器，获取短信验证码，成功，进入倒计时
	 */
	@Override
	protected void onPostHandle(int what, Object result, boolean isOK,
			int errorNo, String errorString) {
		super.onPostHandle(what, result, isOK, errorNo, errorString);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isOK) {
			switch (what) {
			// Code 503 with errorNo 0 restarts the countdown, as a successful 100006 does in the
			// state-based handler.
			case 503:
				if (errorNo == 0) {
					downTime();
				}
				break;
			}

		} else {
			NetworkUtils.showNetWorkError(this);
		}
	}
	/**
	 * 开始重新发送验证码的倒计时，倒计时期间发送按钮不可用
	 */
	private void downTime(){
		// The first tick runs with delay 0 and overwrites this text at once.
		text_send.setText("00:59");
		timer=new Timer();
		recLen=60;
		minLen=2;
		
		// Timer ticks run on a background thread, so each tick posts to the UI thread, where
		// recLen and minLen are changed and the views are updated.
		timer.schedule(new TimerTask(){
			private String time=null;
			@Override
			public void run() {
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						// Trace from recLen 60 and minLen 2: tick 1 shows 02分59秒, tick 60 shows
						// 02分00秒, tick 61 wraps to 01分59秒, tick 121 to 00分59秒, tick 180 shows
						// 00分00秒, and tick 181, about 180 seconds after the start, stops the
						// timer.
						recLen--;
						// Both parts are used up, so ticking stops and the area becomes a tappable
						// resend button again.
						if(recLen<0&&minLen==0){
							timer.cancel();
							text_send.setText("重新发送验证码");
							text_send.setGravity(Gravity.CENTER);
							linear_send.setBackgroundResource(R.drawable.selector_send_message);
							linear_send.setEnabled(true);
							
						}else{
							// A seconds underflow borrows one minute and restarts at 59.
							if(recLen==-1){
								minLen--;
								recLen=59;
							}
							// Both parts are padded to two digits; for example, minLen 1 and
							// recLen 5 give 01分05秒.
							time=(minLen<10?"0"+minLen:minLen)+"分"+(recLen<10?"0"+recLen:recLen)+"秒后\n可重新发送验证码";
							text_send.setGravity(Gravity.CENTER);
							text_send.setText(time);
							linear_send.setBackgroundResource(R.drawable.yanzhengma_xuanzhong);
							linear_send.setEnabled(false);
						}
						
					}});
				
			}}, 0,1000);
	}
	
	/**
	 * 检测输入合法性
	 * @return 验证码已输入时为true
	 */
	private boolean checkAll(){
		// Only a null or empty text fails; a code made of spaces passes.
		boolean isCheck=true;
		if (edit_code.getText() == null
				|| "".equals(edit_code.getText().toString())) {
			isCheck = false;
			ToastUtils.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
		}
		
		return isCheck;
	}
	
	/**
	 * 发送短信
	 */
	private void sendMessage(){
		if(mPopupDialog!=null && !mPopupDialog.isShowing()){
			mPopupDialog.show();
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("deviceId", ZjsyApplication.getInstance().getDeviceIdentifier());
		params.put("mobile", account);
		
		params.put("smsUse", "手持身份证认证");
		params.put("templateId", "SMS_1");
		params.put("t", VolleyUtil.getDate());
		params.put("sign_type", "md5");
		// The signature is computed over the map before "sign" is added, so it covers every
		// parameter put before this line.
		String sign = MD5.getMD5(ParamUtils.getSign(params));
		params.put("sign", sign);
		
		// The reply is handled under what 100006 in the state-based onPostHandle.
		httpManger.httpRequest(100006, params);
	}

	@Override
	protected void onPostHandle(int what, Object result, int state, String msg) {
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		// Success is judged from the state code by ZjsyNetUtil.isSuccess.
		if(ZjsyNetUtil.isSuccess(state)){
			switch (what) {
			case 100006:
				ZjsyParseResponse response = (ZjsyParseResponse)result;
				//发送成功，进行倒计时
				downTime();
				
				break;
				
			case 100007:
				// Step three gets only userid on this path, while the 507 path passes only
				// smsIdCode.
				Intent intent = new Intent(this, BackPasswordThirdActivity.class);
				intent.putExtra("userid", userid);
				startActivity(intent);
				break;
			}
		}else{
			//失败
			switch (what) {
			
			// Every failing code, whether 100006, 100007 or another, shows the same network error
			// with the server message.
			case 100006:
				ZjsyNetUtil.showNetworkError(this, what, state, msg);
				break;
				
			case 100007:
				ZjsyNetUtil.showNetworkError(this, what, state, msg);
				break;
			default:
				ZjsyNetUtil.showNetworkError(this, what, state, msg);
				break;
			}
		}
		super.onPostHandle(what, result, state, msg);
	}
	
	/**
	 * 发送短信验证码验证，并进行实名认证
	 */
	private void sendSMSAndRealname(){
		if(mPopupDialog!=null && !mPopupDialog.isShowing()){
			mPopupDialog.show();
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("code", edit_code.getText().toString());
		// Joining with an empty string turns the device id into a String, which gives "null" if
		// the id is null.
		params.put("deviceId", ""+ZjsyApplication.getInstance().getDeviceIdentifier());
		params.put("phone", account);
		params.put("userId", userid);
		params.put("t", VolleyUtil.getDate());
		params.put("sign_type", "md5");
		String sign = MD5.getMD5(ParamUtils.getSign(params));
		params.put("sign", sign);
		
		httpManger.httpRequest(100007, params);
	}
	
	/***短信验证***/
	
	private final Handler smsHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// Only messages with what 1 are read, and obj must then be a String.
			if(msg.what == 1){
				String smsCode = (String)msg.obj;
				// If the text contains the R.string.sms_auto_check string, the six characters at
				// indices 10 to 15 go into the code field; a text shorter than 16 characters would
				// throw StringIndexOutOfBoundsException.
				if(smsCode.contains(getResources().getString(R.string.sms_auto_check))){
					edit_code.setText(smsCode.substring(10, 16));
				}
			}
		}
	};
	
	/**
	 * 注册短信内容监听
	 */
	void registerSMSContentObserver(){
		SmsContent smsContent = new SmsContent(this,smsHandler);
		this.getContentResolver().registerContentObserver(
				Uri.parse("content://sms"), true, smsContent);
	}
	
	@Override
	protected void onDestroy() {
		//页面关闭时停止倒计时
		if (timer != null) {
			// Only the most recently created timer is cancelled, so none of its ticks touch the
			// views after the activity is gone.
			timer.cancel();
		}
		super.onDestroy();
	}
	
}
