/*
 * Creates a loading dialog in MyDialogStyle with its message fixed at construction; callers still
 * have to call show().
 */
package com.gardetia.hoperun.intelligenceportal.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.gardetia.pukou.R;

/**
 * 带提示文字的加载等待框
 */
public class LoadingDiaolog extends Dialog {

	public LoadingDiaolog(Context context, String message) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.dialog_loading_message);
		((TextView) findViewById(R.id.loading_message)).setText(message);
	}
}
