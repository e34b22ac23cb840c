/*
 * Hides or shows the soft keyboard through InputMethodManager.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 系统软键盘的显示与隐藏
 */
public class UtilSoftKeyBoard {

	public static void hideSoftKeyBoard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			// With no focused view, the decor view supplies the window token that
			// hideSoftInputFromWindow needs.
			focus = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	public static void showSoftKeyBoard(Activity activity, EditText edit) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard appears only if edit has input focus; SHOW_IMPLICIT marks the request as
		// not made explicitly by the user.
		imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
	}
}
