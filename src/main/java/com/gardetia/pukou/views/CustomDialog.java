/*
 * Fixed-layout confirm dialog that forwards button taps to a ClickListenerInterface supplied later
 * through setClicklistener. Everything is built in the constructor, and taps before a listener is
 * set do nothing. Neither button dismisses the dialog, so the listener has to call dismiss.
 */
package com.gardetia.pukou.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardetia.pukou.R;

/**
 * 提示框：标题、内容、确定和取消按钮；取消文字为空时只显示确定
 */
public class CustomDialog extends Dialog {

    /**
     * Null until setClicklistener is called; it is checked on every click.
     */
    private ClickListenerInterface clickListenerInterface;

    /**
     * Callbacks for the two buttons; doCancel can only fire when a cancel text was given, since
     * otherwise the button is hidden.
     */
    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    public CustomDialog(Context context, String title, String content, String confirmText, String cancelText) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_custom);
        // Outside taps don't close the dialog, but the back key still does, because cancelable
        // keeps its default.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(content);
        Button confirm = (Button) findViewById(R.id.btn_confirm);
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        confirm.setText(confirmText);
        // isEmpty treats null the same as an empty string; GONE removes the button from the layout
        // instead of leaving a blank gap.
        if (TextUtils.isEmpty(cancelText)) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(cancelText);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
