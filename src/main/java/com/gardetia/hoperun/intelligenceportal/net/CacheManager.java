/*
 * Shares network and cache helpers across the process. Building an instance creates an HttpManager
 * bound to a local Handler and loads the ORMLite Dao for Cache into a static field. Static
 * accessors hand out a single shared CacheManager and a single shared BitmapCache.
 */
package com.gardetia.hoperun.intelligenceportal.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.j256.ormlite.dao.Dao;
import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.db.DataUtil;
import com.gardetia.pukou.network.image.BitmapCache;
import com.gardetia.pukou.network.HttpManager;

import java.sql.SQLException;

/**
 * 网络缓存管理
 *
 */
public class CacheManager {

    public static int CREATE_OR_UPDATECACHE = 0;
    static BitmapCache bitmaCache = new BitmapCache();
    static Dao<Cache, String> cacheDao;
    private Context mContext;
    private HttpManager http;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message inputMessage) {
            super.handleMessage(inputMessage);
        }
    };
    static CacheManager cacheManager;

    /**
     * The Dao is fetched with the application context, not the one passed in, and every
     * construction overwrites the static cacheDao. On SQLException the trace is printed and
     * cacheDao keeps its earlier value, which is null on first use.
     */
    public CacheManager(Context context) {

        try {
            mContext = context;
            http = new HttpManager(context, mHandler);
            cacheDao = DataUtil.GetInstance().getDao(
                    IpApplication.getContext(), Cache.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always replaces the shared instance, even when one already exists.
     */
    public static CacheManager initInstace(Context mContext) {
        cacheManager = new CacheManager(mContext);
        return cacheManager;
    }

    /**
     * Builds the instance lazily from the application object when initInstace has not set one up.
     */
    public static CacheManager getInstance() {
        if (cacheManager == null) {
            cacheManager = new CacheManager(IpApplication.getInstance());
        }
        return cacheManager;
    }

    public static BitmapCache getBitmapCacheInstance() {
        bitmaCache.init();
        return bitmaCache;
    }



}
