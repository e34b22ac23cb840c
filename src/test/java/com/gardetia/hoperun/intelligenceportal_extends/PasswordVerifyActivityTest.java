/*
 * Robolectric tests of the password check that stands between the main screen and a module asking
 * for verification. openModule logs in, sends the main screen to the background and back, asks
 * VerifyManager to open MODULE, and builds PasswordVerifyActivity from the intent the main screen
 * started. It also sets the main field, which the tests read afterwards. Outcomes are read from
 * started intents, stored gesture settings and the verify type.
 */
package com.gardetia.hoperun.intelligenceportal_extends;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal.utils.gird.GridInputActivity;
import com.gardetia.pukou.R;
import com.gardetia.pukou.activities.NewMainActivity;
import com.gardetia.pukou.utils.VerifyManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordVerifyActivityTest extends VerifyTestCase {

    private ActivityController<NewMainActivity> main;

    /** Back from the background, the user opens a module that asks for verification. */
    private PasswordVerifyActivity openModule() {
        main = loginToMain();
        backFromBackground(main);
        VerifyManager.getInstance().openModuleWithVerify(false, MODULE, 3, main.get());
        // The class check fails if the module opened without asking for the password.
        Intent verify = waitForNextScreen(main.get());
        assertEquals(PasswordVerifyActivity.class.getName(), verify.getComponent().getClassName());
        return Robolectric.buildActivity(PasswordVerifyActivity.class, verify).setup().get();
    }

    /**
     * The server check runs off the main thread, so callers wait for its outcome instead of
     * asserting straight after the click.
     */
    private void confirm(PasswordVerifyActivity screen, String password) {
        ((EditText) screen.findViewById(R.id.edit_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void theServerChecksThePasswordBeforeTheModuleOpens() {
        final PasswordVerifyActivity screen = openModule();

        // A wrong password leaves the screen open and starts nothing from the main screen.
        confirm(screen, "abc999");
        waitForToast("密码错误");
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        // This is the password loginToMain logs in with, and the module then opens with MODULE in
        // its key extra.
        confirm(screen, "abc123");
        Intent module = waitForNextScreen(main.get());
        assertEquals(MoudleWebActivity.class.getName(), module.getComponent().getClassName());
        assertEquals(MODULE, module.getStringExtra("key"));
        assertTrue(screen.isFinishing());
        assertFalse(ConstRegister.From_Back);
    }

    @Test
    public void tickingTheGestureBoxTurnsGestureVerificationOn() {
        // a gesture was saved earlier, gesture verification is off
        store("user_gestureCipher", "0,1,2,5");
        final PasswordVerifyActivity screen = openModule();
        ((CheckBox) screen.findViewById(R.id.checkBoxGesture)).setChecked(true);

        confirm(screen, "abc123");
        // The flag is saved only after the server replies, so the test polls for it.
        waitFor("gesture verification on", new Condition() {
            @Override
            public boolean ok() {
                return "true".equals(stored("user_gestureEnabled"));
            }
        });
        assertEquals("1", verifyType());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withNoGestureSavedTheTickedBoxLeadsToTheGestureScreen() {
        final PasswordVerifyActivity screen = openModule();
        ((CheckBox) screen.findViewById(R.id.checkBoxGesture)).setChecked(true);

        confirm(screen, "abc123");
        // the module opens, after the gesture screen was started
        assertEquals(MoudleWebActivity.class.getName(), waitForNextScreen(main.get()).getComponent().getClassName());
        // The gesture screen is started by the verification screen, not the main screen, so it is
        // read from the screen's own shadow.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GridInputActivity.class.getName(), next.getComponent().getClassName());
        // Ticking the box with no gesture saved keeps password verification and leaves the gesture
        // flag unset.
        assertNull(next.getStringExtra("isBack"));
        assertEquals("0", verifyType());
        assertEquals("", stored("user_gestureEnabled"));
    }
}
