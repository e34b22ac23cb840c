/*
 * Passes the key layout XML resource straight to the platform Keyboard; all key definitions live
 * in that resource.
 */
package com.gardetia.hoperun.intelligenceportal_demo.idckeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * 身份证号键盘：数字 0-9、X、删除、完成，按键定义在 xml 中
 */
public class IdcKeyboard extends Keyboard {

    public IdcKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }
}
