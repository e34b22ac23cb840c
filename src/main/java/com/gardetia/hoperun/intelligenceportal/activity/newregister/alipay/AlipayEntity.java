/*
 * Runs the Alipay account authorisation flow. The caller builds an instance with the
 * server-supplied appid, pid and private key, then calls auth. auth builds the parameter string,
 * signs it with SHA256withRSA, runs the blocking SDK call on a new thread and posts the result
 * back through the handler. The handler therefore receives the result on its own looper.
 */
package com.gardetia.hoperun.intelligenceportal.activity.newregister.alipay;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.AuthTask;
import com.gardetia.pukou.activities.register.AuthResult;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.UUID;

/**
 * 支付宝授权：用服务器下发的 appid、pid 和私钥拼出并签名授权参数，调起支付宝授权，
 * 结果以 Message(what = 0, obj = AuthResult) 交给 handler。
 */
public class AlipayEntity {

	/**
	 * The what value the receiving handler must match to recognise an authorisation result.
	 */
	private static final int SDK_AUTH_FLAG = 0;

	private final Activity activity;
	private final String privateKey;
	private final String appid;
	private final String pid;
	private final Handler handler;

	/**
	 * Instances come only from getInstance, which creates a new object on each call.
	 */
	private AlipayEntity(Activity activity, String privateKey, String appid, String pid, Handler handler) {
		this.activity = activity;
		this.privateKey = privateKey;
		this.appid = appid;
		this.pid = pid;
		this.handler = handler;
	}

	public static AlipayEntity getInstance(Activity activity, String privateKey, String appid, String pid,
			Handler handler) {
		return new AlipayEntity(activity, privateKey, appid, pid, handler);
	}

	/**
	 * 调起支付宝授权（在子线程中进行）
	 */
	public void auth() {
		// The parameters are built and signed on the calling thread; only the SDK call runs on the
		// worker thread.
		final String authInfo = buildAuthInfo();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// authV2 blocks until the user finishes in Alipay, which is why it runs off the
				// main thread; true asks the SDK to show its loading UI.
				Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
				Message msg = new Message();
				msg.what = SDK_AUTH_FLAG;
				msg.obj = new AuthResult(result);
				// The handler delivers the message on its own looper, so the receiver can update
				// the UI.
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 授权参数，末尾附 RSA2 签名；私钥无效时不带签名
	 */
	private String buildAuthInfo() {
		// Each call adds a fresh target_id (a 32-character UUID without dashes), so no two auth
		// requests carry the same parameter string.
		String content = "apiname=com.alipay.account.auth&app_id=" + appid + "&app_name=mc&auth_type=AUTHACCOUNT"
				+ "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=" + pid
				+ "&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2&target_id="
				+ UUID.randomUUID().toString().replace("-", "");
		String sign = sign(content);
		// Base64 output can contain '+', '/' and '=', so the signature is URL-encoded before it is
		// appended.
		return sign == null ? content : content + "&sign=" + Uri.encode(sign);
	}

	private String sign(String content) {
		try {
			// privateKey must be Base64 text of a PKCS#8 RSA key; any decode or key error lands in
			// the catch below.
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps line breaks out of the signature, so it fits on the single parameter
			// line.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// A null result makes buildAuthInfo send the parameters without a signature.
			return null;
		}
	}
}
