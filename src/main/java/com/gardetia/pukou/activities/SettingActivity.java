/*
 * Runs the settings screen: it shows the app version, cache size and push toggle, and shows either
 * the guest or the registered-user layout. Every row click goes through the single onClick switch.
 * Network actions (version check, share info, push-id removal) are sent through the shared
 * HttpManager with numeric request codes, and their outcomes return to onPostHandle, which
 * branches on the same codes. Logging out sends the push-id removal, calls ZjsyApplication.logOut
 * and closes the screen.
 */
package com.gardetia.pukou.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.utils.FileUtils;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.hoperun.intelligenceportal_demo.util.DataDictionary;
import com.gardetia.hoperun.intelligenceportal_extends.recorddb.RecordManager;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;
import com.gardetia.pukou.utils.share.ShareUtil;
import com.gardetia.pukou.views.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_logout;
	private RelativeLayout layoutBack;
	private TextView textTitle;
	private CheckBox checkbox;
	private RelativeLayout layoutGuest;
	private RelativeLayout layoutRegistUser;
	private RelativeLayout layoutLogin;
	private RelativeLayout rel_clear;
	private TextView tv_cache;
	private TextView tv_version;
	private RelativeLayout rel_version;
	private RelativeLayout rel_about;
	private RelativeLayout rel_tjhy;
	/**
	 * Built in onCreate with the activity's handler; requests sent here come back to onPostHandle
	 * tagged with their request code.
	 */
	private HttpManager http;
	private String appVersion;
	private boolean isShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// http must exist before setListener, because clicks on the version and share rows send
		// requests through it.
		http = new HttpManager(this, mHandler);
		initView();
		setListener();
	}

	private void initView() {
		tv_logout = (TextView) findViewById(R.id.tv_logout);
		rel_about = (RelativeLayout) findViewById(R.id.rel_about);
		layoutBack = (RelativeLayout) findViewById(R.id.zjsy_itemtop_back);
		textTitle = (TextView) findViewById(R.id.zjsy_itemtop_title);// 头部
		// The title is taken from the launching Intent's "title" extra.
		textTitle.setText(getIntent().getStringExtra("title"));

		checkbox = (CheckBox) findViewById(R.id.checkbox);// 接收消息

		layoutGuest = (RelativeLayout) findViewById(R.id.zjsy_settings_guestlayout);
		layoutRegistUser = (RelativeLayout) findViewById(R.id.zjsy_settings_registuserlayout);
		layoutLogin = (RelativeLayout) findViewById(R.id.zjsy_settings_login);
		rel_clear = (RelativeLayout) findViewById(R.id.rel_clear);
		tv_cache = (TextView) findViewById(R.id.tv_cache);
		tv_version = (TextView) findViewById(R.id.tv_version);
		rel_version = (RelativeLayout) findViewById(R.id.rel_version);
		rel_tjhy = (RelativeLayout) findViewById(R.id.rel_tjhy);

		// 初始化版本号
		tv_version.setText("V"
				+ IpApplication.getInstance().getAppVersion());

		// Only user type "1" gets the guest layout; any other value, including null, gets the
		// registered layout, and "1".equals keeps a null type from throwing.
		if ("1".equals(ZjsyApplication.getInstance().getUserType())) {
			layoutGuest.setVisibility(View.VISIBLE);
			layoutRegistUser.setVisibility(View.GONE);
		} else {
			layoutRegistUser.setVisibility(View.VISIBLE);
			layoutGuest.setVisibility(View.GONE);
		}

		// A stored "true" means push was switched off, so the box starts unchecked; a missing or
		// any other value checks it. This runs before setListener attaches the change listener, so
		// setting the box here makes no JPush calls.
		if ("true".equals(DataDictionary.newInstance(
				SettingActivity.this).getDataDictionaryUser(
						"user_stoppush"))) {
			checkbox.setChecked(false);
		} else {
			checkbox.setChecked(true);
		}

		// 设置缓存大小
		tv_cache.setText(FileUtils.getCachedFileSize(SettingActivity.this));
	}

	private void setListener() {
		tv_logout.setOnClickListener(this);
		rel_about.setOnClickListener(this);
		layoutBack.setOnClickListener(this);
		layoutLogin.setOnClickListener(this);
		rel_clear.setOnClickListener(this);
		rel_version.setOnClickListener(this);
		rel_tjhy.setOnClickListener(this);

		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// 接收消息
					if (JPushInterface.isPushStopped(SettingActivity.this.getApplicationContext())){
						DataDictionary.newInstance(SettingActivity.this)
						.saveDataDictionaryUser("user_stoppush", "false");
						JPushInterface.resumePush(SettingActivity.this.getApplicationContext());
					}

				} else {
					// 不接收消息
					if (!JPushInterface.isPushStopped(SettingActivity.this.getApplicationContext())){
						DataDictionary.newInstance(SettingActivity.this)
						.saveDataDictionaryUser("user_stoppush", "true");
						JPushInterface.stopPush(SettingActivity.this.getApplicationContext());
					}

				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_about:
			startActivity(new Intent(SettingActivity.this, AboutActivity.class));
			break;
		case R.id.tv_logout: {
			final CustomDialog dialog = new CustomDialog(this, "退出", "确定退出应用吗？", "确定", "取消");
			dialog.show();
			dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

				@Override
				public void doConfirm() {
					dialog.dismiss();
					// The push-id removal is built before logOut runs, so it uses the current
					// token, user id and registId.
					deleteRegistId();
					ZjsyApplication.getInstance().logOut(SettingActivity.this);
					RecordManager.getInstance(SettingActivity.this).addRecord(
							"logout", "", "");
					SettingActivity.this.finish();
				}

				@Override
				public void doCancel() {
					dialog.dismiss();
				}
			});
			break;
		}
		case R.id.zjsy_itemtop_back:
			finish();
			break;
		// Unlike the logout button, this row only calls logOut and leaves the screen open.
		case R.id.zjsy_settings_login:
			ZjsyApplication.getInstance().logOut(SettingActivity.this);
			break;
		case R.id.rel_clear: {
			final CustomDialog dialog = new CustomDialog(this, "提示", "将清除使用过程中的图片、文件等相关缓存",
					"确定", "取消");
			dialog.show();
			dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

				@Override
				public void doConfirm() {
					dialog.dismiss();
					// If clearing throws, the error is only logged, and the size label below is
					// still refreshed so it shows whatever cache remains.
					try {
						NetworkUtils.clearCookies();
						FileUtils.clearCacheFiles(SettingActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					tv_cache.setText(FileUtils.getCachedFileSize(SettingActivity.this));
				}

				@Override
				public void doCancel() {
					dialog.dismiss();
				}
			});
			break;
		}
		case R.id.rel_version:
			checkversion();
			break;
		case R.id.rel_tjhy:
			requestShareInfo();
			break;
		}
	}

	// 版本检查
	private void checkversion() {
		// Sends request 100033 with a timestamp; onPostHandle has no case for it, so success does
		// nothing there and failure shows the generic network error.
		Map<String, String> map = new HashMap<String, String>();
		map.put("t", VolleyUtil.getDate());
		http.httpRequest(100033, map);
		isShow = true;
	}

	@Override
	protected void onPostHandle(int requestCode, Object object,
			int errorCode, String errorMsg) {
		super.onPostHandle(requestCode, object, errorCode, errorMsg);
		// Success and failure are handled in separate switches on the same request codes.
		if (ZjsyNetUtil.isSuccess(errorCode)) {
			switch (requestCode) {
			// Result of getcancellation: the stored account is blanked, the user is logged out and
			// the screen closes.
			case 100090:
				ZjsyDataDictionary.getInstance(getApplicationContext()).saveDataDictionary("user_account", "");
				ZjsyApplication.getInstance().logOut(SettingActivity.this);
				finish();
				break;
			// The push-id removal result is ignored on success and on failure, so logout never
			// waits on it or reports it.
			case 100083:
				break;
			case 100014:
				ZjsyParseResponse tjhyResponse = (ZjsyParseResponse) object;
				// The share fields are read from the response's "data" object; optString yields an
				// empty string for any absent key.
				JSONObject infoJsonObject = tjhyResponse.getJsonObj().optJSONObject("data");
				String shareTitle = infoJsonObject.optString("share_title");
				String shareUrl = infoJsonObject.optString("share_url");
				String shareText = infoJsonObject.optString("share_msg");
				infoJsonObject.optString("share_key");
				ShareUtil.showShare(this, shareTitle, shareText, shareUrl, null);
			default:
				break;
			}
		} else {
			switch (requestCode) {
			case 100014:
				ToastUtils.makeText(SettingActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
				break;
			case 100083:
				break;
			default:
				// Any other failed request, such as 100033 or 100090, goes to the shared
				// network-error display.
				ZjsyNetUtil.showNetworkError(SettingActivity.this, requestCode, errorCode, errorMsg);
				break;
			}
		}

	}

	// 注销
	private void getcancellation() {
		// Sends the stored user id under request code 100090, whose success case in onPostHandle
		// clears the account and logs out.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", ZjsyDataDictionary.getInstance(this).getDataDictionary("user_id"));
		http.httpRequest(100090, map);
	}

	// 删除registid
	private void deleteRegistId() {
		Map<String, String> map = new HashMap<String, String>();
		// The stored access token is sent under the "refresh_token" key, together with the user id
		// and the push registration id, as request 100083.
		map.put("refresh_token", ZjsyDataDictionary.getInstance(getApplicationContext()).getDataDictionary("user_accessToken"));
		map.put("userId", ZjsyDataDictionary.getInstance(this).getDataDictionary("user_id"));
		map.put("registId", ZjsyApplication.registerId);
		http.httpRequest(100083, map);
	}

	// 请求文本分享数据
	private void requestShareInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", "cs");
		map.put("t",VolleyUtil.getDate());
		map.put("sign_type", "md5");
		// The sign is computed from the map once share_key, t and sign_type are in it but before
		// sign itself is added, so the signature never covers its own value; adding parameters
		// after this line would leave them unsigned.
		map.put("sign", MD5.getMD5(ParamUtils.getSign(map)));
		http.httpRequest(100014, map);

	}
}
