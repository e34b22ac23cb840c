/*
 * In-memory bitmap cache for Volley image loading, backed by an LruCache whose budget and entry
 * sizes are both in bytes. The cache is created on first use and kept afterwards. Every key is the
 * current imageType prefix followed by the URL, so the prefix set before a get or put decides
 * which entry is used.
 */
package com.gardetia.pukou.network.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley 图片内存缓存，容量为可用内存的 1/8
 */
public class BitmapCache implements ImageLoader.ImageCache {

    private LruCache<String, Bitmap> cache;
    /**
     * Instance state that applies to every later get and put until it is changed again.
     */
    private String imageType = "";

    /** 首次调用时创建缓存，之后保留已缓存的图片 */
    public void init() {
        if (cache == null) {
            // Example: a 256 MB heap limit gives a 32 MB budget; once it is exceeded, the least
            // recently used bitmaps are evicted.
            int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
            cache = new LruCache<String, Bitmap>(maxSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Entry size in bytes, matching maxSize's unit: a 100×100 ARGB_8888 bitmap has
                    // 400 row bytes × 100 rows = 40000.
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            };
        }
    }

    /** 缓存键的前缀，区分同一地址按不同方式处理过的图片 */
    public void setImageType(String imageType) {
        // null is stored as "", so keys never start with the text "null".
        this.imageType = imageType == null ? "" : imageType;
    }

    @Override
    public Bitmap getBitmap(String url) {
        // init here lets Volley call get and put without any separate setup.
        init();
        return cache.get(imageType + url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        init();
        cache.put(imageType + url, bitmap);
    }
}
