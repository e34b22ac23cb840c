/*
 * Holds the app's shared constants: two fixed key strings, one for server messages and one for
 * locally saved passwords, the preference names for saved passwords, and the picture upload
 * address; CurUserId, unlike the rest, is a non-final static that any code can reassign.
 */
package com.gardetia.hoperun.intelligenceportal.constants;

/**
 * 通讯密钥、本地保存密码用的键名等常量
 */
public class Constants {

	/** 与服务端约定的报文加密密钥 */
	public static final String NET_KEY = "PkNetKey20190601";

	/** 本地保存密码的加密密钥 */
	public static final String AES_KEY = "PkLocalKey201906";

	/** 本地保存的密码（SharedPreferences 键名） */
	public static final String PASSWORD = "password";
	/**
	 * Three more preference key names, each naming its own stored entry next to PASSWORD.
	 */
	public static final String PASSWORD2 = "password2";
	public static final String PASSWORD3 = "password3";
	public static final String PASSWORD4 = "password4";

	/** 当前登录用户 id */
	public static String CurUserId = "";

	/** 图片上传地址 */
	public static final String UPLOAD_PIC_URL_UNDERLINE = "http://203.0.113.10:40020/vehicle/uploadFile";
}
