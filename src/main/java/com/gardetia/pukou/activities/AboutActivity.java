/*
 * Shows the about screen, which has the app version, the service hotline from config, links that
 * open the feedback, agreement and privacy H5 pages, a hotline call, and a version check the user
 * can start by tapping. onCreate fills the version label from the server version already cached in
 * the static ZjsyApplication.serverVersion. Tapping the version row sends request 100033.
 * onPostHandle handles the reply: it writes the new server version back to that shared static
 * field and updates the label. The isShow flag is set before the reply arrives, so that reply
 * alone may show a toast.
 */
package com.gardetia.pukou.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.PermissionUtils;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.VersionCompareUtil;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ConfigManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
	/** 关于我们 */
	private RelativeLayout layoutAbout;

	/**
	 * Sends the version request. onPostHandle in this class matches the reply by the same message
	 * id, 100033.
	 */
	private HttpManager http;
	/**
	 * 使用协议
	 */
	private RelativeLayout layoutAgreement;
	private RelativeLayout layoutPrivacy;
	/** 服务热线 */
	private RelativeLayout layoutTel;
	/** 返回上一层 */
	private RelativeLayout layoutBack;
	/** 标题 */
	private TextView textTitle;
	/**
	 * 电话号码
	 */
	private TextView textTel;
	/**
	 * The installed version, read once in onCreate and shown with a "V" prefix.
	 */
	private String appV;
	private RelativeLayout rel_version;
	private TextView tv_appversion;
	private TextView tv_version;
	/**
	 * True only from a tap on the version row until the first reply that toasts or finds an
	 * update, so the toast appears only for a check the user started.
	 */
	private boolean isShow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zjsy_about);
		http=new HttpManager(this, mHandler);
		appV=IpApplication.getInstance().getAppVersion();
		layoutBack = (RelativeLayout) findViewById(R.id.zjsy_itemtop_back);
		rel_version= (RelativeLayout) findViewById(R.id.rel_version);
		layoutAbout = (RelativeLayout) findViewById(R.id.zjsy_about_about);
		layoutAgreement = (RelativeLayout) findViewById(R.id.zjsy_about_agreement);
		layoutPrivacy = (RelativeLayout) findViewById(R.id.zjsy_about_privacy);
		layoutTel = (RelativeLayout) findViewById(R.id.zjsy_about_tel);
		textTitle = (TextView) findViewById(R.id.zjsy_itemtop_title);
		textTel = (TextView) findViewById(R.id.zjsy_about_teltext);
		tv_version= (TextView) findViewById(R.id.tv_version);
		tv_appversion= (TextView) findViewById(R.id.tv_appversion);
		rel_version.setOnClickListener(this);
		layoutAbout.setOnClickListener(this);
		layoutAgreement.setOnClickListener(this);
		
		layoutPrivacy.setOnClickListener(this);
		layoutTel.setOnClickListener(this);
		textTitle.setText("关于我们");
		layoutBack.setOnClickListener(this);
		//服务热线电话号码
		String phone = ConfigManager.getConfig(this, "service_tel");
		textTel.setText(phone);
		tv_appversion.setText("V"+appV);
		// Both versions must be non-null and non-empty; otherwise the label keeps whatever the
		// layout defines. Only a compareVersion result of 1 (server newer) gives the red
		// find-new-version text. Any other result shows the up-to-date text.
		if(ZjsyApplication.serverVersion!=null&&IpApplication.getInstance().getAppVersion()!=null&&!"".equals(ZjsyApplication.serverVersion)&&!"".equals(IpApplication.getInstance().getAppVersion())){
			if(VersionCompareUtil.compareVersion(ZjsyApplication.serverVersion, IpApplication.getInstance().getAppVersion())==1){
				tv_version.setText(R.string.find_newversion);
				tv_version.setTextColor(getResources().getColor(R.color.update_red));
			}else{
				tv_version.setText(getResources().getString(R.string.isnewversion));
				tv_version.setTextColor(getResources().getColor(R.color.zjsy_maincolor_seconddesciption));
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		//返回上一层
		if (id == R.id.zjsy_itemtop_back) {
			finish();
		} else if (id == R.id.rel_version) {
			checkversion();
		}else if(id == R.id.zjsy_about_about) {//意见反馈
			ZjsyNetUtil.openH5Module(this,
					"about","意见反馈",ConfigManager.getConfig(this, "introduction_page_url"));
		}else if(id == R.id.zjsy_about_agreement) {// 使用协议
			//使用协议H5地址
			String agreement_url = ConfigManager.getConfig(this, "use_agreement_url");
			ZjsyNetUtil.openH5Module(this,
					"about","使用协议",TextUtils.isEmpty(agreement_url) ? "http://203.0.113.10:40021/static/html/yszc/index1.html" : agreement_url);
		}else if(id == R.id.zjsy_about_privacy) {//隐私协议
			//隐私协议H5地址
			String privacy_url = ConfigManager.getConfig(this, "use_privacy_url");
			ZjsyNetUtil.openH5Module(this,
					"about","隐私协议",TextUtils.isEmpty(privacy_url) ? "http://203.0.113.10:40021/static/html/yszc/index.html" : privacy_url);
		} else if (id == R.id.zjsy_about_tel) {// 拨打服务热线
			// CALL_PHONE is requested first because ACTION_CALL dials at once instead of opening
			// the dialer.
			XXPermissions.with(AboutActivity.this)
					.permission(Manifest.permission.CALL_PHONE)
					.request(new OnPermission() {

						@Override
						public void hasPermission(List<String> granted, boolean all) {
							// 拨打电话功能
							try {
								String phone = ConfigManager.getConfig(AboutActivity.this,
										"service_tel");
								// A null or empty hotline makes the tap do nothing, even though
								// permission was granted.
								if (phone != null && !phone.equals("")) {
									ConstRegister.isShowGrid = true;

									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_CALL);
									intent.setData(Uri.parse("tel:" + phone));
									startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void noPermission(List<String> denied, boolean never) {
							// never is true when the permission was denied permanently, so only a
							// manual grant helps. Otherwise the denied permissions are reported.
							if (never) {
								ToastUtils.makeText(AboutActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
							} else {
								PermissionUtils.showPermissionDeniedToast(AboutActivity.this,
										denied);
							}

						}
					});

		}
	}

	/**
	 * 检查版本更新
	 */
	private void checkversion() {
		Map<String, String> param = new HashMap<String, String>();
		// The only request parameter is a timestamp under "t"; the version request is not signed.
		param.put("t", VolleyUtil.getDate());
		http.httpRequest(100033, param);
		// Set after sending; the reply is handled later through onPostHandle, so it still sees
		// true.
		isShow=true;
	}

	@Override
	protected void onPostHandle(int messageid, Object result, int status, String errorMessage) {
		super.onPostHandle(messageid, result, status, errorMessage);
		if (ZjsyNetUtil.isSuccess(status)) {
			if (messageid==100033){
				ZjsyParseResponse  appbaseInfo=(ZjsyParseResponse) result;
				// A JSON null payload prints as "null" and is treated as "already newest".
				if(!appbaseInfo.getData().toString().equals("null")){
					// Stored in the shared static field, so the next onCreate here reads the fresh
					// server version.
					ZjsyApplication.serverVersion=((JSONObject)appbaseInfo.getData()).optString("versionNum");
					if(VersionCompareUtil.compareVersion(ZjsyApplication.serverVersion, IpApplication.getInstance().getAppVersion())==1){
						tv_version.setText(R.string.find_newversion);
						tv_version.setTextColor(getResources().getColor(R.color.update_red));
						// No toast when an update is found, because the red label already says so.
						isShow=false;
					}else{
						tv_version.setText(getResources().getString(R.string.isnewversion));
						tv_version.setTextColor(getResources().getColor(R.color.zjsy_maincolor_seconddesciption));
						if(isShow){
							ToastUtils.makeText(this, getResources().getString(R.string.isnewversion), Toast.LENGTH_SHORT).show();
							isShow=false;
						}
					}
				}else{
					tv_version.setText(getResources().getString(R.string.isnewversion));
					tv_version.setTextColor(getResources().getColor(R.color.zjsy_maincolor_seconddesciption));
					if(isShow){
						ToastUtils.makeText(this, getResources().getString(R.string.isnewversion), Toast.LENGTH_SHORT).show();
						isShow=false;
					}
				}
			}
		}else{
			// A failed check the user started is told as failed, not as the newest version.
			if (messageid==100033){
					if(isShow){
						ToastUtils.makeText(this, "请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
						isShow=false;
					}
			}
		}

	}


}
