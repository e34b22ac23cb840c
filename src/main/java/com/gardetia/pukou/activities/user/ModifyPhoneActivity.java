/*
 * Lets the user replace the account's phone number, showing the current number masked and
 * collecting a new number plus an SMS verification code. Tapping send validates the number, then
 * asks the server for a code; a successful reply starts a 60-second countdown that keeps the send
 * button disabled. Tapping confirm sends the new number, the stored old number and the code; a
 * successful reply ends the session. Server replies come back through two onPostHandle overloads,
 * and the countdown timer is shared state that onDestroy cancels.
 */
package com.gardetia.pukou.activities.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.utils.CheckRule;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.hoperun.intelligenceportal.utils.OnClickUtil;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.utils.StringUtils;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改手机号
 */
public class ModifyPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout btn_left;
	private TextView titleName;
	private TextView tv_currunt_phone;
	private RelativeLayout whole;// 白屏
	private EditText editmoblie;
	private EditText editcode;
	private TextView tv_confirm;
	private TextView tv_send;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		initView();
		setListener();
	}


	private void setListener() {
		this.btn_left.setOnClickListener(this);
		this.tv_send.setOnClickListener(this);
		this.tv_confirm.setOnClickListener(this);
	}

	private void initView() {
		this.btn_left = (RelativeLayout) this.findViewById(R.id.btn_left);
		this.titleName = (TextView) this.findViewById(R.id.text_title);
		this.tv_currunt_phone = (TextView) this
				.findViewById(R.id.tv_currunt_phone);
		this.whole = (RelativeLayout) this.findViewById(R.id.whole);

		this.titleName.setText("更改手机号");
		this.titleName.setTextColor(this.getResources().getColor(
				R.color.color_first_title));
		// The current number is read from the data dictionary key "user_phone", the same value
		// later sent as oldMobile.
		this.tv_currunt_phone.setText(StringUtils.hindPhone(ZjsyDataDictionary.
                getInstance(ModifyPhoneActivity.this).
                getDataDictionary("user_phone")));

		this.editmoblie = (EditText) this.findViewById(R.id.editmoblie);
		this.tv_send = (TextView) this.findViewById(R.id.tv_send);

		this.editcode = (EditText) this.findViewById(R.id.editcode);
		this.tv_confirm = (TextView) this.findViewById(R.id.tv_confirm);


	}

	@Override
	public void onClick(View v) {
			switch (v.getId()) {
            case R.id.btn_left://返回
                finish();
                break;
            // Validation runs before the double-click guard, so invalid input still shows its
            // toast on every tap.
            case R.id.tv_send://发送验证码
                if (this.checkMobile()) {
                    if(OnClickUtil.isDoubleClick()){
                        return;
                    }
                    this.sendSmsUpdateMobile();
                }
                break;

            case R.id.tv_confirm://确认
                if (this.checkSave()) {
                    this.sendModifyUserMobile();
                }
                break;

            default:
                break;
        }
	}
	/**
	 * Countdown state set by downTime and read only inside its UI-thread runnable.
	 */
	private Timer timer;
	private int recLen;
	/**
	 * 倒计时
	 */
	private void downTime(){
		// Sets the first label right away so the button never shows stale text before the first
		// tick.
		this.tv_send.setText( "59S"+"后重新获取");
		timer = new Timer();
		// Starts at 60 because each tick decrements first: the tick at delay 0 gives 59, and the
		// 60th tick, one second per tick, brings it to 0 and restores the button.
		recLen = 60;
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				// Timer tasks run on a background thread, so the decrement and all view changes
				// are posted to the UI thread.
				runOnUiThread(new Runnable() {
					String  time = null;
					@Override
					public void run() {
						recLen--;
						// Once the count drops below 1 the timer stops and the button is enabled
						// again with its retry label.
						if (recLen < 1) {
							timer.cancel();
							tv_send.setText( "重新获取验证码");
							tv_send.setGravity(Gravity.CENTER);
							tv_send.setTextColor(Color.parseColor("#4C6BFF"));
							tv_send.setEnabled(true);
						}else{
                            time = recLen + "S"+"后重新获取";
                            tv_send.setGravity(Gravity.CENTER);
                            tv_send.setText(time);
                            tv_send.setTextColor(Color.parseColor("#999999"));
                            tv_send.setEnabled(false);
                        }
					}
				});
			}
		};
		
		timer.schedule(task, 0, 1000);
	}
	
	/**
	 * 校验手机号码
	 */
	private boolean checkMobile() {
		boolean result = false;
		// Empty input is reported before the format check, so only one toast shows per tap.
		if (!CheckRule.checkEditNull(editmoblie)) {
			ToastUtils.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
		} else if (!CheckRule.checkTel(editmoblie.getText().toString())) {
			ToastUtils.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
		} else {
			result = true;
		}
		return result;
	}
	
	private boolean checkSave() {
		// Checks run in order empty number, empty code, then number format; only the first failing
		// one shows a toast.
		boolean result = false;
		if (!CheckRule.checkEditNull(editmoblie)) {
			ToastUtils.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
		} else if (!CheckRule.checkEditNull(editcode)) {
			ToastUtils.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
		} else if (!CheckRule.checkTel(editmoblie.getText().toString())) {
			ToastUtils.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 请求修改手机号短信验证码
	 */
	private void sendSmsUpdateMobile() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		HttpManager http = new HttpManager(ModifyPhoneActivity.this, mHandler);
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceId", ZjsyApplication.getInstance().getDeviceIdentifier());
		map.put("mobile", editmoblie.getText().toString());
		map.put("smsUse", "修改手机号");
		map.put("templateId", "SMS_1");
		map.put("t", VolleyUtil.getDate());
		map.put("sign_type", "md5");
		// The signature covers every key already in the map, so any parameter added after this
		// line is not signed.
		map.put("sign", MD5.getMD5(ParamUtils.getSign(map)));
		// The reply for this request id arrives in onPostHandle with the same id.
		http.httpRequest(100006, map);

	}

	/**
	 * 请求更改用户手机号
	 */
	private void sendModifyUserMobile() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		HttpManager http = new HttpManager(ModifyPhoneActivity.this, mHandler);
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceId", ZjsyApplication.getInstance().getDeviceIdentifier());
		map.put("newMobile", editmoblie.getText().toString());
		// The old number is read again from the data dictionary, not from the masked text on
		// screen.
		map.put("oldMobile", ZjsyDataDictionary.getInstance(ModifyPhoneActivity.this).getDataDictionary("user_phone"));
		map.put("code", editcode.getText().toString());
		map.put("t", VolleyUtil.getDate());
		map.put("sign_type", "md5");
		map.put("sign", MD5.getMD5(ParamUtils.getSign(map)));
		http.httpRequest(100022, map);

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPostHandle(int id, Object data, int statusCode,
			String errorMessage) {
		super.onPostHandle(id, data, statusCode, errorMessage);
		// The progress dialog is dismissed for every reply, success or failure.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		boolean result = ZjsyNetUtil.isSuccess(statusCode);
		if (result) {
			switch (id) {
			// Starts the resend countdown only after the server confirms the code was sent.
			case 100006:
				downTime();
				break;
			
			case 100022:
				// Shows the server's message, then logs the user out so they sign in with the new
				// number.
				ToastUtils.makeText(this,"" + errorMessage, Toast.LENGTH_SHORT).show();
				// 退出登录
				ZjsyApplication.getInstance().logOut(this);
				break;
			default:
				break;
			}

		} else {
			// Failure handling for both request ids is handed to ZjsyNetUtil with the id and
			// status.
			ZjsyNetUtil.showNetworkError(this,id, statusCode, errorMessage);
		}
	}

	@Override
	protected void onPostHandle(int what, Object data, boolean result, int code,
			String errorMessage) {
		super.onPostHandle(what, data, result, code);

		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}

		if (result) {
			switch (what) {
			case 2712:
                // Countdown starts only when the result is true and code is 0.
                if ((code == 0)) {
                    downTime();
                }
				break;

			case 2709:
				ToastUtils.makeText(this,"修改成功，请重新登录", Toast.LENGTH_LONG).show();
				// Clears the activity stack before opening the login screen, so back cannot return
				// to the signed-in screens.
				IpApplication.getInstance().removeALLActivity();
				startActivity(new Intent(this, LoginActivity.class));
				break;
				

			default:
				break;
			}

		} else {
			// Falls back to a generic network error when the reply carries no message.
			if (errorMessage != null && !"".equals(errorMessage)) {
				ToastUtils.makeText(this,errorMessage, Toast.LENGTH_LONG).show();
			} else {
				NetworkUtils.showNetWorkError(this);
			}
		}
	}


	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so no ticks update views after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}



}
