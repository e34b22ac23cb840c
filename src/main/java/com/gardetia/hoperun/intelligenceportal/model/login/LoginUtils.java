/*
 * Manages the login session's client state. saveLoginStatus takes the login response JSONObject
 * and clears old cookies and activities. It then copies the response fields into the IpApplication
 * singleton, global static flags and two private preference files. loginIntent clears the login
 * flag, records loginout=1 in the same spName file, stops the XMPP service and opens
 * LoginActivity.
 */
package com.gardetia.hoperun.intelligenceportal.model.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.gardetia.hoperun.intelligenceportal.BaseActivity;
import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal.constants.Constants;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.pukou.activities.LoginActivity;

import org.json.JSONObject;

public class LoginUtils {
	private static int blnRemindPas = 0;// 记住密码

	/**
	 * object must be a JSONObject or the cast fails with ClassCastException. Missing keys do not
	 * throw: optString gives an empty string, so absent fields are stored empty rather than null.
	 */
	public static void saveLoginStatus(Context mContext, Object object) {
		// Cookies and activities from the previous session are cleared before any new session
		// value is written.
		NetworkUtils.clearCookies();
		IpApplication.getInstance().removeALLActivity();
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				"spName", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		blnRemindPas = sharedPreferences.getInt("blnRemindPas", 1);
		JSONObject obj = (JSONObject) object;
		// 保存userId
		IpApplication.getInstance().setUserId(obj.optString("userId"));
		// 是否有业务员权限
		IpApplication.getInstance().setIsRoleAuth(obj.optString("isRoleAuth"));
		// 保存用户名
		editor.putString("username", obj.optString("mobile"));
		// 保存手机号
		IpApplication.getInstance().setTelPhone(obj.optString("mobile"));
		// 保存身份证号
		IpApplication.getInstance().setIdNumber(obj.optString("idNumber"));
		editor.commit();
		IpApplication.getInstance().setUserIdStr(IpApplication.getInstance().getCurUserId());

		IpApplication.getInstance().setSessionToken(
				obj.optString("sessionToken"));
		IpApplication.getInstance().setSessionRandom(
				obj.optString("sessionRandom"));
		IpApplication.getInstance().setSessionLoginName(
				obj.optString("loginName"));
		IpApplication.getInstance().setRealNameState(
				obj.optString("realNameState"));
		IpApplication.getInstance().setHasLianTong(
				obj.optString("hasLianTong"));
		IpApplication.getInstance().setDevelopFlag(
				obj.optString("developFlag"));
		IpApplication.getInstance().setCurTokenStatus(
				IpApplication.TokenStatus_NO);
		IpApplication.getInstance().setSPData("verifyToken", obj.optString("token"));

		// 保存网格码
		IpApplication.getInstance().setSqured(obj.optString("squred"));
		// Copies the current user id into a static and sets the global login flag, so readers of
		// these statics see the new session.
		Constants.CurUserId = IpApplication.getInstance().getCurUserId();
		ConstRegister.isLogin = true;
		IpApplication.MY_NICKNAME = obj.optString("userName");
		IpApplication.getInstance().setUserName(IpApplication.MY_NICKNAME);

		// 本地保存网格码
		IpApplication.getInstance().setSqured(obj.optString("squred"));
		// This file name uses the login name set earlier in this method, so it must follow
		// setSessionLoginName; a login name of abc gives the file setting_date_abc.
		SharedPreferences.Editor preferences = mContext.getSharedPreferences(
				"setting_date_" + IpApplication.getInstance().getSessionLoginName(),
				Context.MODE_PRIVATE).edit();
		preferences.putString("gridpassword", IpApplication.getInstance()
				.getSqured());

		preferences.commit();
	}

	/**
	 * 跳进登录界面
	 */
	public static void loginIntent(BaseActivity mActivity) {
		// finish only schedules the activity's destruction, so mActivity can still launch
		// LoginActivity at the end of this method.
		ConstRegister.isLogin = false;
		mActivity.finish();
		// Writes loginout=1 into the spName file that saveLoginStatus also uses, committed
		// synchronously.
		mActivity.getApplication()
				.getSharedPreferences("spName", Context.MODE_PRIVATE).edit()
				.putInt("loginout", 1).commit();
		IpApplication.getInstance().stopXmppService();

		IpApplication.getInstance().killOtherActivities(
				LoginActivity.getInstance());
		mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
	}
}
