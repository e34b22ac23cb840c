/*
 * Implements the email-code step of password recovery. It receives the account and a real-name
 * status from the previous screen, asks for the emailed code, and also asks for edit_sfz when the
 * status is "0". After checkAll passes, the code and ID value go out as request 507. The retflag
 * in the reply decides whether BackPasswordThirdActivity opens with the entered code or an error
 * toast is shown.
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

import com.gardetia.hoperun.intelligenceportal.utils.CheckRule;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.pukou.R;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BackPasswordEmailActivity extends BaseActivity implements View.OnClickListener{
	private TextView text_title;
	private RelativeLayout btn_left;
	private Button btn_next;
	private TextView text_email;
	private EditText edit_code,edit_sfz;
	
	private String account;
	private String userstatus;
	
	private HttpManager httpManger;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backpassword_second_email);
		account = getIntent().getStringExtra("account");
		userstatus = getIntent().getStringExtra("userstatus");
		// Created once and reused for every 507 request from this screen.
		httpManger = new HttpManager(BackPasswordEmailActivity.this, mHandler);
		initRes();
		// A status of "0" shows and requires the ID field. Any other value, including null when
		// the extra is missing, hides it and skips its checks.
		if("0".equals(userstatus)){
			 edit_sfz.setVisibility(View.VISIBLE);
		}else{
			 edit_sfz.setVisibility(View.GONE);
		}
	}
	
	private void initRes() {
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_email = (TextView) findViewById(R.id.text_email);
		edit_code = (EditText) findViewById(R.id.edit_code);
		 edit_sfz = (EditText) findViewById(R.id.edit_sfz);
		btn_next = (Button) findViewById(R.id.btn_next);
		
		text_title.setText("输入验证码");
		
		text_email.setText(getString(R.string.backpassword_email_hint, account));
		
		btn_left.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
			
		case R.id.btn_next:
			if(checkAll()){
				sendSMSAndRealname();
			}
			
			break;
		}
	}
	
	@Override
	protected void onPostHandle(int what, Object obj, boolean isSucess, int status) {
		super.onPostHandle(what, obj, isSucess, status);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isSucess) {
			switch (what) {
			case 507:
				// Only results with status 0 are processed. A retflag other than 0, 1 or 2
				// produces no feedback.
				if (status == 0) {
					JSONObject json = ((JSONObject) obj);
					int retflag = json.optInt("retflag");
					if(retflag == 1){//验证成功
						Intent intent = new Intent(BackPasswordEmailActivity.this, BackPasswordThirdActivity.class);
						// The entered code is passed on as "smsIdCode" for the next step.
						intent.putExtra("smsIdCode", edit_code.getText().toString());
						startActivity(intent);
					}else if(retflag == 0){//验证失败
						ToastUtils.makeText(BackPasswordEmailActivity.this, "验证码不正确", Toast.LENGTH_LONG).show();
					}else if(retflag == 2){//身份证帐号不一致
						ToastUtils.makeText(BackPasswordEmailActivity.this, "身份证帐号不一致", Toast.LENGTH_LONG).show();
					}
				}
				break;
			default:
				break;
			}
		}else{
			NetworkUtils.showNetWorkError(this);
		}
	}
	
	/**
	 * 判断验证码和身份证输入
	 * @return
	 */
	private boolean checkAll(){
		Boolean flag = false;
		// Validation stops at the first failure: empty code, then, only when userstatus is "0", an
		// empty or badly formatted ID field.
		if ((edit_code.getText() == null || "".equals(edit_code.getText().toString()))) {
			ToastUtils.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
		} else if("0".equals(userstatus) && (edit_sfz.getText() == null || "".equals(edit_sfz.getText().toString()))) {
			ToastUtils.makeText(this, "请输入实名身份证", Toast.LENGTH_LONG).show();
		} else if("0".equals(userstatus) && !CheckRule.checkShenfenzheng(edit_sfz.getText().toString())) {
			ToastUtils.makeText(this, "身份证输入格式不正确", Toast.LENGTH_LONG).show();
		}else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 发送验证码和实名比较
	 */
	private void sendSMSAndRealname(){
		//smsIdCode  验证码
		//idNumber  用户身份证号
		//realnameState 实名状态
		if (null != mPopupDialog && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("smsIdCode", edit_code.getText().toString());
		// idNumber is always present in the request, as an empty string when the ID field is
		// hidden. realnameState echoes the status received from the previous screen.
		if("0".equals(userstatus)){
			params.put("idNumber", edit_sfz.getText().toString());
		}else{
			params.put("idNumber", "");
		}
		params.put("sendType", "1");
		params.put("realnameState", userstatus);
		
		httpManger.httpRequest(507, params);
	}
}
