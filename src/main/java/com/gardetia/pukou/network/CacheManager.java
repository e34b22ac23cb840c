/*
 * Keeps one CacheManager in a static field and shares one static BitmapCache. initInstace always
 * replaces the stored instance, while getInstance builds one from the application object only when
 * none exists yet. getBitmapCacheInstance calls init on the shared cache on every call before
 * returning it, and newBitmapCache returns a separate, freshly initialized cache.
 */
package com.gardetia.pukou.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.network.image.BitmapCache;

public class CacheManager {

	private Context mContext;
	static  CacheManager cacheManager;
	static BitmapCache bitmaCache = new BitmapCache();

	public CacheManager(Context context) {
		this.mContext = context;
	}

	public static CacheManager initInstace(Context context) {
		cacheManager = new CacheManager((context));

		return cacheManager;
	}

	public static CacheManager getInstance() {
		if (null == cacheManager) {
			cacheManager = new CacheManager(ZjsyApplication.getInstance());
		}
		return cacheManager;
	}

	public static BitmapCache getBitmapCacheInstance() {
		bitmaCache.init();
		return bitmaCache;
	}

	public static BitmapCache newBitmapCache() {
		BitmapCache bitmapCache = new BitmapCache();
		bitmapCache.init();
		return bitmapCache;
	}


	public static int CREATE_OR_UPDATECACHE = 0;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int code = msg.what;
			int cacheFlag = CREATE_OR_UPDATECACHE;
			super.handleMessage(msg);
		}
	};


}
