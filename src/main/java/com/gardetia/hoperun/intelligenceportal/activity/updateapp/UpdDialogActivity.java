package com.gardetia.hoperun.intelligenceportal.activity.updateapp;

import com.gardetia.pukou.framework.BaseActivity;

/**
 * 升级提示页面（本页面不做升级检测）
 */
public class UpdDialogActivity extends BaseActivity {
}
