/*
 * Offers only the context-and-attributes constructor, which is the one used when the view is
 * inflated from a layout file.
 */
package com.gardetia.hoperun.intelligenceportal_demo.idckeyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * 显示身份证号键盘的视图，在布局中使用
 */
public class IdcKeyboardView extends KeyboardView {

    public IdcKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
