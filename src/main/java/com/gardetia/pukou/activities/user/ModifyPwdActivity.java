/*
 * Lets the user change their password after entering the current password and the new one twice. A
 * tap on confirm checks the fields, then sends MD5 hashes of the old and new passwords in a signed
 * request. A successful reply shows the server's message and closes the screen. A second reply
 * handler, for id 291, also updates locally stored encrypted password values when the
 * remember-password preference is 0. The text_* fields carry the typed values from the click to
 * that handler, so they must be set before the request is sent.
 */
package com.gardetia.pukou.activities.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.constants.Constants;
import com.gardetia.hoperun.intelligenceportal.utils.AesUtil;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal.utils.OnClickUtil;
import com.gardetia.pukou.R;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ZjsyNetUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout btn_left;
	private TextView titleName;

	private EditText current_psw, new_psw, confirm_new_psw;
	private TextView tv_confirm;
	/**
	 * Hold the typed values from the last confirm tap so the reply handler can reuse the new
	 * password.
	 */
	private String text_current_psw, text_new_psw,text_confirm_new_psw;
	private HttpManager http;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		initView();
		setListener();
		// Preferences file shared with the remember-password logic read in the 291 reply handler.
		sp = getSharedPreferences("spName", Context.MODE_PRIVATE);
		http = new HttpManager(this,mHandler);
	}

	private void initView() {
		this.btn_left = (RelativeLayout) this.findViewById(R.id.btn_left);
		this.titleName = (TextView) this.findViewById(R.id.text_title);
		this.current_psw = (EditText) this.findViewById(R.id.current_psw);
		this.new_psw = (EditText) this.findViewById(R.id.new_psw);
		this.confirm_new_psw = (EditText) this.findViewById(R.id.confirm_new_psw);
	    this.tv_confirm = (TextView) this.findViewById(R.id.tv_confirm);
	    this.titleName.setText(R.string.setting_mp_title);
	}

	private void setListener() {
		this.btn_left.setOnClickListener(this);
		this.tv_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The rapid-tap guard covers every button, including back.
		if(OnClickUtil.isMostPost()){
            return;
        }
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.tv_confirm:
			//从文本输入框中获取文本信息
			text_current_psw = current_psw.getText().toString();
		    text_new_psw = new_psw.getText().toString();
			text_confirm_new_psw = confirm_new_psw.getText().toString();
			
			// 判断各个文本框输入信息是否为空
			if (TextUtils.isEmpty(text_current_psw) || TextUtils.isEmpty(text_new_psw)
					|| TextUtils.isEmpty(text_confirm_new_psw)) {
				if (TextUtils.isEmpty(text_current_psw)) {
					ToastUtils.makeText(this, "请输入当前密码",
							Toast.LENGTH_SHORT).show();
					break;
				}else if(TextUtils.isEmpty(text_new_psw)){
					ToastUtils.makeText(this, "请输入新密码",
							Toast.LENGTH_SHORT).show();
					break;
				}else if(TextUtils.isEmpty(text_confirm_new_psw)){
					ToastUtils.makeText(this, "请输入确认密码",
							Toast.LENGTH_SHORT).show();
					break;
				}
			} else {
				// Length must be 6 to 20 inclusive: 5 characters is rejected, 20 is accepted.
				if (text_new_psw.length() < 6 || text_new_psw.length() > 20) {
					ToastUtils.makeText(this, getResources().getString(R.string.password_format_wrong), Toast.LENGTH_SHORT).show();
					return;
				}else if (!text_new_psw.equals(text_confirm_new_psw)) {
					ToastUtils.makeText(this, "新密码两次输入内容不一致 ",
							Toast.LENGTH_SHORT).show();
				}else{
					// 调用修改密码的方法
					Map<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("oldPwd", MD5.getMD5(text_current_psw));
					paramsMap.put("newPwd",  MD5.getMD5(text_new_psw));
					paramsMap.put("t", VolleyUtil.getDate());
					paramsMap.put("sign_type", "md5");
					// The signature is computed after all other parameters are in the map, so it
					// covers both hashes and the timestamp.
					paramsMap.put("sign",  MD5.getMD5(ParamUtils.getSign(paramsMap))); 
					http.httpRequest(100011, paramsMap);
					// The dialog is shown after the request is queued and dismissed by either
					// reply handler.
					if (mPopupDialog != null && !mPopupDialog.isShowing()) {
						mPopupDialog.show();
					}
				}
			}
			break;

		}
	}

	@Override
	protected void onPostHandle(int what, Object data, int statusCode,
			String errorMessage) {
		super.onPostHandle(what, data, statusCode, errorMessage);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		boolean result = ZjsyNetUtil.isSuccess(statusCode);
		if (result) {
			switch (what) {
			case 100011:
				// The server's message is shown only when it is non-empty, and the screen closes
				// either way.
				if(null!=errorMessage&&!errorMessage.equals(""))
				ToastUtils.makeText(this, "" + errorMessage, Toast.LENGTH_SHORT).show();
				this.finish();
				break;
			default:
				break;
			}

		} else {
			ZjsyNetUtil.showNetworkError(this,what, statusCode, errorMessage);
		}
	}

	/**
	 * Read only inside the 291 handler; defaults to 1 when the key is absent, so stored values
	 * change only if the preference is explicitly 0.
	 */
	private int blnRemindPas; // 记住密码状态

	@Override
	protected void onPostHandle(int what, Object data, boolean result, int code,
			String errorMessage) {
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (result) {
			switch (what) {
			case 291:
				// Falls back to a fixed success text when the server sends an empty message.
				ToastUtils.makeText(this,
						"".equals(errorMessage) ? "修改密码成功" : errorMessage,
						Toast.LENGTH_SHORT).show();

				blnRemindPas = sp.getInt("blnRemindPas", 1);
				SharedPreferences.Editor editor = sp.edit();
				if (blnRemindPas == 0) { // 只有在记住密码的情况下，存储的密码才会生效

					// Uses text_new_psw captured at the last confirm tap, so the stored value
					// matches what was sent.
					String password = AesUtil.encrypt(
							MD5.getMD5ForSso(text_new_psw),
							Constants.AES_KEY);
					// A fresh random UUID is encrypted and stored under "password" next to the
					// real value.
					String randomCode = AesUtil.encrypt(UUID
							.randomUUID().toString(), Constants.AES_KEY);

					editor.putString(Constants.PASSWORD, password);
					editor.putString("password", randomCode);

					// PASSWORD2 uses a double MD5 of the new password under a double-MD5 key,
					// while PASSWORD3 uses single hashes of both.
					password = AesUtil.encrypt(MD5.getMD5ForSso(MD5.getMD5ForSso(text_new_psw)), MD5.getMD5ForSso(MD5.getMD5ForSso(Constants.AES_KEY)));
					editor.putString(Constants.PASSWORD2, password);
					password = AesUtil.encrypt(MD5.getMD5ForSso(text_new_psw), MD5.getMD5ForSso(Constants.AES_KEY));
					editor.putString(Constants.PASSWORD3, password);
					randomCode = AesUtil.encrypt(UUID.randomUUID().toString(), MD5.getMD5ForSso(Constants.AES_KEY));
					editor.putString(Constants.PASSWORD4, randomCode);
					// Commits all five entries together and synchronously, before the screen
					// closes.
					editor.commit();
				}
				finish();
				break;

			default:
				break;
			}
		} else {
			// An empty message is shown as a generic connection failure; any other message is
			// shown as received.
			if ("".equals(errorMessage)) {
				ToastUtils.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
			} else {
				ToastUtils.makeText(this, errorMessage, Toast.LENGTH_SHORT)
						.show();
			}
		}

	}
}
