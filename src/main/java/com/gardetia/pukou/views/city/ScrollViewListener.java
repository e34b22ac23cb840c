/*
 * Callback that a MyScrollView invokes with its new and previous scroll offsets.
 */
package com.gardetia.pukou.views.city;

/**
 * 滚动监听：MyScrollView 每次滚动位置变化时回调
 */
public interface ScrollViewListener {
    void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
