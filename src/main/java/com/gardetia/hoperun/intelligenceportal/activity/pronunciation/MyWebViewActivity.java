package com.gardetia.hoperun.intelligenceportal.activity.pronunciation;

/**
 * 协议网页（用户协议、隐私协议）：参数 title 标题，url 网页地址。
 * 与模块网页相同，经 HttpManager.serverUrl 加载。
 */
public class MyWebViewActivity extends MoudleWebActivity {
}
