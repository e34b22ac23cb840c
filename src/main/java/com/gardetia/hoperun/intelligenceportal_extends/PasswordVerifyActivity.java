/*
 * Asks the signed-in user to re-enter their password and sends its MD5 as signed request 100024.
 * On success, the onlyVerify extra decides the next step: either return RESULT_OK to the caller,
 * or finish, send the verifyId extra to the application's verify handler and drop this class from
 * the application's activity list. The gesture checkbox sets VerifyType and opens the gesture
 * input screen when no gesture cipher is stored. When a cipher already exists in the
 * non-onlyVerify path, request 100015 is also sent, and its success flips the stored
 * user_gestureEnabled flag. A second onPostHandle overload handles session 37 responses by their
 * resultFlag in the same two modes.
 */
package com.gardetia.hoperun.intelligenceportal_extends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal.utils.FileOperator;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.hoperun.intelligenceportal.utils.SettingSharedPreferUtil;
import com.gardetia.hoperun.intelligenceportal.utils.gird.GridInputActivity;
import com.gardetia.hoperun.intelligenceportal.utils.gird.GridStringUtil;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.NewMainActivity;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.utils.ImgUtils;
import com.gardetia.pukou.utils.NewStatusBarUtil;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：身份验证密码
 * 
 */
public class PasswordVerifyActivity extends BaseActivity implements
		View.OnClickListener {
	
	private TextView login_toast;
	// 密码
	private EditText edit_password;
	// 登陆键
	private Button btn_login;
	//开启手势密码
	private CheckBox checkBoxGesture;
	//找回手势密码 
	private TextView text_backpassword;
	//切换其他账号
	private TextView textOther;
	private TextView textGesture;
	
	private ImageView head_image;
	
	// 用户手势密码和登陆密码数据传递
	private SharedPreferences sp;
	/**
	 * Path of a user.jpg under FileOperator.filePath, in a folder named by the current user id; it
	 * is computed when the activity object is constructed.
	 */
	String fileName = FileOperator.filePath + "/" +
						IpApplication.getInstance().getCurUserId()+ "/user.jpg";
	/* 是否输入后退出 */
	private boolean isInput;

	private int blnRemindPas;
	private int blnAutoLogin = 1;
	private String gridtype;
	/**
	 * Read from the launching intent; defaults to false, which selects the finish-and-notify path.
	 */
	private boolean onlyVerify;// 仅验证，不跳转其他界面
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passwordverify);

		onlyVerify = getIntent().getBooleanExtra("onlyVerify", false);		

		isInput = false;
		sp = getSharedPreferences("spName", Context.MODE_PRIVATE);
		initRes();
		setLinstener();
		showInfo();
	}

	/**
	 * 初始化资源
	 */
	private void initRes() {
		head_image =(ImageView) findViewById(R.id.head_image);
		login_toast = (TextView) findViewById(R.id.login_toast);
		checkBoxGesture = (CheckBox) findViewById(R.id.checkBoxGesture);
		textGesture = (TextView) findViewById(R.id.textGesture);
		btn_login = (Button) findViewById(R.id.btn_login);
		text_backpassword = (TextView) findViewById(R.id.text_backpassword);
		textOther = (TextView) findViewById(R.id.textOther);
		edit_password = (EditText) findViewById(R.id.edit_password);
		
		
		// The checkbox starts unchecked on every launch, so gesture handling after login happens
		// only if the user ticks it.
		checkBoxGesture.setChecked(false);
		
	}

	/**
	 * 设置监听器
	 */
	private void setLinstener() {
		btn_login.setOnClickListener(this);
		text_backpassword.setOnClickListener(this);
		textOther.setOnClickListener(this);
		
		// Ticking the checkbox only recolors its label; the checked state is read later, when a
		// response arrives.
		checkBoxGesture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					textGesture.setTextColor(getResources().getColor(R.color.verify_blue));
				}else{
					textGesture.setTextColor(getResources().getColor(R.color.color_6));
				}
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			sendLogin();
			break;
		case R.id.text_backpassword:
			ZjsyApplication.getInstance().logOut(this);
			IpApplication.getInstance().clearOpenModuleExtraParams();
			break;
		case R.id.textOther:
			// Unlike text_backpassword, this also clears the stored user_account value before
			// logging out.
			ZjsyDataDictionary.getInstance(this).saveDataDictionary("user_account","");
			ZjsyApplication.getInstance().logOut(this);
			IpApplication.getInstance().clearOpenModuleExtraParams();
			break;
		}
	}

	/**
	 * 显示账号和姓名
	 */
	private void showInfo(){
		String username = getSharedPreferences("spName", MODE_PRIVATE).getString("username", "");
		String user_name = ZjsyDataDictionary.getInstance(this).getDataDictionary("user_name");
		// Prefers the stored display name user_name and falls back to "username" from the spName
		// preferences.
		if(user_name!=null&&!user_name.equals("")){
			login_toast.setText(user_name);
		}else{
			login_toast.setText(username);
		}
		
		loadHeadIcon(head_image);
	}
	
	private void loadHeadIcon(ImageView imageView){
		String userurl = ZjsyDataDictionary.getInstance(this).getDataDictionary("user_avatorurl");
		// The avatar loads only when the URL is non-empty and not the literal text "null".
		if(userurl!=null&&!userurl.equals("")&&!userurl.equals("null")){
			ImgUtils.loadRoundImageSrc(imageView, userurl, 0);
		}
	}
	
	private void sendLogin() {
		String password = edit_password.getText().toString();
		// An empty password stops here with a toast, before the progress dialog or any request.
		if (password == null || "".equals(password)) {
			ToastUtils.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		if(mPopupDialog!=null&&!mPopupDialog.isShowing()){
			mPopupDialog.show();            
		}
		HttpManager manager = new HttpManager(this, mHandler);
		Map map = new HashMap();
		map.put("password", MD5.getMD5(password));
		map.put("t", VolleyUtil.getDate());
		map.put("sign_type", "md5");
		// The sign is computed from the map before "sign" is added, so it covers password, t and
		// sign_type, and its MD5 is then added as the sign field.
		String sign = ParamUtils.getSign(map);
		map.put("sign", MD5.getMD5(sign));
		manager.httpRequest(100024, map);
	}	
	
	@Override
	protected void onPostHandle(int id, Object result, int errorCode,
			String errorMessage) {
		super.onPostHandle(id, result, errorCode, errorMessage);
		// The progress dialog is dismissed before the result is examined, so it closes on both
		// success and error.
		if(mPopupDialog!=null&&mPopupDialog.isShowing()){
            mPopupDialog.dismiss();            
		}
		if (ZjsyNetUtil.isSuccess(errorCode)) {
			switch (id) {
			case 100024:
				// Every branch of this path returns RESULT_OK and finishes. With the checkbox
				// ticked, VerifyType becomes "1", and the gesture input screen opens first if no
				// user_gestureCipher is stored.
				if(onlyVerify){
					ConstRegister.From_Back = false;
					IpApplication.isBack = false;
					if (checkBoxGesture.isChecked()) {
						SettingSharedPreferUtil.setParam(this,"VerifyType","1");
						SharedPreferences setting = getSharedPreferences("setting_date_"+IpApplication.getInstance().getSessionLoginName(), Context.MODE_PRIVATE);
						String grid = ZjsyDataDictionary.getInstance(this).getDataDictionary("user_gestureCipher");
						if (GridStringUtil.isEmpty(grid)) {
							startActivity(new Intent(this, GridInputActivity.class));	
							setResult(Activity.RESULT_OK);
							finish();
						}else{
							setResult(Activity.RESULT_OK);
							finish();
						}
					}else{
						setResult(Activity.RESULT_OK);
						finish();
					}
				}else{
					ConstRegister.From_Back = false;
					IpApplication.isBack = false;
					if (checkBoxGesture.isChecked()) {
						String grid = ZjsyDataDictionary.getInstance(this).getDataDictionary("user_gestureCipher");
						// When no cipher is stored, the gesture input screen opens and VerifyType
						// becomes "0". When one exists, VerifyType becomes "1" and request 100015
						// may be sent. An unticked checkbox leaves VerifyType unchanged.
						if (GridStringUtil.isEmpty(grid)) {
							startActivity(new Intent(this, GridInputActivity.class));
							SettingSharedPreferUtil.setParam(this,"VerifyType","0");
						}else{
							SettingSharedPreferUtil.setParam(this,"VerifyType","1");
							requestModifyGridEnabled();
						}
					}
					finish();
					IpApplication.getInstance().getVerifyHandler()
					.sendEmptyMessage(getIntent().getIntExtra("verifyId", 0));
					setActivity(PasswordVerifyActivity.class);
				}
				break;
			case 100015:
				// Toggles the flag: "true" becomes "false", and any other value becomes "true" and
				// also sets VerifyType to "1".
				if("true".equals(ZjsyDataDictionary.getInstance(this).getDataDictionary("user_gestureEnabled"))){
					ZjsyDataDictionary.getInstance(this).saveDataDictionary("user_gestureEnabled","false");
				}else{
					ZjsyDataDictionary.getInstance(this).saveDataDictionary("user_gestureEnabled","true");
					SettingSharedPreferUtil.setParam(this, "VerifyType","1");
				}
				break;
			}
		} else {
			ZjsyNetUtil.showNetworkError(this, id, errorCode, errorMessage);
		}
	}
	/**
	 * 从集合中移除指定类的activity
	 */
	private void setActivity(Class activityClass) {
	      try
	      {
	        List<Activity>activityList = IpApplication.getInstance()
	      .getActivityList();
	        int i = 0;
	        
	        while (true)
	        {
	          if (i >= activityList.size())
	            return;
	          // 方法一,去除单个 
            if (activityList.get(i).getClass().equals(activityClass)) {
            	// remove(i--) followed by i+1 keeps i on the element that shifted into the removed
            	// slot, so adjacent matches are all removed. Example: [A, P, P, B] with P matching
            	// loses index 1 twice, ending as [A, B].
            	IpApplication.getInstance().getActivityList().remove(i--);
            }
	          i = i+1;
	        }
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	    }

	private void requestModifyGridEnabled(){
		// The request is skipped when user_gestureEnabled is already "true", so the toggle in the
		// 100015 handler only runs from a non-"true" state.
		if("true".equals(ZjsyDataDictionary.getInstance(this).getDataDictionary("user_gestureEnabled")))
			return;
		HttpManager manager = new HttpManager(this, mHandler);
	    	Map map = new HashMap();
	        map.put("gestureFlag", "1");
	        map.put("openid", ZjsyDataDictionary.getInstance(this).getDataDictionary("user_openid"));
	        map.put("t", VolleyUtil.getDate());
	        map.put("sign_type", "md5");
	 		String sign = ParamUtils.getSign(map);
	 		map.put("sign", MD5.getMD5(sign));
	 		
	        manager.httpRequest(100015, map);
	}
	@Override
	protected void onPostHandle(int sesseionId, Object result,boolean success, int errorCode) {
		super.onPostHandle(sesseionId, result,success, errorCode);
		if(mPopupDialog!=null&&mPopupDialog.isShowing()){
            mPopupDialog.dismiss();            
		}
		if (success) {
			switch (sesseionId){
			case 37:{
				JSONObject json = (JSONObject) result;
				int resultFlag = json.optInt("resultFlag");
				// A resultFlag of 2 or 3 only shows a message and keeps the user on this screen;
				// only 1 stores the returned token and userId.
				if (resultFlag == 2) {
					isInput = false;// 后退会提示
					ToastUtils.makeText(this, getResources().getString(R.string.login_user_not),Toast.LENGTH_LONG).show();
				} else if (resultFlag == 3) {
					isInput = false;// 后退会提示用户
					ToastUtils.makeText(this, getResources().getString(R.string.login_register_fail),Toast.LENGTH_LONG).show();
				} else if (resultFlag == 1) {
					if(onlyVerify){
						IpApplication.getInstance().setCurTokenStatus(IpApplication.TokenStatus_NO);
						// 保存令牌
						IpApplication.getInstance().setSPData("verifyToken",
								json.optString("token"));
						// 保存用户id
						IpApplication.getInstance().setUserId(
								json.optString("userId"));
						ConstRegister.From_Back = false;
						if (checkBoxGesture.isChecked()) {
							SettingSharedPreferUtil.setParam(this,"VerifyType","1");
							String settingName = "setting_date_"+IpApplication.getInstance().getSessionLoginName();
							SharedPreferences setting = getSharedPreferences(settingName, Context.MODE_PRIVATE);
							// This overload reads the gesture password from the per-login
							// setting_date_ preferences key gridpassword, not from
							// user_gestureCipher.
							String grid = setting.getString("gridpassword", "");
							if (GridStringUtil.isEmpty(grid)) {
								startActivity(new Intent(this, GridInputActivity.class));
								setResult(Activity.RESULT_OK);
								finish();
							}else{
								setResult(Activity.RESULT_OK);
								finish();
							}
						}else{
							setResult(Activity.RESULT_OK);
							finish();
						}
					}else{
						IpApplication.getInstance().setCurTokenStatus(IpApplication.TokenStatus_NO);
						IpApplication.getInstance().setSPData("verifyToken",
								json.optString("token"));
						IpApplication.getInstance().setUserId(
								json.optString("userId"));
						ConstRegister.From_Back = false;
						if (checkBoxGesture.isChecked()) {
							SettingSharedPreferUtil.setParam(this,"VerifyType","1");
							String settingName = "setting_date_"+IpApplication.getInstance().getSessionLoginName();
							SharedPreferences setting = getSharedPreferences(settingName, Context.MODE_PRIVATE);
							String grid = setting.getString("gridpassword", "");
							Intent intent = null;
							// The gesture input screen opens when no gesture password is stored;
							// otherwise the main screen opens in a new task.
							if (GridStringUtil.isEmpty(grid)) {
								intent = new Intent(this, GridInputActivity.class);
							}else{
								intent = new Intent(this, NewMainActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							startActivity(intent);
						}
						finish();
						IpApplication.getInstance().getVerifyHandler()
								.sendEmptyMessage(getIntent().getIntExtra("verifyId", 0));// 验证来源Id
						// A ticked checkbox already set VerifyType to "1" above, so only the
						// unticked case writes "0" here.
						if (!checkBoxGesture.isChecked()) {
							SettingSharedPreferUtil.setParam(this,"VerifyType","0");
						}
						// activity出栈
						setActivity(PasswordVerifyActivity.class);
					}
				}
			}
				break;
			default:
				break;
			}
		} else {
			if (sesseionId == 37) {
				// A failed session 37 request restores the user id from getUserIdStr before the
				// network error is shown.
				IpApplication.getInstance().setUserId(IpApplication.getInstance().getUserIdStr());
			}
			NetworkUtils.showNetWorkError(this);
		}
	}

	/**
	 * 点击返回键
	 */
	@Override
	public void onBackPressed() {
		
		// In onlyVerify mode, back reports RESULT_CANCELED to the caller; otherwise it goes to the
		// main screen. Both paths clear the module extra params.
		if(onlyVerify){
			setResult(Activity.RESULT_CANCELED);
			finish();
		}else{
			ZjsyApplication.getInstance().intentToMain(this);
		}

		IpApplication.getInstance().clearOpenModuleExtraParams();
		
	}

	@Override
	protected void setStatusBar() {
		NewStatusBarUtil.setStatusBar(this,getResources().getColor(R.color.white));
	}
	
}
