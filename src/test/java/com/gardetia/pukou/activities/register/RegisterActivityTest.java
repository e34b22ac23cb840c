/*
 * Covers sign-up from the login screen: asking for an SMS code, entering it, accepting the
 * agreement, setting a password, and logging in with the new account. A second test opens the
 * agreement and privacy pages from the sign-up text. A third checks each validation step in order:
 * phone format, an already registered number, a missing code, an unticked agreement, and a wrong
 * code. SMS codes are read back from the test backend after the countdown on the code button, so
 * nothing has to be guessed.
 */
package com.gardetia.pukou.activities.register;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MyWebViewActivity;
import com.gardetia.pukou.R;
import com.gardetia.pukou.activities.user.AccountTestCase;
import com.gardetia.pukou.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AccountTestCase {

    /**
     * Opened through the login screen's register link, so the screen gets the same intent a user
     * would produce.
     */
    private RegisterActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tv_register));
        // Read right after the tap with no waiting, because the login screen starts the register
        // screen straight from the click.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    private void getCode(RegisterActivity register, String phone) {
        type(register, R.id.et_account, phone);
        // Clears toasts first, so a check on the latest toast cannot match one left by an earlier
        // step.
        ShadowToast.reset();
        tap(register.findViewById(R.id.tv_getcode));
    }

    @Test
    public void signUpFromLoginThenLogInWithTheNewAccount() {
        RegisterActivity register = openFromLogin();
        getCode(register, "13900000009");
        // Waits for the countdown on the code button, which shows the request went through, before
        // the code is read from the backend.
        waitForCountdown(register.findViewById(R.id.tv_getcode));
        type(register, R.id.et_code, backend.lastSmsCode("13900000009"));
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        tap(register.findViewById(R.id.tv_next));
        Intent toPassword = waitForNextScreen(register);
        // A valid code with the box ticked leads to the password screen, with the phone number
        // passed along.
        assertEquals(SettingPwdActivity.class.getName(), toPassword.getComponent().getClassName());
        assertEquals("13900000009", toPassword.getStringExtra("phone"));

        SettingPwdActivity password = Robolectric.buildActivity(SettingPwdActivity.class, toPassword).setup().get();
        // The shared password screen shows the sign-up title when it is reached from registration.
        assertEquals("用户注册", ((TextView) password.findViewById(R.id.text_title)).getText().toString());
        type(password, R.id.et_pwd, "sign789");
        type(password, R.id.et_confirm_pwd, "sign789");
        tap(password.findViewById(R.id.confirm_mod_psw));
        Intent toSuccess = waitForNextScreen(password);
        assertEquals(RegisterSuccessfulActivity.class.getName(), toSuccess.getComponent().getClassName());
        // The password screen closes itself once the account is created.
        assertTrue(password.isFinishing());

        RegisterSuccessfulActivity success = Robolectric.buildActivity(RegisterSuccessfulActivity.class, toSuccess).setup().get();
        tap(success.findViewById(R.id.tv_tologin));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(success).getNextStartedActivity().getComponent().getClassName());

        // The new account logs in with the password set during sign-up.
        assertTrue(logIn("13900000009", "sign789"));
    }

    @Test
    public void agreementAndPrivacyPolicyOpenFromSignUp() {
        RegisterActivity register = openFromLogin();
        TextView agreement = (TextView) register.findViewById(R.id.tv_user_agreement);
        ClickableSpan[] spans = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        // Three spans: the first ticks the box, the second and third open the two pages, matching
        // the spans[i + 1] indexing below.
        assertEquals(3, spans.length);

        spans[0].onClick(agreement);
        assertTrue(((CheckBox) register.findViewById(R.id.checkbox)).isChecked());

        // Rows of page title and path; row i belongs to spans[i + 1].
        String[][] pages = {{"用户协议", "/static/html/yszc/index1.html"}, {"隐私协议", "/static/html/yszc/index.html"}};
        for (int i = 0; i < pages.length; i++) {
            spans[i + 1].onClick(agreement);
            Intent page = shadowOf(register).getNextStartedActivity();
            assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i][0], page.getStringExtra("title"));
            MyWebViewActivity web = Robolectric.buildActivity(MyWebViewActivity.class, page).setup().get();
            assertEquals(pages[i][0], ((TextView) web.findViewById(R.id.text_title)).getText().toString());
            // The web view loads the backend's base URL followed by the row's path, for example
            // baseUrl + "/static/html/yszc/index1.html" for the first page.
            assertEquals(backend.baseUrl() + pages[i][1],
                    shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }

    @Test
    public void phoneCodeAndAgreementAreChecked() {
        RegisterActivity register = openFromLogin();
        // An empty phone is rejected before any request, so the toast can be read at once without
        // waiting.
        getCode(register, "");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        getCode(register, "13800000001");
        waitForToast("该手机号已注册，请直接登录");
        // For a number that is already registered, the backend has no SMS code recorded.
        assertNull(backend.lastSmsCode("13800000001"));

        getCode(register, "13900000010");
        waitForCountdown(register.findViewById(R.id.tv_getcode));
        // Next with an empty code field is stopped locally.
        tap(register.findViewById(R.id.tv_next));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_code, backend.lastSmsCode("13900000010"));
        tap(register.findViewById(R.id.tv_next));
        // A code is present but the box is unticked, so the agreement toast comes next.
        assertEquals("请先阅读并同意《用户协议》、《隐私协议》", ShadowToast.getTextOfLatestToast());

        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        // Types a code that cannot be the real one: "111111" if the backend's code is "000000",
        // otherwise "000000".
        type(register, R.id.et_code, "000000".equals(backend.lastSmsCode("13900000010")) ? "111111" : "000000");
        tap(register.findViewById(R.id.tv_next));
        waitForToast("验证码错误");
        assertNull(shadowOf(register).getNextStartedActivity());
        // The refused code leaves no account that logs in with this number.
        assertFalse(logIn("13900000010", "000000"));
    }
}
