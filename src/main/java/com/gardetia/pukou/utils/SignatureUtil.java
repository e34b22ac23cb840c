/*
 * Signs requests. getSignatureContent turns the parameter map into a canonical name=value string,
 * and computeSignature runs HMAC-SHA256 over it with the secret and hex-encodes the digest.
 * getTime supplies the timestamp string that goes with the request.
 */
package com.gardetia.pukou.utils;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 实名/人脸核验接口的签名：参数按名称排序拼成待签名内容，用 HMAC-SHA256 计算签名
 */
public class SignatureUtil {

    /**
     * 请求时间戳，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getTime() {
        // A new formatter is made on each call, so no SimpleDateFormat (not thread-safe) is shared
        // across threads; the time is in the device's default zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 待签名内容：除 sign 外的非空参数按名称升序，以 name=value 用 &amp; 连接
     */
    public static String getSignatureContent(Map<String, String> params) {
        StringBuilder content = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order (case-sensitive, uppercase before
        // lowercase) and leaves the caller's map untouched. A null key throws here.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            // Example: {b=2, a=1, sign=x, c=""} gives "a=1&b=2".
            if ("sign".equals(entry.getKey()) || entry.getValue() == null || entry.getValue().length() == 0) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            // Values are appended as they are, without URL encoding.
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return content.toString();
    }

    /**
     * 用密钥对内容做 HMAC-SHA256，结果为小写十六进制
     */
    public static String computeSignature(String secret, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(Charset.forName("UTF-8")), "HmacSHA256"));
            byte[] hash = mac.doFinal(content.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff turns each signed byte into 0–255, so -1 prints as ff. The
                // 32-byte digest gives 64 hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Every failure, including a NullPointerException from a null secret or content,
            // reaches the caller as an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
