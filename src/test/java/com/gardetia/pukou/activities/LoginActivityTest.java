/*
 * Tests signing in and out: password login, SMS-code login, the checks made before any request is
 * sent, leaving as a guest with back, and logging out. loginScreen and stored come from
 * BackendTestCase. The tests use loginScreen to fill in and submit the login form, and stored to
 * read a saved value. They show that the user type is "0" after a successful login and "1" for a
 * guest. They also check the copies that ZjsyApplication, IpApplication and the stored values each
 * keep.
 */
package com.gardetia.pukou.activities;

import android.content.Intent;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends BackendTestCase {

    @Test
    public void passwordLoginStoresTheSessionAndOpensTheMainScreen() {
        // The server accepts this account with "abc123". The next test sends "abc999" and gets the
        // server's error message in a toast instead.
        LoginActivity login = loginScreen("13800000001", "abc123").get();
        Intent next = waitForNextScreen(login);
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("0", ZjsyApplication.getInstance().getUserType());
        assertEquals("1001", stored("user_id"));
        assertEquals("13800000001", stored("user_account"));
        // The openid and access token are generated by the server, so only their presence is
        // checked.
        assertFalse(stored("user_openid").isEmpty());
        assertFalse(stored("user_accessToken").isEmpty());
        // The login also sets IpApplication's current user id and its fromLogin flag.
        assertEquals("1001", IpApplication.getInstance().getCurUserId());
        assertTrue(IpApplication.fromLogin);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = loginScreen("13800000001", "abc999").get();
        waitForToast("账号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        // A rejected login leaves the user type at "1", the guest value.
        assertEquals("1", ZjsyApplication.getInstance().getUserType());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        // Each call builds a new screen, and each assertion reads the latest toast, so each must
        // follow its own call directly.
        loginScreen("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        loginScreen("", "abc123");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // the wait dialog opens only once a request is sent
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void smsCodeLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The SMS link opens LoginOtherActivity, which is then built from that intent.
        login.findViewById(R.id.tv_login_sms).performClick();
        Intent toSms = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginOtherActivity.class.getName(), toSms.getComponent().getClassName());

        LoginOtherActivity sms = Robolectric.buildActivity(LoginOtherActivity.class, toSms).setup().get();
        type(sms, R.id.et_phone, "13800000003");
        sms.findViewById(R.id.btn_code).performClick();
        waitForToast("验证码已发送");
        // lastSmsCode reads the code the server issued to this phone when btn_code was tapped.
        type(sms, R.id.et_code, backend.lastSmsCode("13800000003"));
        sms.findViewById(R.id.btn_login).performClick();

        Intent next = waitForNextScreen(sms);
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", stored("user_id"));
        assertEquals("0", ZjsyApplication.getInstance().getUserType());
        // A successful SMS login must also finish the password login screen that opened it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        LoginOtherActivity sms = Robolectric.buildActivity(LoginOtherActivity.class).setup().get();
        type(sms, R.id.et_phone, "13800000003");
        // No code was requested for this phone, so this code is refused and no user id is stored.
        type(sms, R.id.et_code, "000000");
        sms.findViewById(R.id.btn_login).performClick();
        waitForToast("验证码错误");
        assertEquals("", stored("user_id"));
    }

    @Test
    public void backEntersAsGuest() {
        // The type is set to "0" first, so the switch to "1" on back shows that back makes the
        // user a guest.
        ZjsyApplication.getInstance().setUserType("0");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onBackPressed();
        assertEquals("1", ZjsyApplication.getInstance().getUserType());
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutClearsTheUserAndLeavesOnlyTheLoginScreen() {
        LoginActivity login = loginScreen("13800000001", "abc123").get();
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, waitForNextScreen(login)).setup().get();

        // logOut is called on the application directly. It must start the login screen from the
        // main screen, finish every activity in IpApplication's list, and clear the stored and
        // in-memory user data.
        ZjsyApplication.getInstance().logOut();

        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        for (android.app.Activity open : IpApplication.getInstance().getActivityList()) {
            assertTrue(open + " is still open", open.isFinishing());
        }
        assertEquals("", stored("user_openid"));
        assertEquals("", stored("user_id"));
        assertEquals("1", ZjsyApplication.getInstance().getUserType());
        assertEquals("", IpApplication.getInstance().getCurUserId());
    }
}
