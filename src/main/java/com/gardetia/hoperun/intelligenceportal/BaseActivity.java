/*
 * Base screen for the portal's activities. It reapplies the primary status bar colour each time
 * content is set, and gives subclasses empty result hooks to override. It also decides whether to
 * open the upgrade page: it compares the server's version string with the installed version name
 * from IpApplication, and only when the server is newer does it start UpdDialogActivity with the
 * four string extras that page reads.
 */
package com.gardetia.hoperun.intelligenceportal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.gardetia.hoperun.intelligenceportal.activity.updateapp.UpdDialogActivity;
import com.gardetia.pukou.R;
import com.gardetia.pukou.utils.VersionCompareUtil;

import org.json.JSONObject;

/**
 * 所有页面的基类：请求结果回调、状态栏和版本升级判断。
 */
public class BaseActivity extends FragmentActivity {

	/** 等待框，由子类创建 */
	public Dialog mPopupDialog;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The colour is applied after the layout is attached, so a subclass that overrides
		// setStatusBar sees its own colour win each time either overload is called.
		setStatusBar();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		setStatusBar();
	}

	/**
	 * 设置状态栏颜色，页面可重写
	 */
	protected void setStatusBar() {
		// setStatusBarColor exists only from API 21, so older devices keep the theme's own status
		// bar.
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
		}
	}

	/**
	 * 请求结果：请求标识、结果对象、结果码、提示信息
	 */
	protected void onPostHandle(int what, Object obj, int code, String msg) {
	}

	/**
	 * Empty by default; a subclass overrides whichever overload its request handling calls.
	 */
	protected void onPostHandle(int what, Object obj, boolean isSuccess, int status) {
	}

	protected void onPostHandle(int what, Object obj, boolean isSuccess, int status, String msg) {
	}

	/**
	 * 服务端版本号高于当前版本时打开升级提示页面（force 为 "1" 时强制升级，没有"暂不更新"），返回是否已打开
	 */
	public boolean openUpdateDialog(Activity activity, JSONObject versionJson) {
		// With no version data there is nothing to compare, so the page is not opened.
		if (versionJson == null) {
			return false;
		}
		try {
			// Only a compare result of exactly 1 opens the page; equal, lower or any other result
			// returns false. An empty installed version name (see getAppVersion) is still passed
			// in as is.
			if (VersionCompareUtil.compareVersion(versionJson.optString("versionNum"),
					IpApplication.getInstance().getAppVersion()) != 1) {
				return false;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}
		// The extra keys here must match the ones UpdDialogActivity reads; the "force" value is
		// passed through untouched as a string.
		Intent intent = new Intent(activity, UpdDialogActivity.class);
		intent.putExtra("versionName", versionJson.optString("versionName"));
		intent.putExtra("upgradeHints", versionJson.optString("upgradeHints"));
		intent.putExtra("downloadUrl", versionJson.optString("downloadUrl"));
		intent.putExtra("force", versionJson.optString("force"));
		activity.startActivity(intent);
		return true;
	}
}
