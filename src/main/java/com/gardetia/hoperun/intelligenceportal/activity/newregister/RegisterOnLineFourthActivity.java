/*
 * Final registration step: the screen collects a login password twice, validates it, and sends it
 * with the user id from the launching intent as a signed request (100023). Intent extras read in
 * onCreate fill the fields that later requests use: the phone is shown and later saved as the
 * account, the id goes into registration, and the activation code and id number go into
 * activation. Server replies come back through three onPostHandle overloads, keyed by request
 * code. A successful 100023 logs out, stores the phone and closes the screen. Other replies chain
 * onward: 41 leads to activation 2620, 2620 or 501 leads to AuthorityNetActivity or to login 37,
 * and a successful login opens NewMainActivity.
 */
package com.gardetia.hoperun.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal.model.login.LoginUtils;
import com.gardetia.hoperun.intelligenceportal.utils.CheckRule;
import com.gardetia.hoperun.intelligenceportal.utils.LogUtil;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.hoperun.intelligenceportal.utils.OnClickUtil;
import com.gardetia.hoperun.intelligenceportal.utils.SettingSharedPreferUtil;
import com.gardetia.hoperun.intelligenceportal.utils.UtilSoftKeyBoard;
import com.gardetia.hoperun.intelligenceportal.utils.flow.FlowLine;
import com.gardetia.hoperun.intelligenceportal.utils.flow.FlowLineMessage;
import com.gardetia.hoperun.intelligenceportal.utils.register.RegisterType;
import com.gardetia.hoperun.intelligenceportal_extends.authority.AuthorityNetActivity;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.NewMainActivity;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册第四步：设置登录密码，并验证
 */
public class RegisterOnLineFourthActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout btn_left;
	private Button btn_done;

	private TextView text_title;
	private TextView text_loginname;
	private TextView text_username;
	private RelativeLayout relate;

	private EditText edit_password, edit_repassword;
	/**
	 * Built in onCreate with the inherited mHandler; every request in this class goes through it,
	 * and the request code passed to httpRequest is the what value the handlers switch on.
	 */
	private HttpManager httpManger;
	/** 注册的类型 */
	private int registerType;
	/** 注册的手机号 */
	private String registerTel;
	/** 绑定类型 */
	private String bindType;
	/**
	 * 临时参数：激活码
	 * 临时参数：统一标识码
	 */
	private String activeCode, accountIdNumber, partnerFlowNo, socialNum, id, name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_register_fourth);
		// Sets the application-wide registration flag; nothing in this class sets it back.
		IpApplication.isRegister = true;
		httpManger = new HttpManager(this, mHandler);

		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, which falls through to the else branch of
		// initRes.
		registerType = intent.getIntExtra("register_type",0);
		registerTel = intent.getStringExtra("register_tel");
		bindType = intent.getStringExtra("register_bind_type");
		// Extra keys must match the sender exactly, including the upper-case REGISTER_SOCIAL_NUM;
		// a missing key leaves its field null.
		activeCode = intent.getStringExtra("activeCode");
		accountIdNumber = intent.getStringExtra("accountIdNumber");
		partnerFlowNo = intent.getStringExtra("partnerFlowNo");
		socialNum = intent.getStringExtra("REGISTER_SOCIAL_NUM");
		id = intent.getStringExtra("id");
		name = intent.getStringExtra("name");
		initRes();
	}

	/**
	 * 初始化界面
	 */
	private void initRes() {
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);

		text_username = (TextView) findViewById(R.id.text_username);
		text_loginname = (TextView) findViewById(R.id.text_loginname);

		edit_password = (EditText) findViewById(R.id.edit_password);
		edit_repassword = (EditText) findViewById(R.id.edit_repassword);

		btn_done = (Button) findViewById(R.id.btn_done);
		relate = (RelativeLayout) findViewById(R.id.relate);
		// Each listed registerType gets a fixed title and a flow line at step 3 of 3; types 13 to
		// 18 and 100 share one flow message and differ only in title.
		if (registerType == 7) {
			relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getNFCMessage()));
			text_title.setText("市民卡NFC认证");
		}  else if (registerType == 10) {
			// 邀请码认证
			relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getActAccount()));
			text_title.setText("邀请码认证");
		} else if (registerType == 14) {
			relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getChinaUniconMessage()));
			text_title.setText("联通实名认证");
		}else if (registerType == 15){
			relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getChinaUniconMessage()));
			text_title.setText("电信实名认证");
		}else if (registerType == 13){
			relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getChinaUniconMessage()));
			text_title.setText("银联卡实名认证");
		}else if (registerType == 16){
			relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getChinaUniconMessage()));
			text_title.setText("支付宝实名认证");
		} else if (registerType == 17){
			relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getChinaUniconMessage()));
			text_title.setText("移动实名认证");
		}else if (registerType == 18){
			relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getChinaUniconMessage()));
			text_title.setText("人脸识别认证");
		}
		//运营商
		else if (registerType == 100){
			relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getChinaUniconMessage()));
			text_title.setText(getResources().getString(R.string.register_operator));
		}
		else {
			// Any other type takes its title from RegisterType's title collection, looked up by
			// registerType, together with the general registration flow message.
			text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
			relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getRegisterMessage()));
		}
		text_title.setTextColor(getResources().getColor(R.color.title_color));


		// The user name comes from the ConstRegister singleton, and the login name shown is the
		// registering phone number.
		text_username.setText(ConstRegister.getInstance(RegisterOnLineFourthActivity.this).getUserName());
		text_loginname.setText(registerTel);

		btn_left.setOnClickListener(this);
		btn_done.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// Rapid repeated taps are dropped here before the keyboard is hidden and the screen
			// closed.
			if (OnClickUtil.isMostPosts()) {
				return;
			}
			UtilSoftKeyBoard.hideSoftKeyBoard(this);
			this.finish();
			break;
		case R.id.btn_done:
			//网络检测
			if (!NetworkUtils.checkNetwork(this)){
				ToastUtils.makeText(RegisterOnLineFourthActivity.this,"网络无法连接，请检查网络！",Toast.LENGTH_LONG).show();
				return;
			}
			//防无限极点击
			if (OnClickUtil.isMostPosts()) {
				return;
			}
			// Whatever the registerType, a valid password leads to the same sendRegisterUserNew
			// call; the type 10 branch differs only in its comment.
			if (checkPassword()){
				//1.激活
				if (registerType == 10) {
					sendRegisterUserNew();
				}
				//2.注册
				else{
					sendRegisterUserNew();
				}
			}
			break;
		}
	}

	@Override
	protected void onPostHandle(int what, Object result, boolean success, int code, String msg) {
		// Forwards to the four-argument super without msg; msg is used only for the failure toast
		// below.
		super.onPostHandle(what, result, success, code);
		//隐藏进度条
		if (mPopupDialog != null && mPopupDialog.isShowing())
			mPopupDialog.dismiss();

		if (success) {
			switch (what) {
			//注册
			case 501:
				// Request 501 counts as registered only when code is 0; a successful reply with
				// another code still shows the failure toast.
				if (code == 0) {
					//注册成功
					ToastUtils.makeText(RegisterOnLineFourthActivity.this, "注册成功", Toast.LENGTH_LONG).show();
					//如果是超级盾过来的关闭之后回退到超级盾审批条目中
					if (ConstRegister.getInstance(RegisterOnLineFourthActivity.this).isFromAuthority()){
						Intent intent = new Intent(RegisterOnLineFourthActivity.this,AuthorityNetActivity.class);
						//加上后重开
						intent.putExtra("reopen",true);
						// BROUGHT_TO_FRONT with CLEAR_TOP clears activities above an existing
						// AuthorityNetActivity, and the reopen extra is set true for it.
						intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}else {
						//登录
						sendLogin(IpApplication.getInstance().getCurUserId(),edit_password.getText().toString());
					}
				} else {
					//注册失败
					ToastUtils.makeText(RegisterOnLineFourthActivity.this, "注册失败", Toast.LENGTH_LONG).show();
				}
				break;
			//激活用户
			case 2620:
				JSONObject jsonObject = (JSONObject) result;
				// optInt yields 0 when resultFlag is missing, which matches no branch, so no toast
				// appears.
				int resultFlag = jsonObject.optInt("resultFlag");
				 if (resultFlag == 1) {
					 ToastUtils.makeText(RegisterOnLineFourthActivity.this, "认证成功", Toast.LENGTH_LONG).show();
					 //如果是超级盾过来的关闭之后回退到超级盾审批条目中
					 if (ConstRegister.getInstance(RegisterOnLineFourthActivity.this).isFromAuthority())
					 {
						 // Unlike the 501 path, no reopen extra or flags are added here.
						 Intent intent = new Intent(RegisterOnLineFourthActivity.this,AuthorityNetActivity.class);
						 startActivity(intent);
					 }else {
						 //登录
						 sendLogin(IpApplication.getInstance().getCurUserId(),edit_password.getText().toString());
					 }
				}else if (resultFlag == 2) {
					ToastUtils.makeText(RegisterOnLineFourthActivity.this, "邀请码错误", Toast.LENGTH_LONG).show();
				}else if (resultFlag == 3) {
					ToastUtils.makeText(RegisterOnLineFourthActivity.this, "该认证用户不存在", Toast.LENGTH_LONG).show();
				}else if (resultFlag == 4) {
					ToastUtils.makeText(RegisterOnLineFourthActivity.this, "用户已完成认证", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		} else {
			// A null or empty server message falls back to the generic network error.
			if (msg != null && !"".equals(msg)) {
				ToastUtils.makeText(RegisterOnLineFourthActivity.this, msg, Toast.LENGTH_LONG).show();
			} else {
				NetworkUtils.showNetWorkError(RegisterOnLineFourthActivity.this);
			}
		}
	}

	@Override
	protected void onPostHandle(int what, Object result, boolean success, int code) {
		super.onPostHandle(what, result, success, code);
		//隐藏进度条
		if (mPopupDialog != null && mPopupDialog.isShowing())
			mPopupDialog.dismiss();

		if (success) {
			switch (what) {
			//登录
			case 37:
				// The login state, the ConstRegister values and VerifyType are all written before
				// NewMainActivity starts, so they are in place when it opens.
				LoginUtils.saveLoginStatus(this, result);
				ConstRegister.ToMain = ConstRegister.FromRealName;
				SettingSharedPreferUtil.setParam(RegisterOnLineFourthActivity.this, "VerifyType", "0");
				ConstRegister.From_Back = false;
				Intent intent = new Intent(RegisterOnLineFourthActivity.this, NewMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			//修改密码
			case 41:
				// Only code 0 with resultFlag 1 goes on to activation; a non-zero code shows
				// nothing.
				if (code == 0) {
					JSONObject jsonObject = (JSONObject) result;
					int resultFlag = jsonObject.optInt("resultFlag");
					if (resultFlag == 1) {
						sendActiveUser();
					} else {
						ToastUtils.makeText(RegisterOnLineFourthActivity.this, "密码修改失败", Toast.LENGTH_LONG).show();
					}
				}
				break;

			default:
				break;
			}
		} else {
			switch (what) {
			case 37:
				// A failed login opens LoginActivity instead of showing an error, and this screen
				// is not finished.
				startActivity(new Intent(RegisterOnLineFourthActivity.this, LoginActivity.class));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 直接发送注册认证请求
	 */
	private void sendRegisterUserNew() {
		// The dialog is shown only if it exists and is hidden; each of the three reply handlers
		// dismisses it first.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		// The password is MD5-hashed before signing, so the signature covers the hash, not the
		// typed text.
		params.put("password", MD5.getMD5(edit_password.getText().toString()));
		params.put("userId", id);
		params.put("t", VolleyUtil.getDate());
		params.put("sign_type", "md5");
		// The sign is computed after the other four entries are in the map and before sign itself
		// is added, so it covers password, userId, t and sign_type only.
		params.put("sign", MD5.getMD5(ParamUtils.getSign(params)));
		httpManger.httpRequest(100023, params);

	}



	/**
	 * 认证结束请求
	 * @param what
	 * @param result
	 * @param resultCode 状态码
	 * @param msg
	 */
	@Override
	protected void onPostHandle(int what, Object result, int resultCode,
								String msg) {
		super.onPostHandle(what, result, resultCode, msg);
		// 隐藏进度条
		if (mPopupDialog != null && mPopupDialog.isShowing())
			mPopupDialog.dismiss();

		// Success is judged by ZjsyNetUtil.isSuccess on resultCode; failures go to
		// showNetworkError with the code and message.
		if (ZjsyNetUtil.isSuccess(resultCode)) {
			switch (what) {
				case 100023:
					ToastUtils.makeText(RegisterOnLineFourthActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
					//清除缓存
					ZjsyApplication.getInstance().logOut(RegisterOnLineFourthActivity.this);
					ZjsyDataDictionary.getInstance(RegisterOnLineFourthActivity.this).saveDataDictionary("user_account", registerTel);
					RegisterOnLineFourthActivity.this.finish();
					break;
				default:
					break;
			}
		} else {
			ZjsyNetUtil.showNetworkError(RegisterOnLineFourthActivity.this, what, resultCode, msg);
		}
	}

	/**
	 * 用户校验（密码一致性校验）
	 * @return true/false
	 */
	private boolean checkPassword() {
		boolean result = false;
		// Checks stop at the first failure, so only one toast shows: empty password, then empty
		// confirmation, then length, then mismatch.
		if (edit_password.getText() == null || "".equals(edit_password.getText().toString())) {
			ToastUtils.makeText(RegisterOnLineFourthActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
		} else if (edit_repassword.getText() == null || "".equals(edit_repassword.getText().toString())) {
			ToastUtils.makeText(RegisterOnLineFourthActivity.this, "请输入确认密码", Toast.LENGTH_LONG).show();
		} else if (edit_password.getText().toString().length() < 8) {
			ToastUtils.makeText(RegisterOnLineFourthActivity.this,
					getResources().getString(R.string.password_format_wrong), Toast.LENGTH_LONG).show();
		} else if (!edit_password.getText().toString().equals(edit_repassword.getText().toString())) {
			ToastUtils.makeText(RegisterOnLineFourthActivity.this, "密码不一致", Toast.LENGTH_LONG).show();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 登录发送（这里登录成功后处理页面跳转逻辑）
	 */
	private void sendLogin(String loginName, String password) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		// The login name is stored in IpApplication before the request goes out, so it stays set
		// even if login fails.
		IpApplication.getInstance().setLoginName(loginName);
		params.put("loginName", loginName);
		// Login hashes with MD5.getMD5ForSso, not the MD5.getMD5 used in the registration request.
		params.put("password", MD5.getMD5ForSso(password));
		params.put("loginType",3+"");
		httpManger.httpRequest(37, params);
	}

	/**
	 * 激活用户
	 * 参数 idNumber、activeCode、phone
	 */
	private void sendActiveUser() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		// The id number passes through CheckRule.sfzToX before sending; activeCode and registerTel
		// come straight from the intent extras.
		params.put("idNumber",CheckRule.sfzToX(accountIdNumber));
		params.put("activeCode",activeCode);
		params.put("phone",registerTel);
		httpManger.httpRequest(2620, params);
	}

	/**
	 * 修改用户密码
	 */
	private void sendModifyUserPassword() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		// The password goes into the map as typed; a reply to request 41 with code 0 and
		// resultFlag 1 leads on to sendActiveUser.
		params.put("password", edit_password.getText().toString());
		// The log line carries the class name and current user id, not the password.
		LogUtil.d("LOGIN_RESET_PASSWORD", RegisterOnLineFourthActivity.class.getName()
				+ IpApplication.getInstance().getCurUserId());

		httpManger.httpRequest(41, params);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The keyboard is hidden after super.onBackPressed has run.
		UtilSoftKeyBoard.hideSoftKeyBoard(this);
	}
}
