/*
 * Stack of open WebViews; getActivie returns the top one, or null instead of throwing when the
 * stack is empty.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

import android.webkit.WebView;

import java.util.Stack;

/**
 * 打开的网页视图，栈顶为当前活动的一个
 */
public class WebViewStack extends Stack<WebView> {

    /** 当前活动的网页视图，没有时为 null */
    public WebView getActivie() {
        return isEmpty() ? null : peek();
    }
}
