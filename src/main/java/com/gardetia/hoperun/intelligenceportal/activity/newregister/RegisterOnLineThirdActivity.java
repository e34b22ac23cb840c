/*
 * Drives the SMS-code step of real-name registration. On creation it reads the registration
 * details from the launching Intent, builds the progress strip and the title, and at once requests
 * an SMS code (business 100006). A successful send starts a countdown on the resend button. The
 * user then types the code, and the next button either checks it (100007) or, for NFC card
 * binding, submits the binding request (506) followed by a login (37). Results come back through
 * the three onPostHandle overloads, which dismiss the shared mPopupDialog and then open
 * RegisterOnLineFourthActivity or the post-login screen, or show the error; the Timer field is
 * shared by downTime, the 100007 result and onDestroy.
 */
package com.gardetia.hoperun.intelligenceportal.activity.newregister;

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

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal.constants.Constants;
import com.gardetia.hoperun.intelligenceportal.model.login.LoginUtils;
import com.gardetia.hoperun.intelligenceportal.utils.FileOperator;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.hoperun.intelligenceportal.utils.OnClickUtil;
import com.gardetia.hoperun.intelligenceportal.utils.SmsContent;
import com.gardetia.hoperun.intelligenceportal.utils.UtilSoftKeyBoard;
import com.gardetia.hoperun.intelligenceportal.utils.flow.FlowLine;
import com.gardetia.hoperun.intelligenceportal.utils.flow.FlowLineMessage;
import com.gardetia.hoperun.intelligenceportal.utils.gird.GridStringUtil;
import com.gardetia.hoperun.intelligenceportal.utils.register.RegisterType;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ZjsyNetUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 新个人实名注册第三步，验证码发送界面的实现类
 *
 */

public class RegisterOnLineThirdActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout btn_left;
	// 页面标题
	private TextView text_title;
	private Button btn_next;
	private TextView text_tel;
	// 验证码
	private EditText edit_code;
	private RelativeLayout relate;
	/**
	 * Registration type from the Intent, defaulting to 0. It picks the progress strip, the title,
	 * the SMS purpose label, which request the next button sends and which extras go to the next
	 * step.
	 */
	private int registerType;
	// 用户名
	private String registerTel;
	private String bindType;
	/**
	 * Per the onClick comment, 0 means NFC authentication and 1 means card binding. It is only
	 * read when registerType is 7, where 1 switches the next button to sendSMSAndLogin.
	 */
	private int nfcType;
	/**
	 * Sent as userId when the code is checked, and forwarded as the "id" extra to the next step.
	 */
	private String id;
	private String accountIdNumber;
	private HttpManager httpManger;
	private String activeCode;
	/**
	 * The launching Intent, kept so that the REGISTER_SOCIAL_NUM extra can be forwarded later when
	 * bindType is "0".
	 */
	private Intent data;
	private LinearLayout linear_send;
	private TextView text_send;
	/**
	 * Created by each successful send in downTime and null until then, which is why the 100007
	 * result and onDestroy check it before cancelling.
	 */
	private Timer timer;
	/**
	 * Seconds part of the countdown. It drops by one per tick and wraps from -1 back to 59.
	 */
	private int recLen;
	/**
	 * Minutes part of the countdown. It starts at 2, and the countdown ends when it is 0 and
	 * recLen drops below 0.
	 */
	private int minLen;
	String fileName = FileOperator.registerPhotoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_register_third);
		IpApplication.isRegister = true;
		httpManger = new HttpManager(this,mHandler);
		data = getIntent();
		// 获取注册类型
		registerType = data.getIntExtra("register_type", 0);
		// 用户手机
		registerTel = data.getStringExtra("register_tel");
		// 社保号
		bindType = data.getStringExtra("register_bind_type");
		// 区分跳转页面
		nfcType = data.getIntExtra("nfctype", 0);
		//注册可用值
		id = data.getStringExtra("id");
		//验证码
		activeCode = data.getStringExtra("activeCode");
		//身份证号
		accountIdNumber = data.getStringExtra("accountIdNumber");
		initRes();
		// The SMS code is requested as soon as the page opens; the popup dialog shown there is
		// dismissed in onPostHandle.
		sendMessage();
	}

	// 初始化控件
	private void initRes() {
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_tel = (TextView) findViewById(R.id.text_tel);
		btn_next = (Button) findViewById(R.id.btn_next);
		edit_code = (EditText) findViewById(R.id.edit_code);
//		手机验证码发送
		relate = (RelativeLayout) findViewById(R.id.relate);
		linear_send = (LinearLayout)findViewById(R.id.linear_send);
		text_send = (TextView)findViewById(R.id.text_send);
		// The strip always has 3 steps. Type 8, and type 7 with nfcType other than 0, highlight
		// step 3; every other type highlights step 2. Each group of types takes its own
		// FlowLineMessage list, with the default list for any type not named here.
		if(registerType == 8){
			relate.addView(FlowLine.getView(this, 3, 3,
                    FlowLineMessage.getInstance().getUnderRegisterMessage()));
		}else if (registerType == 7) {
			if(nfcType == 0){
				relate.addView(FlowLine.getView(this, 3, 2,
	                    FlowLineMessage.getInstance().getNFCMessage()));
			}else{
				relate.addView(FlowLine.getView(this, 3, 3,
	                    FlowLineMessage.getInstance().getNFCMessage()));
			}
        } 
		else if(registerType==14||
				registerType==15||
				registerType==16||
				registerType==17){
			 relate.addView(FlowLine.getView(this, 3, 2,
                     FlowLineMessage.getInstance().getChinaUniconMessage()));
		}else if(registerType == 10){
			relate.addView(FlowLine.getView(this, 3, 2,
                    FlowLineMessage.getInstance().getActAccount()));
		}else {
			// addView流程图及状态
				relate.addView(FlowLine.getView(this, 3, 2,
	                    FlowLineMessage.getInstance().getRegisterMessage()));
		}
		// The phone number from the Intent is placed into the register_tel_message string
		// resource.
		text_tel.setText(getString(R.string.register_tel_message, registerTel));
		setTheme();
		btn_next.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		linear_send.setOnClickListener(this);
	}

	private void setTheme() {
		// Types 0 to 6 use the type as an index into the RegisterType title list, so that list
		// must hold at least seven entries. Types 7, 8, 10 and 13 to 18, plus 100, get fixed
		// titles, and 7 and 8 also relabel the next button. Any other value, such as 9 or 11,
		// leaves the layout's title unchanged.
		switch (registerType){
		case 0:
			text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
			break;
		case 1:
			text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
			break;
		case 2:
			text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
			break;
		case 3:
			text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
			break;
		case 4:
			text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
			break;
		case 5:
			text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
			break;
		case 6:
			text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
			break;
		case 7:
			if(nfcType==0){
				text_title.setText("市民卡NFC认证");
			}else{
				text_title.setText("市民卡绑定");
			}
			btn_next.setText("下一步");
			break;
		case 8:
			text_title.setText("手持身份证照片认证");
			btn_next.setText("提交");
			break;
		case 10:
			text_title.setText("邀请码认证");
			break;
		case 13:
			text_title.setText("银联卡实名认证");
			break;
		case 14:
			text_title.setText("联通实名认证");
			break;
		case 15:
			text_title.setText("电信实名认证");
			break;
		case 16:
			text_title.setText("支付宝实名认证");
			break;
		case 17:
			text_title.setText("移动实名认证");
			break;
		case 18:
			text_title.setText("人脸识别认证");
			break;
		case 100:
			text_title.setText(getResources().getString(R.string.register_operator));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps are dropped here, before any branch runs, so a double tap cannot
		// send two code checks or two SMS requests.
		if (OnClickUtil.isMostPosts()) {
			return;
		}
		switch (v.getId()) {
		// 关闭
		case R.id.btn_left:
			UtilSoftKeyBoard.hideSoftKeyBoard(this);
			finish();
			break;
		// 下一步
		case R.id.btn_next:
			// 验证是否有网络
			if(!NetworkUtils.checkNetwork(this)){
				ToastUtils.makeText(this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
				return;
			}
			// 验证验证码是否空
			if(edit_code.getText()==null||"".equals(edit_code.getText().toString())){
				ToastUtils.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
			}else{
				// Only NFC binding (type 7 with nfcType 1) goes to the binding request 506. Every
				// other case, including type 8, checks the code with request 100007.
				if(registerType == 7 && nfcType==1){
					// 判断是否是NFC 绑定
					// nfctype 为0的为NFC通过，为1表示是绑定
					sendSMSAndLogin();
				}else if(registerType == 8){
					// 人-证
					sendCheckRandom();
				}else{
					sendCheckRandom();
				}
			}
			break;
		//刷新
		case R.id.linear_send:
			// Resend calls sendMessage again. The countdown in downTime keeps this button disabled
			// until the countdown runs out or a send fails.
			sendMessage();
			break;	
		}
	}

	@Override
	protected void onPostHandle(int business, Object data, boolean isSuccess,
			int resultCode, String errorMsg) {
		super.onPostHandle(business, data, isSuccess, resultCode);
		// The dialog is dismissed for every result, success or failure, so a finished request
		// never leaves the progress dialog on screen. In this overload a result code of 0 means
		// success.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isSuccess) {
			switch (business) {
			// 发送短信
			case 503:
				if (resultCode == 0) {
					downTime();
				}
				break;
			// 注册验验证码
			case 502:
				if (resultCode==0) {
					if(registerType==10){
						Intent intent = new Intent(RegisterOnLineThirdActivity.this,RegisterOnLineFourthActivity.class);
						intent.putExtra("register_type", registerType);
						intent.putExtra("register_tel", registerTel);
						intent.putExtra("activeCode", activeCode);
						intent.putExtra("accountIdNumber",accountIdNumber);
						startActivity(intent);
					}else{
						// 发送验证码成功
						timer.cancel();
						text_send.setText("您已验证成功");
						linear_send.setBackgroundResource(R.drawable.yanzhengma_xuanzhong);
						linear_send.setEnabled(false);
						// 跳转页面
						Intent intent = new Intent(RegisterOnLineThirdActivity.this,RegisterOnLineFourthActivity.class);
						intent.putExtra("register_type", registerType);
						intent.putExtra("register_tel", registerTel);
						// 社保号
						intent.putExtra("register_bind_type", bindType);
						if("0".equals(bindType)){
							intent.putExtra("REGISTER_SOCIAL_NUM", this.data.getStringExtra("REGISTER_SOCIAL_NUM"));
						}
						startActivity(intent);
					}
				}
				break;
			//发送nfc
			case 506:
				// A successful binding logs in with the user name and password stored in
				// ConstRegister. On failure, the user id that sendSMSAndLogin replaced with the
				// NFC mail is set back to Constants.CurUserId, unless that value is empty.
				if(resultCode==0){
					sendLogin(ConstRegister.getInstance(RegisterOnLineThirdActivity.this).getUserName(),
							ConstRegister.getInstance(RegisterOnLineThirdActivity.this).getPassword());
				}else{
					if(!"".equals(Constants.CurUserId)){
						IpApplication.getInstance().setUserId(Constants.CurUserId);
					}
				}
				break;
			}
		} else {
			// The server's message is shown when there is one; a null or empty message falls back
			// to the generic network error.
			if(errorMsg!=null&&!"".equals(errorMsg)){
				ToastUtils.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
			}else{
				NetworkUtils.showNetWorkError(this);
			}
		}
	}
	
	@Override
	protected void onPostHandle(int business, Object data, boolean isSuccess,
			int resultCode) {
		super.onPostHandle(business, data, isSuccess, resultCode);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isSuccess) {
			switch (business) {
			// Business 37 is the login sent by sendLogin. The login state is saved, GridStringUtil
			// builds the next screen from the real-name state and user id, and ToMain is set to
			// FromRealName before that screen starts.
			case 37:
				LoginUtils.saveLoginStatus(this, data);
				//跳转
				Intent intent = GridStringUtil.setIntent(
						getApplicationContext(),
						IpApplication.getInstance().getRealNameState(),
						false, IpApplication.getInstance().getCurUserId(),
						true);
				ConstRegister.ToMain = ConstRegister.FromRealName;
				startActivity(intent);
				break;
			}
		} else {
			// Any failure restores the saved user id the same way a failed 506 does, and a failed
			// login also opens the login screen.
			if(!"".equals(Constants.CurUserId)){
				IpApplication.getInstance().setUserId(Constants.CurUserId);
			}
			switch (business) {
			case 37:
				startActivity(new Intent(this,LoginActivity.class));
				break;
			}
		}
	}

	/*
	 * 注册实名认证验证验证码
	 */
	private void sendCheckRandom() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> map = new HashMap<>();
		// sign is added last, after it has been computed by MD5 over ParamUtils.getSign of the
		// map. The signature therefore covers code, deviceId, phone, userId, t and sign_type.
		map.put("code", edit_code.getText().toString());
		map.put("deviceId", ZjsyApplication.getInstance().getDeviceIdentifier());
		map.put("phone", registerTel);
		map.put("userId", id);
		map.put("t", VolleyUtil.getDate());
		map.put("sign_type", "md5");
		map.put("sign", MD5.getMD5(ParamUtils.getSign(map)));
		httpManger.httpRequest(100007, map);
	}
	
	/*
	 * 发送短信验证码
	 */
	private void sendMessage() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		// smsUse defaults to the registration invitation-code label. Types 8, 16 and 18 get their
		// own labels, and type 10 sets the same value as the default, so every other type sends
		// the default.
		String smsUse = "注册邀请码";
		if(registerType==8){
			// 人-证
			smsUse = "手持身份证认证";
		}else if(registerType == 16){
			//支付宝业务
			smsUse = "支付宝注册";
		}else if(registerType == 18){
			smsUse = "人脸识别";
		}else if(registerType == 10){
			smsUse = "注册邀请码";
		}
		Map<String, String> map = new HashMap<>();
		map.put("deviceId", ZjsyApplication.getInstance().getDeviceIdentifier());
		map.put("mobile", registerTel);
		map.put("smsUse", smsUse);
		map.put("templateId","SMS_1");
		map.put("t", VolleyUtil.getDate());
		map.put("sign_type", "md5");
		// Signed the same way as sendCheckRandom: the sign is computed from the map before it is
		// added.
		map.put("sign", MD5.getMD5(ParamUtils.getSign(map)));
		httpManger.httpRequest(100006, map);
	}
	
	@Override
	protected void onPostHandle(int business, Object data, int resultCode,
			String errorMsg) {
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		super.onPostHandle(business, data, resultCode, errorMsg);
		// This overload handles the signed requests 100006 and 100007, and ZjsyNetUtil.isSuccess
		// decides success from the result code alone.
		if(ZjsyNetUtil.isSuccess(resultCode)){
			switch(business){
			case 100006:
				downTime();
				break;
			case 100007:
				// Type 10 forwards activeCode and accountIdNumber. Other types forward bindType,
				// plus the social security number from the launching Intent only when bindType is
				// "0". Both paths forward the type, the phone number and id.
				if(registerType==10){
					Intent intent = new Intent(RegisterOnLineThirdActivity.this,RegisterOnLineFourthActivity.class);
					intent.putExtra("register_type", registerType);
					intent.putExtra("register_tel", registerTel);
					intent.putExtra("activeCode", activeCode);
					intent.putExtra("accountIdNumber",accountIdNumber);
					intent.putExtra("id",id);
					startActivity(intent);
				}else{
					// 发送验证码成功
					if(registerType!=100 && timer != null){
						// timer is assigned only in downTime, so it is null when no send has
						// succeeded yet. Type 100 skips the cancel.
						timer.cancel();
					}
					// The resend button is locked with a verified label before the next page
					// opens, so returning to this page cannot start another send.
					text_send.setText("您已验证成功");
					linear_send.setBackgroundResource(R.drawable.yanzhengma_xuanzhong);
					linear_send.setEnabled(false);
					// 跳转页面
					Intent intent = new Intent(RegisterOnLineThirdActivity.this,RegisterOnLineFourthActivity.class);
					intent.putExtra("register_type", registerType);
					intent.putExtra("register_tel", registerTel);
					// 社保号
					intent.putExtra("register_bind_type", bindType);
					intent.putExtra("id",id);
					if("0".equals(bindType)){
						intent.putExtra("REGISTER_SOCIAL_NUM", this.data.getStringExtra("REGISTER_SOCIAL_NUM"));
					}
					startActivity(intent);
				}
				break;
			}
		}else{
			switch (business) {
			// A failed send resets the resend button right away, because no countdown was started
			// to re-enable it.
			case 100006:
				text_send.setText("重新发送验证码");
				text_send.setGravity(Gravity.CENTER);
				linear_send.setBackgroundResource(R.drawable.selector_send_message);
				linear_send.setEnabled(true);
				ZjsyNetUtil.showNetworkError(this, business, resultCode, errorMsg);
				break;
			case 100007:
				ZjsyNetUtil.showNetworkError(this, business, resultCode, errorMsg);
				break;
			default:
				ZjsyNetUtil.showNetworkError(this, business, resultCode, errorMsg);
				break;
			}
		}
	} 
	
	
	/**
	 *nfc绑定添加注册接口
	 */
	private void sendSMSAndLogin(){
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		// The app's user id is switched to the stored NFC mail before the request. The failed-506
		// and failed-request handlers restore Constants.CurUserId.
		IpApplication.getInstance().setUserId(ConstRegister.getInstance(RegisterOnLineThirdActivity.this).getNfcmail());
		Map<String, String> map = new HashMap<>();
        map.put("smsIdCode", edit_code.getText().toString());
        map.put("userName", ConstRegister.getInstance(RegisterOnLineThirdActivity.this).getUserName());
        map.put("password", ConstRegister.getInstance(RegisterOnLineThirdActivity.this).getPassword());
        map.put("idNumber", ConstRegister.getInstance(RegisterOnLineThirdActivity.this).getIdNumber());
        map.put("citizenCard", ConstRegister.getInstance(RegisterOnLineThirdActivity.this).getNfcCard());
        httpManger.httpRequest(506, map);
	}
	
	private void downTime(){
		// Ticks run on the UI thread once per second, starting immediately. recLen 60 and minLen 2
		// make the first display 02分59秒, counting down to 02分00秒, then wrapping to 01分59秒, and so
		// on to 00分00秒. The next tick finds recLen -1 with minLen 0, stops the timer and
		// re-enables the button, for 181 ticks in all. The first tick replaces the initial 00:59
		// text.
		text_send.setText("00:59");
		timer = new Timer();
		recLen = 60;
		minLen=2;
		timer.schedule(new TimerTask() {
            String time = null;

            @Override
            public void run() {
                RegisterOnLineThirdActivity.this.runOnUiThread(
                        new Runnable() {
                            public void run() {
                                recLen--;
                                if (recLen < 0 && minLen==0) {
                                    timer.cancel();
                                    text_send.setText("重新发送验证码");
                                    text_send.setGravity(Gravity.CENTER);
                                    linear_send.setBackgroundResource(R.drawable.selector_send_message);
                                    linear_send.setEnabled(true);
                                } else{
                                	// When the seconds pass zero while minutes remain, one minute
                                	// is taken and the seconds restart at 59.
                                	if(recLen == -1){
                                		minLen=minLen-1;
                                		recLen=59;
                                	}
                                    // Minutes and seconds are padded to two digits; for example,
                                    // minLen 1 and recLen 5 give 01分05秒.
                                    time = (minLen<10?"0"+minLen:minLen) + "分" + (recLen < 10 ? "0" + recLen : recLen)
                                            + "秒后\n可重新发送验证码";
                                    // 倒计时
                                    text_send.setGravity(Gravity.CENTER);
                                    text_send.setText(time);
                                    linear_send.setBackgroundResource(R.drawable.yanzhengma_xuanzhong);
                                    linear_send.setEnabled(false);
                                }
                            }
                        }
                );
            }
        }, 0, 1000);
	}
	
	
	/**
	 * 登陆接口
	 * 
	 * @param loginName
	 * @param password
	 */
	private void sendLogin(String loginName, String password) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		IpApplication.getInstance().setLoginName(loginName);
		map.put("loginName", loginName);
		// Unlike the signed requests, this one hashes the password with MD5.getMD5ForSso and uses
		// a new HttpManager. Its result arrives under business 37.
		map.put("password", MD5.getMD5ForSso(password));
		map.put("loginType", "3");
		HttpManager httpManager = new HttpManager(RegisterOnLineThirdActivity.this, mHandler);
		httpManager.httpRequest(37, map);
	}


	private final Handler smsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String smsText = (String) msg.obj;
				// Only messages that contain the sms_auto_check text are used. Characters 10 to 15
				// of the message, six in all, are copied into the code field.
				if(smsText.contains(getResources().getString(R.string.sms_auto_check))){
					edit_code.setText(smsText.substring(10, 16));
				}
				break;
			}
		}
	};
    

    void registerSMSContentObserver() { //注册内容观察者
    	SmsContent smsContent = new SmsContent(this, smsHandler);
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsContent);
    }
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The keyboard is hidden after the activity starts finishing, as the close button also
		// does.
		UtilSoftKeyBoard.hideSoftKeyBoard(this);
	}

	@Override
	protected void onDestroy() {
		// 页面关闭时停止倒计时
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
