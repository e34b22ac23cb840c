/*
 * Builds, but does not show, a full-screen focusable popup holding a message and one button; the
 * caller positions and shows it.
 */
package com.gardetia.hoperun.intelligenceportal.utils.tipdialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardetia.pukou.R;

/**
 * 带一个“知道了”按钮的提示浮层；由调用方决定显示位置，按钮的点击交给 listener
 */
public class TipPopuWindow {

	private static TipPopuWindow instance;

	public static TipPopuWindow getInstance() {
		if (instance == null) {
			instance = new TipPopuWindow();
		}
		return instance;
	}

	public PopupWindow TipOnePopuWindow(Activity activity, String message, View.OnClickListener listener) {
		View view = LayoutInflater.from(activity).inflate(R.layout.tip_popuwindow_one, null);
		((TextView) view.findViewById(R.id.tip_message)).setText(message);
		// The listener is attached directly, so nothing here dismisses the popup; the listener has
		// to do that itself.
		view.findViewById(R.id.tip_button).setOnClickListener(listener);
		return new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
	}
}
