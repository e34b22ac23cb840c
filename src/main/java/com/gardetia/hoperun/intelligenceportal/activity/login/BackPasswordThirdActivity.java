/*
 * Final step of password recovery: the user types a new password twice and submits it. checkAll
 * validates the pair on the device, then sendResetPassword posts request 100008 with the MD5 of
 * the password and the user id, signed over its parameters. A successful 100008 logs the user out
 * and shows the server message. The what-41 path instead sends the user to the authority login or
 * the normal login screen when resultFlag is 1.
 */
package com.gardetia.hoperun.intelligenceportal.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.hoperun.intelligenceportal.utils.OnClickUtil;
import com.gardetia.hoperun.intelligenceportal.utils.flow.FlowLine;
import com.gardetia.hoperun.intelligenceportal.utils.flow.FlowLineMessage;
import com.gardetia.hoperun.intelligenceportal_extends.authority.AuthorityNetActivity;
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

import org.json.JSONObject;

/**
 * 设置新密码，完成找回密码
 *
 */
public class BackPasswordThirdActivity extends BaseActivity implements View.OnClickListener{
	private TextView text_title;
	private EditText edit_password,edit_repassword;
	private Button btn_done;
	private RelativeLayout btn_left;
	private RelativeLayout layoutRelate; // 流程图
	private HttpManager httpManger;
	
	/**
	 * Set only when the previous screen passed the "userid" extra; sent as userId in request
	 * 100008.
	 */
	private String userid;
	private String smsIdCode;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backpassword_third);
		smsIdCode=getIntent().getStringExtra("smsIdCode");
		userid = getIntent().getStringExtra("userid");
		httpManger = new HttpManager(this, mHandler);
		
		initRes();
	}
	//初始化页面控件
	private void initRes(){
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		edit_password = (EditText) findViewById(R.id.edit_password);
		edit_repassword = (EditText) findViewById(R.id.edit_repassword);
		btn_done = (Button) findViewById(R.id.btn_done);
		layoutRelate = (RelativeLayout) findViewById(R.id.relate);
		
		layoutRelate.addView(FlowLine.getView(this, 3, 3,
				FlowLineMessage.getInstance().getBackPasswordMessage()));//3
	
		text_title.setText("找回密码");
		btn_left.setOnClickListener(this);
		btn_done.setOnClickListener(this);
	}
	//控件监听事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// When OnClickUtil.isMostPosts() returns true the click is ignored.
			if(OnClickUtil.isMostPosts()){
				break;
			}
			
			finish();
			break;
			
		case R.id.btn_done:
			if(OnClickUtil.isMostPosts()){
				break;
			}
			
			// The request goes out only when every check in checkAll passes.
			if(checkAll()){
				//重置密码
				sendResetPassword();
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
			case 41:
				if (errorNo == 0) {
					JSONObject jobj = (JSONObject) result;
					int resultFlag = jobj.optInt("resultFlag");
					// resultFlag 1 means success; any other value, including a missing key (which
					// optInt reads as 0), shows the failure toast.
					if(resultFlag ==1){
						ToastUtils.makeText(this, "密码修改成功", Toast.LENGTH_LONG).show();
						Intent intent = null;
						// ConstRegister's isFromAuthority flag decides which login screen the user
						// returns to.
						if(ConstRegister.getInstance(this).isFromAuthority()){
							//跳转到授权登录页面
							intent = new Intent(this, AuthorityNetActivity.class);
							intent.putExtra("reopen", true);
							intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
							// If an AuthorityNetActivity is already in the task, CLEAR_TOP
							// finishes the activities above it, so the recovery screens leave the
							// back stack.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						}else{
							//跳转到正常登录界面
							intent = new Intent(this, LoginActivity.class);
						}
						startActivity(intent);
						
					}else{
						ToastUtils
						.makeText(this, "密码修改失败", Toast.LENGTH_LONG).show();
					}
				}
				break;
			}

		} else {
			NetworkUtils.showNetWorkError(this);
		}
	}

	@Override
	protected void onPostHandle(int what, Object result, int state, String msg) {
		// Base handling runs first here, before this screen reacts.
		super.onPostHandle(what, result, state, msg);
		
		if(ZjsyNetUtil.isSuccess(state)){
			switch (what) {
			case 100008:
				//重置成功后退出登录
				ZjsyApplication.getInstance().logOut(this);
				ToastUtils.makeText(this, ""+msg, Toast.LENGTH_SHORT).show();
				break;
			}
		}else{
			switch(what){
			case 100008:
				ZjsyNetUtil.showNetworkError(this, what, state, msg);
				break;
			}
		}
	}
	
	/**
	 * 密码重置接口
	 */
	private void sendResetPassword(){
		if(mPopupDialog!=null && !mPopupDialog.isShowing()){
			mPopupDialog.show();
		}
		Map<String, Object> params = new HashMap<String, Object>();
		// Only the MD5 hash of the new password is sent.
		params.put("password", MD5.getMD5(edit_password.getText().toString()));
		params.put("userId", userid);
		
		params.put("t", VolleyUtil.getDate());
		params.put("sign_type", "md5");
		// The signature is computed before "sign" is added, so it covers password, userId, t and
		// sign_type.
		String sign = MD5.getMD5(ParamUtils.getSign(params));
		params.put("sign", sign);
		
		httpManger.httpRequest(100008, params);
	}
	
	/**
	 * 检测密码输入
	 */
	private boolean checkAll(){
		boolean isCheck=true;
		
		// Checks run in order and stop at the first failure, so at most one toast shows: empty
		// password, empty confirmation, password shorter than 8, then mismatch.
		if(edit_password.getText()==null || "".equals(edit_password.getText().toString())){//第一次密码为空
			isCheck=false;
			ToastUtils.makeText(this, "请输入输入密码", Toast.LENGTH_LONG).show();
		}else if(edit_repassword.getText() == null || "".equals(edit_repassword.getText().toString())){
			isCheck=false;
			ToastUtils.makeText(this, "请输入确认密码", Toast.LENGTH_LONG).show();
		}else if(edit_password.getText().toString().length() < 8){
			isCheck=false;
			ToastUtils.makeText(this, getResources().getString(R.string.password_format_wrong), Toast.LENGTH_LONG).show();
		}else if(!edit_password.getText().toString().equals(edit_repassword.getText().toString())){//两次密码不一致
			isCheck=false;
			ToastUtils.makeText(this, "输入的密码不一致", Toast.LENGTH_LONG).show();
		}
		return isCheck;
	}
}
