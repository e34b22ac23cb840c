/*
 * Robolectric tests of the screen where a user picks gesture or password verification, or another
 * account. Each test builds VerifyTypeActivity from a plain intent and clicks one option. It then
 * checks the verify type saved in settings and the screens started, drained one by one through
 * next. A login status saved beforehand changes both the name shown and which screens the gesture
 * choice starts.
 */
package com.gardetia.hoperun.intelligenceportal_extends;

import android.content.Intent;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.model.login.LoginUtils;
import com.gardetia.hoperun.intelligenceportal.utils.gird.GridInputActivity;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.NewMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VerifyTypeActivityTest extends VerifyTestCase {

    private VerifyTypeActivity open() {
        Intent intent = new Intent(ZjsyApplication.getInstance(), VerifyTypeActivity.class);
        return Robolectric.buildActivity(VerifyTypeActivity.class, intent).setup().get();
    }

    /**
     * Each call removes one started intent, so repeated calls walk through all of them and return
     * null once none remain.
     */
    private String next(VerifyTypeActivity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void choosingTheGestureWithNoneSetOpensTheMainScreenAndTheGestureScreen() {
        VerifyTypeActivity screen = open();
        screen.findViewById(R.id.relateGesture).performClick();
        // The value 1 is saved on the click itself, before any gesture is drawn.
        assertEquals("1", verifyType());
        // the screens started, the last one first
        assertEquals(GridInputActivity.class.getName(), next(screen));
        assertEquals(NewMainActivity.class.getName(), next(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aGridCodeFromTheLoginReplyLeavesOnlyTheMainScreen() throws Exception {
        // This login reply carries a squred value, so choosing the gesture starts no gesture
        // screen afterwards.
        LoginUtils.saveLoginStatus(ZjsyApplication.getInstance(), new JSONObject(
                "{\"userId\":\"1001\",\"loginName\":\"zhangsan\",\"mobile\":\"13800000001\",\"userName\":\"张三\","
                        + "\"realNameState\":\"0\",\"squred\":\"0,1,2,5\",\"token\":\"t1\"}"));
        VerifyTypeActivity screen = open();
        // login_toast shows the userName from the saved login.
        assertEquals("张三", ((android.widget.TextView) screen.findViewById(R.id.login_toast)).getText().toString());

        screen.findViewById(R.id.relateGesture).performClick();
        assertEquals(NewMainActivity.class.getName(), next(screen));
        assertNull(next(screen));
    }

    @Test
    public void skippingKeepsPasswordVerification() {
        VerifyTypeActivity screen = open();
        screen.findViewById(R.id.textSkip).performClick();
        // Skipping saves 0, the password.
        assertEquals("0", verifyType());
        assertEquals(NewMainActivity.class.getName(), next(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anotherAccountLeadsToLogin() {
        VerifyTypeActivity screen = open();
        screen.findViewById(R.id.textOther).performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen gets gridtype 1, and the real-name state reads 2 afterwards.
        assertEquals("1", login.getStringExtra("gridtype"));
        assertEquals("2", IpApplication.getInstance().getRealNameState());
        assertTrue(screen.isFinishing());
    }
}
