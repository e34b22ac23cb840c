/*
 * Dialog showing R.layout.dialog_loading in MyDialogStyle; callers show and dismiss it, and it
 * stays cancelable by default.
 */
package com.gardetia.pukou.views;

import android.app.Dialog;
import android.content.Context;

import com.gardetia.pukou.R;

/**
 * 加载等待框
 */
public class LoadingDiaolog extends Dialog {

    public LoadingDiaolog(Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_loading);
    }
}
