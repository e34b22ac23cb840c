/*
 * Encrypts and decrypts strings with AES in ECB mode under a key normalised by keySpec. encrypt
 * returns standard Base64 or null on any failure. decrypt also returns null rather than throwing
 * for bad Base64, a wrong key or bad padding.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding 加解密，密文为 Base64 文本
 */
public class AesUtil {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encrypt(String content, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
			// Plain text is encoded as UTF-8 before encryption; the result uses the standard
			// Base64 alphabet with padding.
			return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(UTF8)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解密；content 不是本算法的密文时返回 null（调用方据此按明文处理）
	 */
	public static String decrypt(String content, String key) {
		try {
			// The basic decoder rejects '-', '_' and whitespace by throwing, which the catch turns
			// into null.
			byte[] bytes = Base64.getDecoder().decode(content);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
			return new String(cipher.doFinal(bytes), UTF8);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 解密放在链接里的密文（URL 安全的 Base64 也可）
	 */
	public static String decryptCode(String content, String key) {
		// Maps the URL-safe alphabet back to the standard one first. content must not be null,
		// because replace runs outside decrypt's try.
		return decrypt(content.replace('-', '+').replace('_', '/'), key);
	}

	/** 16/24/32 字节的密钥直接使用，其他长度取其 MD5 */
	private static SecretKeySpec keySpec(String key) throws Exception {
		byte[] bytes = key.getBytes(UTF8);
		// Length is counted in UTF-8 bytes: a 16-character ASCII key is used as is, while a
		// 10-byte key becomes its 16-byte MD5 digest, so AES-128.
		if (bytes.length != 16 && bytes.length != 24 && bytes.length != 32) {
			bytes = MessageDigest.getInstance("MD5").digest(bytes);
		}
		return new SecretKeySpec(bytes, "AES");
	}
}
