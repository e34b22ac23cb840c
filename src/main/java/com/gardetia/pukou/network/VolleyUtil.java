/*
 * Produces the t request parameter from the current time.
 */
package com.gardetia.pukou.network;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VolleyUtil {

    /**
     * 请求参数 t：当前时间 yyyyMMddHHmmss
     */
    public static String getDate() {
        // A new formatter on each call keeps threads from sharing one, since SimpleDateFormat is
        // not thread-safe. The device's default time zone is used, and Locale.CHINA keeps the
        // digits ASCII.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
