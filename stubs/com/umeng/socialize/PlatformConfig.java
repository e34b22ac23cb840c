// Stand-in for com.umeng.socialize.PlatformConfig of the UMeng share SDK (not served by any
// registry): keeps the WeChat keys and the FileProvider authority the app configures. The stand-in
// shares through Android's share sheet, which needs neither.
package com.umeng.socialize;

public class PlatformConfig {

    private static String weixinAppId;
    private static String weixinAppSecret;
    private static String wxFileProvider;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }
}
