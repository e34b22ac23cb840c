/*
 * Base for marquee item builders: subclasses keep the given Context and turn each data value into
 * an item view.
 */
package com.gardetia.pukou.views.marqueen;

import android.content.Context;
import android.view.View;

/**
 * 跑马灯条目工厂：由数据 E 生成条目视图 T
 */
public abstract class MarqueeFactory<T extends View, E> {
    protected Context mContext;

    public MarqueeFactory(Context mContext) {
        this.mContext = mContext;
    }

    public abstract T generateMarqueeItemView(E data);
}
