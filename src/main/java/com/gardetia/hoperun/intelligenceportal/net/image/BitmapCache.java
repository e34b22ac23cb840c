package com.gardetia.hoperun.intelligenceportal.net.image;

/**
 * 图片内存缓存，与 com.gardetia.pukou.network.image.BitmapCache 相同
 */
public class BitmapCache extends com.gardetia.pukou.network.image.BitmapCache {
}
