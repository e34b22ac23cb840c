/*
 * Tests the password screen reached from the my tab by an account that has no password yet. A user
 * who logged in by SMS code sets a first password, is sent on to the real-name screen, and can
 * then log in with that password. The invalid inputs are also checked: each gives its toast, and
 * none opens a dialog or another screen.
 */
package com.gardetia.pukou.activities.register;

import android.content.Intent;
import android.widget.TextView;

import com.gardetia.pukou.R;
import com.gardetia.pukou.activities.user.AccountTestCase;
import com.gardetia.pukou.activities.LoginOtherActivity;
import com.gardetia.pukou.activities.NewMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingPwdActivityTest extends AccountTestCase {

    /** The screen as the my tab opens it when isSetPwd is not "1". */
    private SettingPwdActivity openFromMyTab(String phone) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SettingPwdActivity.class);
        intent.putExtra("phone", phone);
        // With isRealSetPwd set, the screen shows the set-password title and leads to the
        // real-name screen, not to the sign-up success screen.
        intent.putExtra("isRealSetPwd", true);
        return Robolectric.buildActivity(SettingPwdActivity.class, intent).setup().get();
    }

    @Test
    public void passwordSetFirstThenRealNameCheck() {
        // 13800000003 has no password: it logs in by SMS code
        LoginOtherActivity sms = Robolectric.buildActivity(LoginOtherActivity.class).setup().get();
        type(sms, R.id.et_phone, "13800000003");
        tap(sms.findViewById(R.id.btn_code));
        // Waits for the code-sent toast, so the backend has a code for this number before it is
        // read.
        waitForToast("验证码已发送");
        type(sms, R.id.et_code, backend.lastSmsCode("13800000003"));
        tap(sms.findViewById(R.id.btn_login));
        // The SMS login reaching the main screen gives the session the password request needs.
        assertEquals(NewMainActivity.class.getName(), waitForNextScreen(sms).getComponent().getClassName());

        SettingPwdActivity password = openFromMyTab("13800000003");
        assertEquals("设置密码", ((TextView) password.findViewById(R.id.text_title)).getText().toString());
        type(password, R.id.et_pwd, "first123");
        type(password, R.id.et_confirm_pwd, "first123");
        tap(password.findViewById(R.id.confirm_mod_psw));
        Intent next = waitForNextScreen(password);
        // After a first password is set, the screen moves on to real-name verification and closes
        // itself.
        assertEquals(UserAuthenticationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(password.isFinishing());

        assertTrue(logIn("13800000003", "first123"));
    }

    @Test
    public void passwordsMustBeGivenSixToTwentyLongAndTheSame() {
        SettingPwdActivity password = openFromMyTab("13800000003");
        // Each row holds a password, its confirmation and the expected toast. The 5-character and
        // 21-character rows are one outside the 6 to 20 range. The mismatch toast ends with a
        // space, which must match exactly.
        String[][] cases = {
                {"", "abc123", "请输入密码"},
                {"abc123", "", "请输入确认密码"},
                {"abc12", "abc12", "密码长度应为6-20位"},
                {"abcdefghij0123456789x", "abcdefghij0123456789x", "密码长度应为6-20位"},
                {"abc123", "abc124", "两次输入内容不一致 "}};
        for (String[] c : cases) {
            type(password, R.id.et_pwd, c[0]);
            type(password, R.id.et_confirm_pwd, c[1]);
            tap(password.findViewById(R.id.confirm_mod_psw));
            // The message names the failing row by its two inputs.
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the invalid rows opened a dialog or moved to another screen.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(password).getNextStartedActivity());
    }
}
