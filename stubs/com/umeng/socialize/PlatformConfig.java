// Stand-in for com.umeng.socialize.PlatformConfig of the UMeng share SDK (not served by any
// registry): takes the WeChat keys and the FileProvider authority the app configures. The stand-in
// shares through Android's share sheet, which needs neither, so nothing is kept.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authority) {
    }
}
