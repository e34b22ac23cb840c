/*
 * Tests password recovery from the login screen: a phone number and SMS code, the agreement, then
 * a new password that replaces the old one. It checks each validation toast on both screens, and
 * that the server refuses a reset that did not come through a checked code. A last test opens both
 * agreement pages and ticks the box from the agreement text, finding each span by its text rather
 * than its position.
 */
package com.gardetia.pukou.activities.user;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MyWebViewActivity;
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

public class ForgetPwdActivityTest extends AccountTestCase {

    private ForgetPwdActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgotten-password link opens the recovery screen straight from the click, so the
        // intent is read without waiting.
        tap(login.findViewById(R.id.tv_forget_pwd));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPwdActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ForgetPwdActivity.class, next).setup().get();
    }

    private void sendCode(ForgetPwdActivity forget, String phone) {
        type(forget, R.id.et_account, phone);
        tap(forget.findViewById(R.id.tv_getcode));
        // Waits for the countdown, so the SMS code is in the backend before the caller reads it.
        waitForCountdown(forget.findViewById(R.id.tv_getcode));
    }

    @Test
    public void forgottenPasswordIsResetByPhoneAndTheNewOneLogsIn() {
        ForgetPwdActivity forget = openFromLogin();
        sendCode(forget, "13800000002");
        type(forget, R.id.et_code, backend.lastSmsCode("13800000002"));
        ((CheckBox) forget.findViewById(R.id.checkbox)).setChecked(true);
        tap(forget.findViewById(R.id.tv_next));
        Intent toReset = waitForNextScreen(forget);
        assertEquals(ResetPwdActivity.class.getName(), toReset.getComponent().getClassName());
        // The phone number moves on to the reset screen as the "phone" extra.
        assertEquals("13800000002", toReset.getStringExtra("phone"));

        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, toReset).setup().get();
        type(reset, R.id.et_pwd, "new789");
        type(reset, R.id.et_confirm_pwd, "new789");
        tap(reset.findViewById(R.id.confirm_mod_psw));
        Intent toLogin = waitForNextScreen(reset);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The reset returns to the login screen with the reset-success toast.
        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());

        // The old password now fails with the wrong-account-or-password toast, and the new one
        // logs in.
        assertFalse(logIn("13800000002", "qwe456"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logIn("13800000002", "new789"));
    }

    @Test
    public void phoneAndCodeAreCheckedBeforeMovingOn() {
        ForgetPwdActivity forget = openFromLogin();
        // The code button with an empty phone field is rejected locally.
        tap(forget.findViewById(R.id.tv_getcode));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A 7-digit number is also refused when Next is tapped.
        type(forget, R.id.et_account, "1380000");
        tap(forget.findViewById(R.id.tv_next));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        sendCode(forget, "13800000002");
        tap(forget.findViewById(R.id.tv_next));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Types a code that cannot be the real one: "111111" if the backend's code is "000000",
        // otherwise "000000".
        type(forget, R.id.et_code, "000000".equals(backend.lastSmsCode("13800000002")) ? "111111" : "000000");
        tap(forget.findViewById(R.id.tv_next));
        // The agreement is checked before the code goes to the server, so an unticked box is
        // reported first.
        assertEquals("请先阅读并同意《用户协议》、《隐私协议》", ShadowToast.getTextOfLatestToast());

        ((CheckBox) forget.findViewById(R.id.checkbox)).setChecked(true);
        tap(forget.findViewById(R.id.tv_next));
        // Only with the box ticked does the wrong code reach the server and come back with the
        // code-error toast.
        waitForToast("验证码错误");
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void newPasswordMustBeSixToTwentyAndTypedTwice() {
        // Built straight from an intent with just the phone number, so no code was ever checked
        // for this reset.
        Intent intent = new Intent().putExtra("phone", "13800000002");
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, intent).setup().get();
        String[][] cases = {{"", "", "请输入密码"}, {"abc123", "", "请输入确认密码"},
                {"abc12", "abc12", reset.getString(R.string.password_format_wrong)},
                {"abcdefghij0123456789x", "abcdefghij0123456789x", reset.getString(R.string.password_format_wrong)},
                {"abc123", "abc124", "两次输入内容不一致 "}};
        for (String[] c : cases) {
            type(reset, R.id.et_pwd, c[0]);
            type(reset, R.id.et_confirm_pwd, c[1]);
            tap(reset.findViewById(R.id.confirm_mod_psw));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // without a checked code the server refuses the reset
        type(reset, R.id.et_pwd, "abc12345");
        type(reset, R.id.et_confirm_pwd, "abc12345");
        tap(reset.findViewById(R.id.confirm_mod_psw));
        waitForToast("请先验证手机号");
        // The refused reset stays on the screen and starts nothing.
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    @Test
    public void agreementTextOpensBothPagesAndTicksTheBox() {
        ForgetPwdActivity forget = openFromLogin();
        TextView agreement = (TextView) forget.findViewById(R.id.tv_user_agreement);
        Spanned text = (Spanned) agreement.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(3, spans.length);
        // Rows of span text, expected title and expected full URL.
        String[][] pages = {{"《用户协议》", "用户协议", "http://203.0.113.10:40021/static/html/yszc/index1.html"},
                {"《隐私协议》", "隐私协议", "http://203.0.113.10:40021/static/html/yszc/index.html"}};
        for (String[] page : pages) {
            for (ClickableSpan span : spans) {
                // Clicks the span whose covered text equals the row's text, so the match does not
                // depend on span order.
                if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(page[0])) {
                    span.onClick(agreement);
                }
            }
            Intent web = shadowOf(forget).getNextStartedActivity();
            assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(page[1], web.getStringExtra("title"));
            assertEquals(page[2], web.getStringExtra("url"));
        }
        CheckBox box = (CheckBox) forget.findViewById(R.id.checkbox);
        for (ClickableSpan span : spans) {
            // The span that starts at offset 0 is the one that ticks the box.
            if (text.getSpanStart(span) == 0) {
                span.onClick(agreement);
            }
        }
        assertTrue(box.isChecked());
    }
}
