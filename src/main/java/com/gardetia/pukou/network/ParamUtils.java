/*
 * Builds the string to sign for a request from its parameters; callers take MD5 of the result and
 * send it as sign.
 */
package com.gardetia.pukou.network;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名
 */
public class ParamUtils {

    /**
     * 按参数名排序，拼成 key=value&key=value（不含 sign 和空值），调用方再做 MD5
     */
    public static String getSign(Map<String, ?> params) {
        // TreeMap orders keys by String.compareTo, which is case-sensitive: "T" would sort before
        // "sign_type" and "t".
        TreeMap<String, Object> sorted = new TreeMap<String, Object>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Because sign is dropped, signing a map that already has sign gives the same string
            // as signing it without.
            if (entry.getValue() != null && !"sign".equals(entry.getKey())) {
                sorted.put(entry.getKey(), entry.getValue());
            }
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            // Values are appended with String.valueOf and no URL encoding. For example {t: "X",
            // sign_type: "md5"} → "sign_type=md5&t=X"; an empty map gives "".
            builder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return builder.toString();
    }
}
