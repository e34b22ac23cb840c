/*
 * Tests real-name verification: a name and an ID number are entered, partly through the screen's
 * own ID keyboard, and the agreement must be ticked. Taps on the keyboard are made at each key's
 * centre, found from the Keyboard key geometry. The tests check the move to the real-name success
 * screen with both values passed on, and the local format checks before any request. They also
 * check that the verification log holds none of the personal values, and that repeated touches on
 * the ID field register one layout listener.
 */
package com.gardetia.pukou.activities.register;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gardetia.pukou.R;
import com.gardetia.pukou.activities.user.AccountTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserAuthenticationActivityTest extends AccountTestCase {

    private UserAuthenticationActivity open(String account, String password) {
        // The stored profile is in place before the screen is built, since it is built straight
        // after login.
        logInWithProfile(account, password);
        return Robolectric.buildActivity(UserAuthenticationActivity.class).setup().get();
    }

    /** Types on the ID-number keyboard the screen shows for et_idcard. */
    private void typeOnIdKeyboard(UserAuthenticationActivity auth, String text) {
        EditText idcard = (EditText) auth.findViewById(R.id.et_idcard);
        long now = SystemClock.uptimeMillis();
        // A touch down inside the ID field is what makes the screen show its keyboard.
        idcard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        KeyboardView keyboard = (KeyboardView) auth.findViewById(R.id.keyboard_view);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        for (char c : text.toCharArray()) {
            press(keyboard, c);
        }
    }

    /** A tap on the key with that code. */
    private void press(KeyboardView keyboard, int code) {
        // Runs pending main-looper work first, so the keyboard is shown and laid out before its
        // key positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            // codes[0] is the key's primary code; a char argument arrives as its code, so '3'
            // matches the key with code 51.
            if (key.codes[0] == code) {
                // The key's centre in view coordinates. For example, with padding 10, key.x 100
                // and width 80, x is 10 + 100 + 40 = 150.
                float x = keyboard.getPaddingLeft() + key.x + key.width / 2f;
                float y = keyboard.getPaddingTop() + key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // The up event follows 50 ms after the down event at the same point, so the view
                // handles one complete tap.
                keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        // Fails when the keyboard has no key with that code.
        throw new AssertionError("no key " + code);
    }

    private void check(UserAuthenticationActivity auth, String name, String idNumber, boolean agreed) {
        type(auth, R.id.et_name, name);
        type(auth, R.id.et_idcard, idNumber);
        ((CheckBox) auth.findViewById(R.id.checkbox)).setChecked(agreed);
        // Cleared so the next toast check cannot see an earlier toast.
        ShadowToast.reset();
        tap(auth.findViewById(R.id.tv_auth));
    }

    @Test
    public void realNameCheckWithTheIdKeyboard() {
        UserAuthenticationActivity auth = open("13800000002", "qwe456");
        type(auth, R.id.et_name, "李四");
        // Ends in 4 on purpose, so the delete key can be tested next.
        typeOnIdKeyboard(auth, "320115198805123414");
        KeyboardView keyboard = (KeyboardView) auth.findViewById(R.id.keyboard_view);
        // -5 is Keyboard.KEYCODE_DELETE and removes the last digit; pressing '3' then gives the
        // valid number.
        press(keyboard, -5);
        press(keyboard, '3');
        assertEquals("320115198805123413", ((EditText) auth.findViewById(R.id.et_idcard)).getText().toString());
        // -4 is Keyboard.KEYCODE_DONE; after a second of idling the keyboard is INVISIBLE.
        press(keyboard, -4);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, keyboard.getVisibility());
        ((CheckBox) auth.findViewById(R.id.checkbox)).setChecked(true);
        tap(auth.findViewById(R.id.tv_auth));

        Intent next = waitForNextScreen(auth);
        assertEquals(RealNameAuthSuccessfulActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("李四", next.getStringExtra("name"));
        // The success screen receives the number under "idcard", the key it passes on to the face
        // check.
        assertEquals("320115198805123413", next.getStringExtra("idcard"));
        assertTrue(auth.isFinishing());
    }

    @Test
    public void theCheckLogsNoNameIdNumberOrPhone() {
        UserAuthenticationActivity auth = open("13800000002", "qwe456");
        check(auth, "李四", "320115198805123413", true);
        waitForNextScreen(auth);
        // The tag must have logged something, otherwise the loop would pass with nothing to check.
        assertFalse(ShadowLog.getLogsForTag("AlipayVerify").isEmpty());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AlipayVerify")) {
            assertFalse(item.msg, item.msg.contains("李四") || item.msg.contains("320115198805123413") || item.msg.contains("13800000002"));
        }
    }

    @Test
    public void nameIdNumberAndAgreementAreChecked() {
        UserAuthenticationActivity auth = open("13800000002", "qwe456");
        // An empty ID number is caught locally with the empty-fields toast.
        check(auth, "李四", "", true);
        assertEquals("姓名和身份证号不为空", ShadowToast.getTextOfLatestToast());
        // wrong check digit, then an impossible birth date
        check(auth, "李四", "320115198805123414", true);
        assertEquals("身份证输入格式不正确", ShadowToast.getTextOfLatestToast());
        check(auth, "李四", "320115198802303417", true);
        assertEquals("身份证输入格式不正确", ShadowToast.getTextOfLatestToast());
        // A valid name and number with the box unticked gives the agreement toast.
        check(auth, "李四", "320115198805123413", false);
        assertEquals("请先阅读并同意《用户协议》、《隐私协议》", ShadowToast.getTextOfLatestToast());
        // a lower-case x is taken as X
        check(auth, "李四", "11010519491231002x", true);
        // The lower-case number passes the local checks and reaches the server, which refuses it
        // as a name mismatch.
        waitForToast("姓名与身份证号不一致");
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void eachTouchOnTheIdFieldKeepsOneLayoutWatch() {
        UserAuthenticationActivity auth = open("13800000002", "qwe456");
        EditText idcard = (EditText) auth.findViewById(R.id.et_idcard);
        for (int i = 0; i < 3; i++) {
            long now = SystemClock.uptimeMillis();
            idcard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        }
        // After three touches there is still one listener, so each touch must replace the earlier
        // listener rather than add another.
        assertEquals(1, shadowOf(idcard).getOnLayoutChangeListeners().size());
    }
}
