package com.gardetia.pukou.utils.permission;

import android.util.Log;

/**
 * Every method writes only while sEnable is true, and all of them use one shared tag.
 */
public class ApLog {

    /**
     * Defaults to false, so nothing is logged until setEnable(true) is called.
     */
    private static boolean sEnable;
    /**
     * The tag is static. setTag changes it for every caller.
     */
    private static String  sTag = "AndPermission";

    public ApLog() {
    }

    /**
     * Set whether debug logging is enabled.
     *
     * @param enable whether to open can debug model.
     */
    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    /**
     * Set debug tag.
     *
     * @param tag the name of debug tag.
     */
    public static void setTag(String tag) {
        sTag = tag;
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param msg The message you would like to log.
     */
    public static void v(String msg) {
        // The caller still builds the message string before this check. Only the Log call is
        // skipped when logging is off.
        if (sEnable) {
            Log.v(sTag, msg);
        }
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param tr A tr to log.
     */
    public static void v(Throwable tr) {
        if (sEnable) {
            // The message is empty, so only the throwable and its stack trace carry content.
            Log.v(sTag, "", tr);
        }
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param msg The message you would like to log.
     * @param tr  A tr to log.
     */
    public static void v(String msg, Throwable tr) {
        if (sEnable) {
            Log.v(sTag, msg, tr);
        }
    }

    /**
     * Send an INFO log message.
     *
     * @param msg The message you would like to log.
     */
    public static void i(String msg) {
        if (sEnable) {
            Log.i(sTag, msg);
        }
    }

    /**
     * Send a INFO log message.
     *
     * @param tr A tr to log.
     */
    public static void i(Throwable tr) {
        if (sEnable) {
            Log.i(sTag, "", tr);
        }
    }

    /**
     * Send a INFO log message.
     *
     * @param msg The message you would like to log.
     * @param tr  A tr to log.
     */
    public static void i(String msg, Throwable tr) {
        if (sEnable) {
            Log.i(sTag, msg, tr);
        }
    }

    /**
     * Send a DEBUG log message.
     *
     * @param msg The message you would like to log.
     */
    public static void d(String msg) {
        if (sEnable) {
            Log.d(sTag, msg);
        }
    }

    /**
     * Send a DEBUG log message.
     *
     * @param tr A tr to log.
     */
    public static void d(Throwable tr) {
        if (sEnable) {
            Log.d(sTag, "", tr);
        }
    }

    /**
     * Send a DEBUG log message.
     *
     * @param msg The message you would like to log.
     * @param tr  A tr to log.
     */
    public static void d(String msg, Throwable tr) {
        if (sEnable) {
            Log.d(sTag, msg, tr);
        }
    }

    /**
     * Send a WARN log message.
     *
     * @param msg The message you would like to log.
     */
    public static void w(String msg) {
        if (sEnable) {
            Log.w(sTag, msg);
        }
    }

    /**
     * Send a WARN log message.
     *
     * @param tr A tr to log.
     */
    public static void w(Throwable tr) {
        if (sEnable) {
            Log.w(sTag, "", tr);
        }
    }

    /**
     * Send a WARN log message.
     *
     * @param msg The message you would like to log.
     * @param tr  A tr to log.
     */
    public static void w(String msg, Throwable tr) {
        if (sEnable) {
            Log.w(sTag, msg, tr);
        }
    }

    /**
     * Send an ERROR log message.
     *
     * @param msg The message you would like to log.
     */
    public static void e(String msg) {
        if (sEnable) {
            Log.e(sTag, msg);
        }
    }

    /**
     * Send a ERROR log message.
     *
     * @param tr A tr to log.
     */
    public static void e(Throwable tr) {
        if (sEnable) {
            Log.e(sTag, "", tr);
        }
    }

    /**
     * Send a ERROR log message.
     *
     * @param msg The message you would like to log.
     * @param tr  A tr to log.
     */
    public static void e(String msg, Throwable tr) {
        if (sEnable) {
            Log.e(sTag, msg, tr);
        }
    }

}
