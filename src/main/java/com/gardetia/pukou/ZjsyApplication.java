/*
 * An Application subclass that sets up process-wide services and holds state shared by the
 * screens. onCreate publishes this instance through getInstance, pre-initializes the UMConfigure
 * SDK, installs the crash handler, starts the periodic log uploader, builds the Volley image
 * loaders and tracks the resumed activity. It keeps user fields in ZjsyDataDictionary, caches
 * weather-related strings in the "data" SharedPreferences, and relays messages to Handlers that
 * screens register for user info, home and my messages, and sharing. The logout and return-to-main
 * helpers start the target activity and then close the others through killOtherActivities.
 */
package com.gardetia.pukou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.umeng.commonsdk.UMConfigure;
import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal_extends.recorddb.UploadClientLog;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.NewMainActivity;
import com.gardetia.pukou.exception.CrashHandler;
import com.gardetia.pukou.model.main.city.AllInfo;
import com.gardetia.pukou.model.main.city.ZjsyCityModuleEntity;
import com.gardetia.pukou.network.CacheManager;
import com.gardetia.pukou.network.TokenManger;
import com.gardetia.pukou.network.image.BitmapCache;
import com.gardetia.pukou.utils.MyActivityManager;
import com.gardetia.pukou.utils.StringUtils;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class ZjsyApplication extends IpApplication {

    public Handler getUserInfoHandler() {
        return userInfoHandler;
    }

    public void setUserInfoHandler(Handler userInfoHandler) {
        this.userInfoHandler = userInfoHandler;
    }

    /**
     * Registered by a screen; updateUserInfo sends what 0 to it, and nothing is sent while it is
     * null.
     */
    private Handler userInfoHandler;


    /**
     * When StringUtils.isStrNull treats the stored value as absent, this falls back to "1" and
     * writes it back, which matches the value clearUserInfo stores.
     */
    public String getUserType() {
        String userType = ZjsyDataDictionary.getInstance(this).getDataDictionary("user_userType");
        if(StringUtils.isStrNull(userType)){
            userType ="1";
            setUserType(userType);
        }
        return userType;
    }
    /**
     * 根据模块ID从 moduleMap 中获取模块信息
     * @param moduleId
     * @return
     */
    public ZjsyCityModuleEntity getZjsyModule(String moduleId){
        // A null map returns null. A missing id also returns null but first prints the id followed
        // by isEmpty(); for example, id "12" with an empty map prints
        // "-----hasnomodule----------12true".
        if(moduleMap == null) return null;
        if(moduleMap.containsKey(moduleId)){
            return moduleMap.get(moduleId);
        } else {
            System.out.println("-----hasnomodule----------" + moduleId +moduleMap.isEmpty());
        }
        return null;
    }

    public void setUserType(String userType) {
        ZjsyDataDictionary.getInstance(this).saveDataDictionary("user_userType",userType);
    }

    /**
     * Static and public, so any code can fill or replace it; getZjsyModule only reads it.
     */
    public static Map<String,ZjsyCityModuleEntity> moduleMap= new HashMap<String,ZjsyCityModuleEntity>();


    public static String serverVersion = "";
    public static String registerId="";
    private ImageLoader defaultImageLoader;

    public void updateUserInfo(){
        if(userInfoHandler!=null) {
            userInfoHandler.obtainMessage(0).sendToTarget();
        }
    }

    public AllInfo getMyMoreEntity() {
        return myMoreEntity;
    }

    public void setMyMoreEntity(AllInfo myMoreEntity) {
        this.myMoreEntity = myMoreEntity;
    }

    /**
     * 我的 Tab 的更多数据
     */
    public AllInfo myMoreEntity;

    /**
     * Finishing the caller keeps Back from returning to it.
     */
    public void intentToMain(Activity activity) {
        Intent mIntent = null;
        mIntent = new Intent(activity,  NewMainActivity.class);
        activity.startActivity(mIntent);
        activity.finish();
    }

    /**
     * Same as intentToMain, but it adds the extra INPUT_PAS_WRONG, with the same string as its
     * value, for the main screen to check.
     */
    public void intentToMainInputPassWrong(Activity activity) {
        Intent mIntent = null;
        mIntent = new Intent(activity, NewMainActivity.class);
        mIntent.putExtra("INPUT_PAS_WRONG", "INPUT_PAS_WRONG");
        activity.startActivity(mIntent);
        activity.finish();

    }

    /**
     * LoginActivity is started only when a main-screen instance exists; user data and tokens are
     * cleared in either case.
     */
    public void logOut() {
        if (NewMainActivity.getInstance() != null) {
            Intent intent = new Intent(NewMainActivity.getInstance(),
                    LoginActivity.class);
            NewMainActivity.getInstance().startActivity(intent);

        }
        clearUserInfo();
        killOtherActivities(LoginActivity.getInstance());
        //清除token集合
        TokenManger.getInstance().clearTokenItemList();
    }

    /**
     * Starts login from the given context instead of the main screen, so it works when no main
     * screen is open.
     */
    public void logOut(Context context) {
        context.startActivity(new Intent(context,
                LoginActivity.class));
        clearUserInfo();
        killOtherActivities(LoginActivity.getInstance());
        //清除token集合
        TokenManger.getInstance().clearTokenItemList();
    }

    /**
     * Keeps the main screen and closes the others; user data is left untouched.
     */
    public void returnToMain(Context context) {
        context.startActivity(new Intent(context,
                NewMainActivity.class));
        killOtherActivities(NewMainActivity.getInstance());
    }



    /**
     * Blanks every stored user key except user_userType, which is reset to "1" to match
     * getUserType's default; then it empties the identity fields on IpApplication's instance.
     */
    public void clearUserInfo() {
        ZjsyDataDictionary.getInstance(getApplicationContext()).saveDataDictionary("user_gestureCipher", "");
        ZjsyDataDictionary.getInstance(getApplicationContext()).saveDataDictionary("user_openid", "");
        ZjsyDataDictionary.getInstance(getApplicationContext()).saveDataDictionary("user_expire", "");
        ZjsyDataDictionary.getInstance(getApplicationContext()).saveDataDictionary("user_accessToken", "");
        ZjsyDataDictionary.getInstance(getApplicationContext()).saveDataDictionary("user_tokenType", "");
        ZjsyDataDictionary.getInstance(getApplicationContext()).saveDataDictionary("user_gestureEnabled", "");
        ZjsyDataDictionary.getInstance(getApplicationContext()).saveDataDictionary("user_refreshToken", "");
        ZjsyDataDictionary.getInstance(getApplicationContext()).saveDataDictionary("user_userType", "1");
        ZjsyDataDictionary.getInstance(getApplicationContext()).saveDataDictionary("user_name", "");
        ZjsyDataDictionary.getInstance(getApplicationContext()).saveDataDictionary("user_idcard", "");
        ZjsyDataDictionary.getInstance(getApplicationContext()).saveDataDictionary("user_phone", "");
        ZjsyDataDictionary.getInstance(getApplicationContext()).saveDataDictionary("user_avatorurl", "");
        ZjsyDataDictionary.getInstance(getApplicationContext()).saveDataDictionary("user_roleId", "");
        ZjsyDataDictionary.getInstance(getApplicationContext()).saveDataDictionary("user_id", "");
        ZjsyDataDictionary.getInstance(getApplicationContext()).saveDataDictionary("isSetPwd","");
        ZjsyDataDictionary.getInstance(getApplicationContext()).saveDataDictionary("companyList", "");
        
        IpApplication.getInstance().setIdNumber("");
        IpApplication.getInstance().setUserName("");
        IpApplication.getInstance().setUserId("");
        IpApplication.getInstance().setQrCode("");
    }

    @Override
    public String getAppName() {
        // Reads the label from ApplicationInfo through PackageManager and casts it to String.
        PackageManager packageManager = getPackageManager();
        return (String)(packageManager
                .getApplicationLabel(getApplicationInfo()));
    }

    private ZjsyApplication.AutoFitImageLoader autofitImageLoader;
    private RequestQueue requestQueue;
    private BitmapCache bitmapCache;


    /**
     * Called from onCreate. Any failure is printed and swallowed, so the loader, queue and cache
     * getters can return null afterwards.
     */
    private void initBitmapLoader(){
        //初始化
        try {
            // Both loaders built below share this one queue and cache.
            requestQueue = Volley.newRequestQueue(this);
            bitmapCache = CacheManager.getBitmapCacheInstance();
            bitmapCache.setImageType("");
            autofitImageLoader = new ZjsyApplication.AutoFitImageLoader(requestQueue,bitmapCache);
            defaultImageLoader = new ImageLoader(requestQueue,bitmapCache);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ZjsyApplication.AutoFitImageLoader getAutoFitImageLoader(){
        return autofitImageLoader;
    }

    public ImageLoader getDefaultImageLoader(){
        return defaultImageLoader;
    }

    private static ZjsyApplication zjsyApplication;
    /**
     * Null until onCreate has run, because onCreate sets it as its first step.
     */
    public static ZjsyApplication getInstance() {
        return zjsyApplication;
    }
    public RequestQueue getRequestQueue() {
        return requestQueue;
    }


    public BitmapCache getDefaultBitmapCache() {
        return bitmapCache;
    }

    /**
     * A non-static inner class, so the getSystemService call in its constructor goes to the
     * enclosing Application.
     */
    public class AutoFitImageLoader extends ImageLoader {
    	
    	
    	/**
    	 * Reference width in pixels; each image is scaled by screenWidth / 1080.
    	 */
    	public final static float DEFAULT_WIDTH = 1080f;
    	public final static float DEFAULT_HEIGHT = 1920f;
    	
        private int screenWidth;
        private int screenHeight;
        
    	
        public AutoFitImageLoader(RequestQueue queue, ImageCache imageCache) {
            super(queue, imageCache);
            WindowManager wm= (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            // The screen size is read once when the loader is built, so a later rotation does not
            // change the scale.
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            
        }

        @Override
        public ImageContainer get(String requestUrl, ImageListener imageListener) {
            return super.get(requestUrl, imageListener);
        }

        @Override
        protected void onGetImageSuccess(String cacheKey, Bitmap response) {
            // Scales each fetched bitmap before Volley caches it and hands it to listeners.
            super.onGetImageSuccess(cacheKey, operBitmap(response));
        }
        
        public Bitmap operBitmap(Bitmap bitmap) {
           
          int  width = bitmap.getWidth();
          int  height = bitmap.getHeight();
        
        
            
            // An int is compared to a float here: a screen exactly 1080 pixels wide returns the
            // bitmap unchanged. At 720 wide the scale is 0.6667, so a 300x150 image becomes about
            // 200x100; at 1440 wide the scale is 1.3333. Both axes use the width ratio, which
            // keeps the aspect ratio.
            if (screenWidth != DEFAULT_WIDTH) {
                float scale  = screenWidth / DEFAULT_WIDTH;
                
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                // filter=true smooths the scaled result; the original bitmap is not recycled here.
                bitmap= Bitmap.createBitmap(bitmap, 0, 0,width,height,matrix,true);
                
            }
            
            return bitmap;
        }
    }


    /**
     * The null arguments give default key and trust managers, and the resulting factory becomes
     * the default for every later HttpsURLConnection. Any exception is ignored, which leaves the
     * previous default in place.
     */
    public static void handleSSLHandshake() {
        try {
            // 使用系统默认的证书校验
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc
                    .getSocketFactory());
        } catch (Exception e) {
        }

    }

    /**
     * These fields only hold the last value read: each getter reloads from SharedPreferences
     * "data", and the setters write there without updating the field.
     */
    private String weather = " 海安 ";
    private String aqi = "";
    private String hour = "";
    private String sevenday = "";
    private String shuiwei = "";

    public String getWeather() {
        SharedPreferences sp = getSharedPreferences("data",
                Context.MODE_PRIVATE);
        // The fallback when nothing is stored is the same string as the field's initial value.
        String value = sp.getString("weather", " 海安 ");
        weather = value;
        return weather;
    }

    public void setWeather(String weather) {
        SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("weather", weather);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }
    public String getAQI() {
        SharedPreferences sp = getSharedPreferences("data",
                Context.MODE_PRIVATE);
        String value = sp.getString("aqi", "");
        aqi = value;
        return aqi;
    }

    public void setAQI(String aqi) {
        SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("aqi", aqi);
        editor.commit();
    }
    public String getHour() {
        SharedPreferences sp = getSharedPreferences("data",
                Context.MODE_PRIVATE);
        // Stored under the key "24hour", not "hour".
        String value = sp.getString("24hour", "");
        hour = value;
        return hour;
    }

    public void setHour(String hour) {
        SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("24hour", hour);
        editor.commit();
    }
    public String getSevenDay() {
        SharedPreferences sp = getSharedPreferences("data",
                Context.MODE_PRIVATE);
        String value = sp.getString("sevenday", "");
        sevenday = value;
        return sevenday;
    }

    public void setSevenDay(String sevenDay) {
        SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("sevenday", sevenDay);
        editor.commit();
    }
    public String getShuiWei() {
        SharedPreferences sp = getSharedPreferences("data",
                Context.MODE_PRIVATE);
        String value = sp.getString("shuiwei", "");
        shuiwei = value;
        return shuiwei;
    }

    public void setShuiWei(String shuiWei) {
        SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("shuiwei", shuiWei);
        editor.commit();
    }
    @Override
    public void onCreate() {
        // Set before super.onCreate, so anything the parent's onCreate reaches can already use
        // getInstance.
        zjsyApplication = this;

        super.onCreate();

        // 友盟预初始化
        UMConfigure.preInit(this,"UMENG_APP_KEY_PLACEHOLDER","umeng");

        CrashHandler.init(this);//初始化异常处理类
        // Registers this object as IpApplication's instance, which clearUserInfo uses when it
        // clears the identity fields.
        IpApplication.setInstance(this);//初始化
        // Not kept in a field; the Handler's pending post holds the uploader. Because onCreate
        // runs on the main thread, its Handler binds to the main Looper.
        new UploadClientLog(this);
        TokenManger.getInstance();
        // Runs after the uploader and TokenManger start, so the image-loader getters return null
        // until this point.
        initBitmapLoader();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resumes are tracked, so the current activity is the last one resumed, even
                // after it pauses.
                MyActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private Handler homeMsgHandler;
    private Handler myMsgHandler;

    public void setHomeMsgHandler(Handler handler) {
        this.homeMsgHandler = handler;
    }

    public void setMyMsgHandler(Handler handler) {
        this.myMsgHandler = handler;
    }

    /**
     * Each registered handler gets its own Message, because one Message cannot be queued twice;
     * handlers that are not set are skipped.
     */
    public void updateMsgData(int what, Object obj) {
        if(homeMsgHandler!=null){
            Message message = homeMsgHandler.obtainMessage();
            message.obj = obj;
            message.what = what;
            homeMsgHandler.sendMessage(message);
        }
        if(myMsgHandler!=null){
            Message message = myMsgHandler.obtainMessage();
            message.obj = obj;
            message.what = what;
            myMsgHandler.sendMessage(message);
        }
    }


    /**
     * Only what is set and obj stays null; nothing is sent while no share handler is registered.
     */
    public void requestShare( int what) {
        if(shareHandler!=null){
            Message message = shareHandler.obtainMessage();

            message.what = what;
            shareHandler.sendMessage(message);
        }
    }
    private Handler shareHandler;
    public void setShareHandler(Handler handler) {
        this.shareHandler = handler;
    }
}
