/*
 * Checks the forced-logout notice shown when the account is logged in on another phone: after a
 * real login to the main screen, the notice ignores the back key, and its confirm button opens the
 * login screen, finishes the main screen, clears the login flag and records a logout count of 1 in
 * preferences.
 */
package com.gardetia.hoperun.intelligenceportal.activity.login;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal_extends.VerifyTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.NewMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginConfirmActivityTest extends VerifyTestCase {

    @Test
    public void theNoticeCanOnlyBeConfirmedAndThenLeadsToLogin() {
        ActivityController<NewMainActivity> main = loginToMain();
        // Marks the session logged in so the confirm path has a flag to clear.
        ConstRegister.isLogin = true;
        LoginConfirmActivity notice = Robolectric.buildActivity(LoginConfirmActivity.class,
                new Intent(main.get(), LoginConfirmActivity.class)).setup().get();
        assertEquals("您的帐号已在其它手机登录，请重新登录！如非本人操作，请尽快修改密码！",
                ((TextView) notice.findViewById(R.id.dialog_message)).getText().toString());

        // Back must not dismiss it; confirming is the only way out.
        notice.onBackPressed();
        assertFalse(notice.isFinishing());

        notice.findViewById(R.id.confirm_btn).performClick();
        Intent login = shadowOf(notice).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.get().isFinishing());
        assertFalse(ConstRegister.isLogin);
        // Preference key loginout in file spName; 0 is the default when absent.
        assertEquals(1, ZjsyApplication.getInstance().getSharedPreferences("spName", Context.MODE_PRIVATE).getInt("loginout", 0));
    }
}
