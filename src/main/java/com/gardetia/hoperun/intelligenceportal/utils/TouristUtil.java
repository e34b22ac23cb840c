/*
 * Builds the encrypted login payload for a tourist from the device identifier and the current
 * time.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.constants.Constants;

/**
 * 游客登录：以本机设备标识作为游客身份
 */
public class TouristUtil {

	private static TouristUtil mTouristUtil;

	public static TouristUtil getInstance() {
		if (mTouristUtil == null) {
			mTouristUtil = new TouristUtil();
		}
		return mTouristUtil;
	}

	/**
	 * 游客登录的密文：设备标识和当前时间，按 NET_KEY 加密
	 */
	public String getTouristContent() {
		// The plaintext has the form deviceId=<id>&time=<millis>; the millisecond timestamp makes
		// each call's plaintext differ before AesUtil encrypts it with NET_KEY.
		return AesUtil.encrypt("deviceId=" + IpApplication.getInstance().getDeviceIdentifier()
				+ "&time=" + System.currentTimeMillis(), Constants.NET_KEY);
	}
}
