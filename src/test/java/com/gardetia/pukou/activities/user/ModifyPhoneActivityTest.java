/*
 * Tests the change-phone screen against the test backend. A code is sent to the new number, read
 * back from the backend's SMS record and confirmed; after that the stored session is cleared and
 * only the new number logs in. sendCodeTo builds a fresh screen each time and waits for the send
 * button's countdown before the code is read. The validation test checks the toasts for a missing
 * or malformed number and a missing code, then a wrong code, then a number another account already
 * uses.
 */
package com.gardetia.pukou.activities.user;

import android.content.Intent;
import android.widget.TextView;

import com.gardetia.pukou.R;
import com.gardetia.pukou.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ModifyPhoneActivityTest extends AccountTestCase {

    private ModifyPhoneActivity sendCodeTo(String phone) {
        ModifyPhoneActivity screen = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        type(screen, R.id.editmoblie, phone);
        tap(screen.findViewById(R.id.tv_send));
        // The countdown on the send button is the sign that the code was requested. Callers read
        // lastSmsCode only after it.
        waitForCountdown(screen.findViewById(R.id.tv_send));
        return screen;
    }

    @Test
    public void phoneIsChangedWithACodeToTheNewNumberThenLoginUsesIt() {
        logInWithProfile("13800000002", "qwe456");
        ModifyPhoneActivity screen = sendCodeTo("13900000009");
        // The current number is shown masked, while the typed number is the new one.
        assertEquals("138****0002", ((TextView) screen.findViewById(R.id.tv_currunt_phone)).getText().toString());
        type(screen, R.id.editcode, backend.lastSmsCode("13900000009"));
        tap(screen.findViewById(R.id.tv_confirm));

        Intent next = waitForNextScreen(screen);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("手机号修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // Success sends the user to the login screen and leaves the stored openid empty.
        assertEquals("", stored("user_openid"));

        // The password is unchanged: only the number moved, so the same password works with the
        // new number alone.
        assertFalse(logIn("13800000002", "qwe456"));
        assertTrue(logIn("13900000009", "qwe456"));
    }

    @Test
    public void numberAndCodeAreChecked() {
        logInWithProfile("13800000002", "qwe456");
        ModifyPhoneActivity screen = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        // These checks answer at once, since each toast is read straight after the tap with no
        // wait. A number starting with 12 is refused as malformed even though it has eleven
        // digits.
        tap(screen.findViewById(R.id.tv_send));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.editmoblie, "12345678901");
        tap(screen.findViewById(R.id.tv_send));
        assertEquals("手机号码输入格式不正确", ShadowToast.getTextOfLatestToast());
        tap(screen.findViewById(R.id.tv_confirm));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        screen = sendCodeTo("13900000009");
        String code = backend.lastSmsCode("13900000009");
        // The chosen code always differs from the real one: 000000, unless that is the real code,
        // in which case 111111.
        type(screen, R.id.editcode, "000000".equals(code) ? "111111" : "000000");
        tap(screen.findViewById(R.id.tv_confirm));
        waitForToast("验证码错误");

        // a number another account uses is refused
        screen = sendCodeTo("13800000001");
        type(screen, R.id.editcode, backend.lastSmsCode("13800000001"));
        tap(screen.findViewById(R.id.tv_confirm));
        waitForToast("该手机号已被注册");
        // A refusal starts no screen and leaves the stored phone as it was.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("13800000002", stored("user_phone"));
    }
}
