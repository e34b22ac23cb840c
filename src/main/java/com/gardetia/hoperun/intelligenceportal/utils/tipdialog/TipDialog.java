/*
 * Shows a modal one-button message dialog and passes the button click to the caller after closing
 * the dialog.
 */
package com.gardetia.hoperun.intelligenceportal.utils.tipdialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardetia.pukou.R;

/**
 * 只有一个按钮的提示框
 */
public class TipDialog {

	private static TipDialog instance;

	public static TipDialog getInstance() {
		if (instance == null) {
			instance = new TipDialog();
		}
		return instance;
	}

	/**
	 * 显示提示框；点击按钮关闭提示框后交给 listener
	 */
	public Dialog TipOneClick(Activity activity, String message, String buttonText,
			final View.OnClickListener listener) {
		final Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);
		dialog.setContentView(R.layout.tip_dialog_one);
		// The back key and taps outside cannot close it, so the button is the only way out.
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.tip_message)).setText(message);
		Button button = (Button) dialog.findViewById(R.id.tip_button);
		button.setText(buttonText);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the listener sees it
				// already closed; a null listener would throw here, after the dismiss.
				dialog.dismiss();
				listener.onClick(v);
			}
		});
		dialog.show();
		return dialog;
	}
}
