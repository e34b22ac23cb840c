/*
 * Stand-in for the backend at http://203.0.113.10:40020 (not served): the server side of the fixed
 * wire contracts the app's AesUtil, MD5 and ParamUtils.getSign follow (AES/ECB/PKCS5Padding with the
 * shared key, Base64 cipher text; lower-case hex MD5; the md5 request sign over the sorted params).
 */
package backend;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class BackendCrypto {

    static final Charset UTF8 = Charset.forName("UTF-8");

    /** The key the app calls Constants.NET_KEY; both sides must hold the same one. */
    static final String NET_KEY = "PkNetKey20190601";

    private BackendCrypto() {
    }

    static String aesEncrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(NET_KEY.getBytes(UTF8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(UTF8)));
        } catch (Exception e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }

    /** Returns null for anything that is not a cipher text made with the shared key. */
    static String aesDecrypt(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            byte[] bytes = Base64.getDecoder().decode(text.trim());
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(NET_KEY.getBytes(UTF8), "AES"));
            return new String(cipher.doFinal(bytes), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException("MD5 failed", e);
        }
    }

    /**
     * True when the request's "sign" is the md5 of its other params, sorted by key and joined as
     * key=value with "&". The client skips null values when signing, but its form encoder sends a
     * null as the text "null"; so the sign is also accepted when those "null" texts are left out.
     */
    static boolean signMatches(Map<String, String> params) {
        String sign = params.get("sign");
        if (sign == null) {
            return false;
        }
        return sign.equalsIgnoreCase(md5(signText(params, false)))
                || sign.equalsIgnoreCase(md5(signText(params, true)));
    }

    private static String signText(Map<String, String> params, boolean skipNullText) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            if ("sign".equals(key) || value == null || (skipNullText && "null".equals(value))) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(value);
        }
        return sb.toString();
    }
}
