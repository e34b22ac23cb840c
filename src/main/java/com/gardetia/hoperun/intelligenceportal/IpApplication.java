/*
 * Application object that holds process-wide state: login and session fields, server configuration
 * maps, the list of open pages and device details. onCreate stores the singleton and registers
 * lifecycle callbacks. The callbacks count started activities and raise the static isBack flag
 * when the app returns from the background. Pages add themselves with addActivity, and destroyed
 * activities are removed automatically. Small string values persist in one private
 * SharedPreferences file through getSPData and setSPData, which the device id fallback and
 * saveNetConfig also use.
 */
package com.gardetia.hoperun.intelligenceportal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.android.volley.toolbox.ImageLoader;
import com.gardetia.hoperun.intelligenceportal.model.city.config.Config;
import com.gardetia.hoperun.intelligenceportal.model.city.module.CityModuleEntity;
import com.gardetia.hoperun.intelligenceportal.model.navigation.NavigationParams;
import com.gardetia.hoperun.intelligenceportal.services.MainReceivers;
import com.gardetia.pukou.ZjsyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 应用基类：保存当前会话与用户信息、已打开的页面列表和设备信息。
 */
public class IpApplication extends Application {

    /**
     * Values stored in curTokenStatus, which starts as TokenStatus_NO.
     */
    public static final String TokenStatus_YES = "1";
    public static final String TokenStatus_NO = "0";

    /** 应用从后台回到前台时为 true，由页面在 onResume 中读取并清除 */
    public static boolean isBack = false;
    public static boolean isNotFirst = false;
    /** 登录成功后为 true，下一个页面 onResume 时做一次版本检测 */
    public static boolean fromLogin = false;
    public static boolean isRegister = false;
    public static String MY_NICKNAME = "";
    public static double serverVersionCode = 0;
    /** 服务端常量 */
    public static Map<String, Config> configMap = new HashMap<String, Config>();
    /** 服务端配置的城市模块 */
    public static List<CityModuleEntity> moduleList = new ArrayList<CityModuleEntity>();

    /**
     * Assigned in onCreate; getInstance, getContext and getVersionCode all depend on it, so they
     * must not run before the application is created.
     */
    private static IpApplication instance;

    /**
     * Pages opened in this process, in the order they called addActivity; entries leave on destroy
     * or through killOtherActivities.
     */
    private final List<Activity> activityList = new ArrayList<Activity>();
    /** 已启动（onStart 之后、onStop 之前）的页面个数，用来判断前后台切换 */
    private int startedCount = 0;
    /**
     * True when the last started activity stopped without finishing; onActivityStarted reads it to
     * tell a return to the foreground from a fresh start.
     */
    private boolean wasInBackground = false;

    private Handler verifyHandler;
    private NavigationParams navigationParams;
    private boolean VERIFY_BLNSHOWGRID = false;
    private boolean refreshToken = false;
    private JSONObject newVersionObj;
    /**
     * Returned live by getTokenMap, so callers change this map directly.
     */
    private final Map<String, String> tokenMap = new HashMap<String, String>();

    private String userId = "";
    private String userIdStr = "";
    private String userName = "";
    private String idNumber = "";
    private String qrCode = "";
    private String telPhone = "";
    private String loginName = "";
    private String sessionLoginName = "";
    private String sessionToken = "";
    private String sessionRandom = "";
    /**
     * Real-name state starts as "2" rather than empty.
     */
    private String realNameState = "2";
    private String isRoleAuth = "";
    private String hasLianTong = "";
    private String developFlag = "";
    private String squred = "";
    private String curTokenStatus = TokenStatus_NO;
    private String adModuleKey = "";
    private String sp_url = "";
    private String title = "";

    public static IpApplication getInstance() {
        return instance;
    }

    public static void setInstance(IpApplication application) {
        instance = application;
    }

    public static Context getContext() {
        // Throws if called before onCreate, because instance is still null then.
        return instance.getApplicationContext();
    }

    /** 当前安装包的 versionCode */
    public static int getVersionCode() {
        try {
            // Falls back to 0 when the package lookup fails, so 0 means "unknown", not a real
            // versionCode.
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before registering callbacks so anything started from here can already use
        // getInstance.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // 第一个页面重新可见：应用回到前台
                if (startedCount == 0 && wasInBackground) {
                    isBack = true;
                }
                // Counted after the check, so the check sees the count as it was before this page
                // started.
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Clamped at 0 so an unmatched stop can't make the count negative and block the
                // next foreground detection.
                startedCount--;
                if (startedCount <= 0) {
                    startedCount = 0;
                    // If the last visible page is finishing, the user left the app rather than
                    // sending it to the background, so the next start is not treated as a return.
                    wasInBackground = !activity.isFinishing();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removal on destroy keeps the list from holding pages that are gone, even when
                // they were closed by finish() outside killOtherActivities.
                activityList.remove(activity);
            }
        });
    }

    /** 后台主服务（定时上传设备日志）未运行时启动它 */
    public void checkLocationStarted() {
        // Delegates to MainReceivers; callers may call it repeatedly.
        MainReceivers.startMainService(this);
    }

    public String getAppName() {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    public String getAppVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // A missing versionName becomes "" so callers such as openUpdateDialog never get null.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 设备标识：ANDROID_ID，取不到时用首次生成并保存的随机标识 */
    public String getDeviceIdentifier() {
        // ANDROID_ID can be null or empty on some devices; then a stored id is used, and failing
        // that a new UUID with dashes removed (32 hex characters) is created once and saved, so
        // later calls return the same value.
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.equals("")) {
            id = getSPData("deviceId");
            if (id.equals("")) {
                id = UUID.randomUUID().toString().replace("-", "");
                setSPData("deviceId", id);
            }
        }
        return id;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getSPData(String key) {
        // All keys share the private "IpApplication" preferences file; a missing key reads as "",
        // which getDeviceIdentifier relies on.
        SharedPreferences sp = getSharedPreferences("IpApplication", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public void setSPData(String key, String value) {
        // commit() writes synchronously, so a getSPData right after sees the new value.
        getSharedPreferences("IpApplication", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public void addActivity(Activity activity) {
        // The duplicate guard lets a page call this more than once without being listed twice.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public List<Activity> getActivityList() {
        // The live list is returned, not a copy, so callers see later adds and removals.
        return activityList;
    }

    /** 关闭除 activity 以外的所有页面，activity 可为 null */
    public void killOtherActivities(Activity activity) {
        // Iterates over a copy because entries are removed inside the loop. The comparison is by
        // reference, so with null no entry matches and every page is finished.
        for (Activity item : new ArrayList<Activity>(activityList)) {
            if (item != activity) {
                item.finish();
                activityList.remove(item);
            }
        }
    }

    public void removeALLActivity() {
        // Passing null keeps no page, so every tracked activity is finished and removed.
        killOtherActivities(null);
    }

    public void exit() {
        removeALLActivity();
    }

    /** Volley 图片加载器：应用自己的请求队列和图片缓存上的那一个 */
    public ImageLoader getAutofitImageLoader() {
        // Delegates to ZjsyApplication, so both application classes share one loader.
        return ZjsyApplication.getInstance().getDefaultImageLoader();
    }

    /** 当前导航的参数，没有进行中的导航时为 null */
    public NavigationParams getNavigationParams() {
        return navigationParams;
    }

    public Handler getVerifyHandler() {
        return verifyHandler;
    }

    public void setVerifyHandler(Handler verifyHandler) {
        this.verifyHandler = verifyHandler;
    }

    public void setVERIFY_BLNSHOWGRID(boolean VERIFY_BLNSHOWGRID) {
        this.VERIFY_BLNSHOWGRID = VERIFY_BLNSHOWGRID;
    }

    /** 本应用的推送走 JPush，没有 XMPP 服务在运行，无需停止 */
    public void stopXmppService() {
    }

    /** 待提示的新版本信息，没有新版本时为 null */
    public void setNewVersionObj(JSONObject newVersionObj) {
        this.newVersionObj = newVersionObj;
    }

    /** 保存服务端下发的网络配置项 */
    public void saveNetConfig(String key, String value) {
        // Stored in the same preferences file, so getSPData(key) reads the value back.
        setSPData(key, value);
    }

    /** 版本标识：本应用为浦口版 */
    public boolean isPuKou() {
        // Fixed flags for this build: isPuKou is always true, and isGaoChun and isSingleDemo are
        // always false.
        return true;
    }

    public boolean isGaoChun() {
        return false;
    }

    public boolean isSingleDemo() {
        return false;
    }

    /** 清除等待验证后打开的模块参数 */
    public void clearOpenModuleExtraParams() {
        // Resets the three pending module fields to "", the same value they start with.
        adModuleKey = "";
        sp_url = "";
        title = "";
    }

    public void setRefreshToken(boolean refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Map<String, String> getTokenMap() {
        return tokenMap;
    }

    public String getCurUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        // A null id is stored as "" so getCurUserId never returns null.
        this.userId = userId == null ? "" : userId;
    }

    public String getUserIdStr() {
        return userIdStr;
    }

    public void setUserIdStr(String userIdStr) {
        this.userIdStr = userIdStr;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getSessionLoginName() {
        return sessionLoginName;
    }

    public void setSessionLoginName(String sessionLoginName) {
        this.sessionLoginName = sessionLoginName;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getSessionRandom() {
        return sessionRandom;
    }

    public void setSessionRandom(String sessionRandom) {
        this.sessionRandom = sessionRandom;
    }

    public String getRealNameState() {
        return realNameState;
    }

    public void setRealNameState(String realNameState) {
        this.realNameState = realNameState;
    }

    public void setIsRoleAuth(String isRoleAuth) {
        this.isRoleAuth = isRoleAuth;
    }

    public void setHasLianTong(String hasLianTong) {
        this.hasLianTong = hasLianTong;
    }

    public void setDevelopFlag(String developFlag) {
        this.developFlag = developFlag;
    }

    public String getSqured() {
        return squred;
    }

    public void setSqured(String squred) {
        this.squred = squred;
    }

    public String getCurTokenStatus() {
        return curTokenStatus;
    }

    public void setCurTokenStatus(String curTokenStatus) {
        this.curTokenStatus = curTokenStatus;
    }

    public String getAdModuleKey() {
        return adModuleKey;
    }

    public void setAdModuleKey(String adModuleKey) {
        this.adModuleKey = adModuleKey;
    }

    public String getSp_url() {
        return sp_url;
    }

    public void setSp_url(String sp_url) {
        this.sp_url = sp_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
