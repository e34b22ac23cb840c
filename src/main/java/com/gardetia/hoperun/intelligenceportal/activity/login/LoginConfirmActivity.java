/*
 * Tells the user that the account was logged in on another phone and offers only a confirm button,
 * which clears the login state and opens LoginActivity; the back key is ignored.
 */
package com.gardetia.hoperun.intelligenceportal.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.BaseActivity;
import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.pukou.R;
import com.gardetia.pukou.activities.LoginActivity;

/*帐号在其他地方登录*/
public class LoginConfirmActivity extends BaseActivity {
	private RelativeLayout btnConfirm;
	private TextView textMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_confirm);
		
		initView();
	}
	
	private void initView(){
		textMsg = (TextView)findViewById(R.id.dialog_message);
		textMsg.setText("您的帐号已在其它手机登录，请重新登录！如非本人操作，请尽快修改密码！");
		btnConfirm = (RelativeLayout)findViewById(R.id.confirm_btn);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On confirm, the login flag is cleared, loginout 1 is written to the "spName"
				// preferences with a synchronous commit, the XMPP service is stopped and
				// killOtherActivities gets LoginActivity's instance before the login screen is
				// started.
				ConstRegister.isLogin = false;
				getApplication().getSharedPreferences("spName", Context.MODE_PRIVATE).edit().putInt("loginout", 1).commit();
				IpApplication.getInstance().stopXmppService();
				IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
				startActivity(new Intent(LoginConfirmActivity.this,LoginActivity.class));
			}
		});
	}

	//屏蔽返回键，必须点击确认重新登录
	@Override           
	public void onBackPressed() {
	}
}
