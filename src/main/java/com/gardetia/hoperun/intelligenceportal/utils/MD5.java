/*
 * Computes MD5 digests of UTF-8 text as hexadecimal strings.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

import java.security.MessageDigest;

public class MD5 {

	/** 小写十六进制 MD5（UTF-8） */
	public static String getMD5(String content) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0 to 255, and %02x pads it, so every byte
				// gives two characters.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including null content, returns an empty string.
			return "";
		}
	}

	/** 单点登录用的大写十六进制 MD5 */
	public static String getMD5ForSso(String content) {
		return getMD5(content).toUpperCase();
	}
}
