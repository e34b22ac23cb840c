/*
 * Implements the first step of password recovery: the user enters a phone number, the field
 * edit_sfz and a locally generated image code, and all three are checked before anything is sent.
 * On success, request 100005 is sent with the phone number and ID value. Its reply supplies
 * userid, which triggers request 100006 for an SMS, and that reply opens BackPasswordTelActivity.
 * Both requests are answered through the status/message overload of onPostHandle. The other
 * overload handles a what-40 result by choosing the email or phone follow-up screen from the
 * account format. mPopupDialog stays visible across the chained requests and is dismissed on the
 * final reply or on any failure.
 */
package com.gardetia.hoperun.intelligenceportal.activity.login;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.utils.CheckRule;
import com.gardetia.hoperun.intelligenceportal.utils.IdentifyingCodeBitmapUtil;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.hoperun.intelligenceportal.utils.OnClickUtil;
import com.gardetia.hoperun.intelligenceportal.utils.flow.FlowLine;
import com.gardetia.hoperun.intelligenceportal.utils.flow.FlowLineMessage;
import com.gardetia.hoperun.intelligenceportal_demo.idckeyboard.IdcKeyboardUtil;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ConfigManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BackPasswordActivity extends BaseActivity implements View.OnClickListener {

	private TextView text_title;
	private RelativeLayout btn_left;
	private EditText edit_account, edit_code, edit_sfz;
	private ImageView img_code;
	private Button btn_next;

	private String identifyCode; //图形验证码
	/**
	 * Set from the "body" field of the 100005 response and forwarded to BackPasswordTelActivity
	 * after request 100006 succeeds.
	 */
	private String userid ;
	private TextView zjsy_backpassword_call;
	private RelativeLayout layoutRelate;
	
	private IdcKeyboardUtil idcKeyboardUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_bakpas_first);
		initRes();
	}

	private void initRes() {
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		edit_account = (EditText) findViewById(R.id.edit_account);
		edit_code = (EditText) findViewById(R.id.edit_code);
		img_code = (ImageView) findViewById(R.id.img_code);
		btn_next = (Button) findViewById(R.id.btn_next);
		layoutRelate = (RelativeLayout) findViewById(R.id.relate);
		edit_sfz = (EditText) findViewById(R.id.edit_sfz);
		zjsy_backpassword_call = (TextView) findViewById(R.id.zjsy_backpassword_call);
		String text = "如遗忘登录账号，请拨打客服热线：" + ConfigManager.getConfig(this, "service_tel");
		zjsy_backpassword_call.setText(text);
		
		idcKeyboardUtil = new IdcKeyboardUtil(BackPasswordActivity.this);
		idcKeyboardUtil.addIdcEditText(edit_sfz);

		layoutRelate.addView(FlowLine.getView(BackPasswordActivity.this, 3, 1,
				FlowLineMessage.getInstance().getBackPasswordMessage()));
		text_title.setText("找回密码");

		btn_next.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		img_code.setOnClickListener(this);
		// identifyCode is refreshed together with the image here and on each tap of img_code.
		// checkAccount compares the typed code against this value.
		img_code.setBackgroundDrawable(new BitmapDrawable(this.getResources(), IdentifyingCodeBitmapUtil.getInstance().createBitmap(this)));
		identifyCode = IdentifyingCodeBitmapUtil.getInstance().getCode();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

		// Every branch returns without acting while OnClickUtil.isMostPosts() reports true.
		switch (v.getId()) {
		case R.id.btn_left:
			if (OnClickUtil.isMostPosts()) {
				return;
			}

			finish();
			break;

		case R.id.btn_next:
			if (OnClickUtil.isMostPosts()) {
				return;
			}

			// 添加验证码
			if (checkAccount()) {
				sendBackPassword(edit_account.getText().toString());
			}

			break;

		case R.id.img_code:
			if (OnClickUtil.isMostPosts()) {
				return;
			}

			img_code.setBackgroundDrawable(new BitmapDrawable(getResources(), IdentifyingCodeBitmapUtil.getInstance().createBitmap(this)));
			identifyCode = IdentifyingCodeBitmapUtil.getInstance().getCode();
			break;
		default:
			break;
		}
	}

	/**
	 * 回调
	 */

	@Override
	protected void onPostHandle(int what, Object obj, boolean isSucess, int status) {
		// Handles the boolean-success overload. A failed delivery shows the network error. For
		// what 40, results are only acted on when status is 0.
		super.onPostHandle(what, obj, isSucess, status);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isSucess) {
			switch (what) {
			case 40:
				JSONObject json = (JSONObject) obj;
				int flag = json.optInt("resultFlag");
				@SuppressWarnings("unused")
				String obtainSms = json.optString("userId");
				String userstatus = json.optString("realNameState");
				if (status == 0) {
					// The email format is tested first. An account that matches neither the email
					// nor the phone format starts no activity.
					if (flag == 1) {// 存在
						if (CheckRule.checkMail(edit_account.getText().toString())) {// 验证邮箱
							Intent intent = new Intent(BackPasswordActivity.this, BackPasswordEmailActivity.class);
							intent.putExtra("account", edit_account.getText().toString());
							intent.putExtra("userstatus", userstatus);
							startActivity(intent);
						} else if (CheckRule.checkTel(edit_account.getText().toString())) {// 验证电话
							Intent intent = new Intent(BackPasswordActivity.this, BackPasswordTelActivity.class);
							intent.putExtra("account", edit_account.getText().toString());
							intent.putExtra("userstatus", userstatus);
							startActivity(intent);
						}
					} else if (flag == 0) { // 不存在
						ToastUtils.makeText(BackPasswordActivity.this, "用户不存在", Toast.LENGTH_LONG).show();
					} else if (flag == 2) {
						// 用户未实名认证
						ToastUtils.makeText(this, "用户未认证", Toast.LENGTH_LONG).show();
					} else {
						ToastUtils.makeText(BackPasswordActivity.this, getResources().getString(R.string.login_backpassword_fail),
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			default:
				break;
			}
		} else {
			NetworkUtils.showNetWorkError(this);
		}
	}

	/**
	 * 发送找回密码请求
	 * @param account 账号名称
	 */
	private void sendBackPassword(String account) {
		// The dialog shown here is not dismissed when 100005 succeeds. It stays up through the
		// 100006 request and is closed by that reply or by the failure branch.
		if (null != mPopupDialog && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		HttpManager manager = new HttpManager(BackPasswordActivity.this, mHandler);

		Map<String, String> params = new HashMap<String, String>();
		// sendBackPassword is only called after checkAccount has passed, so this check holds here
		// and idcard is always sent, converted by CheckRule.sfzToX.
		if(CheckRule.checkShenfenzheng(edit_sfz.getText().toString())){ 
			params.put("idcard", CheckRule.sfzToX(edit_sfz.getText().toString()));	
		}
		params.put("phone", edit_account.getText().toString());
		params.put("t", VolleyUtil.getDate());
		params.put("sign_type", "md5");
		// The sign must be added last, because it is the MD5 of ParamUtils.getSign over every
		// parameter already in the map, including the timestamp "t".
		params.put("sign", MD5.getMD5(ParamUtils.getSign(params)));
		manager.httpRequest(100005, params);
	}
	
	/**
	 * 发送短信
	 */
	private void sendMessage() {
		if (null != mPopupDialog && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		HttpManager manager = new HttpManager(BackPasswordActivity.this, mHandler);

		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", ZjsyApplication.getInstance().getDeviceIdentifier());
		params.put("mobile", edit_account.getText().toString());
		params.put("smsUse", "手持身份证认证");
		params.put("templateId", "SMS_1");
		params.put("t", VolleyUtil.getDate());
		params.put("sign_type", "md5");
		params.put("sign", MD5.getMD5(ParamUtils.getSign(params)));
		manager.httpRequest(100006, params);
	}

	/**
	 * Handles the status/message overload. Unlike the other overload, it calls super after its own
	 * handling.
	 */
	@Override
	protected void onPostHandle(int what, Object obj, int status, String msg) {
		if (ZjsyNetUtil.isSuccess(status)) {
			switch (what) {
			case 100005:
				ZjsyParseResponse body = (ZjsyParseResponse) obj;
				JSONObject json = body.getJsonObj();
				// The whole "body" string is taken as the user id. Sending the SMS request right
				// away chains the second call.
				userid = json.optString("body");
				sendMessage();
				System.out.println("----body-----"+userid);
				break;
			case 100006:
				if (null != mPopupDialog && mPopupDialog.isShowing()) {
					mPopupDialog.dismiss();
				}
				((ZjsyParseResponse) obj).getJsonObj();
				// userstatus is passed as an empty string on this path, not the realNameState
				// value used by the what-40 route.
				Intent intent = new Intent(BackPasswordActivity.this, BackPasswordTelActivity.class);
				intent.putExtra("account", edit_account.getText().toString());
				intent.putExtra("userid", userid+"");
				intent.putExtra("userstatus", "");
				startActivity(intent);
				break;

			}

		} else {

			// On any non-success status, the dialog is closed and the server message is shown only
			// when it is non-empty.
			if (null != mPopupDialog && mPopupDialog.isShowing()) {
				mPopupDialog.dismiss();
			}
			if (msg != null && !msg.equals("")) {
				ToastUtils.makeText(this, msg + "", Toast.LENGTH_SHORT).show();
			} 
		
		}
		 System.out.println("--backpassword--"+obj);
		super.onPostHandle(what, obj, status, msg);
	}
	/************ 验证输入合理性  ******************/
	private boolean checkAccount() {
		// The checks run in a fixed order: empty phone, empty ID, empty image code, phone format,
		// ID format, then the code. Only the first failure shows a toast, and true is returned
		// only when all pass.
		Boolean flag = false;

		if (edit_account.getText() == null || "".equals(edit_account.getText().toString())) {
			ToastUtils.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
		} else if (edit_sfz.getText() == null || "".equals(edit_sfz.getText().toString())) {
			ToastUtils.makeText(this, "请输入身份证号码", Toast.LENGTH_LONG).show();
		} else if (edit_code.getText() == null || "".equals(edit_code.getText().toString())) {
			ToastUtils.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
		} else if (!CheckRule.checkTel(edit_account.getText().toString())) {
			ToastUtils.makeText(this, "输入的内容不符合手机格式", Toast.LENGTH_LONG).show();
		} else if (!CheckRule.checkShenfenzheng(edit_sfz.getText().toString())) {
			ToastUtils.makeText(this, "身份证格式不正确", Toast.LENGTH_LONG).show();
		} else if (!identifyCode.equalsIgnoreCase(edit_code.getText().toString())) { // 判断验证码
			ToastUtils.makeText(this, "验证码输入有误", Toast.LENGTH_LONG).show();
		} else {
			flag = true;
		}

		return flag;
	}

}
