/*
 * Tests the change-password screen. submit fills the three fields and taps confirm, and each test
 * then checks the toast and whether the screen is finishing. Field checks answer at once by toast.
 * The old-password check and the change itself come back from the backend, so they are awaited,
 * and the change is then confirmed by logging in.
 */
package com.gardetia.pukou.activities.user;

import com.gardetia.pukou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ModifyPwdActivityTest extends AccountTestCase {

    private void submit(ModifyPwdActivity screen, String current, String fresh, String again) {
        type(screen, R.id.current_psw, current);
        type(screen, R.id.new_psw, fresh);
        type(screen, R.id.confirm_new_psw, again);
        tap(screen.findViewById(R.id.tv_confirm));
    }

    @Test
    public void passwordIsChangedAfterTheServerChecksTheOldOne() {
        logInWithProfile("13800000001", "abc123");
        final ModifyPwdActivity screen = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        assertEquals("修改密码", ((android.widget.TextView) screen.findViewById(R.id.text_title)).getText().toString());

        submit(screen, "abc999", "xyz789", "xyz789");
        waitForToast("原密码错误");
        // A wrong old password keeps the same screen open, so the retry below uses the same
        // instance.
        assertFalse(screen.isFinishing());

        submit(screen, "abc123", "xyz789", "xyz789");
        waitForToast("密码修改成功");
        assertTrue(screen.isFinishing());

        assertFalse(logIn("13800000001", "abc123"));
        assertTrue(logIn("13800000001", "xyz789"));
    }

    @Test
    public void fieldsAreCheckedBeforeAnyRequest() {
        ModifyPwdActivity screen = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        String wrongLength = screen.getString(R.string.password_format_wrong);
        // The length cases bound the new password: 5 characters (xyz78) and 21 characters are both
        // refused. The mismatch message includes its trailing space and is matched exactly.
        String[][] cases = {{"", "xyz789", "xyz789", "请输入当前密码"}, {"abc123", "", "xyz789", "请输入新密码"},
                {"abc123", "xyz789", "", "请输入确认密码"}, {"abc123", "xyz78", "xyz78", wrongLength},
                {"abc123", "abcdefghij0123456789x", "abcdefghij0123456789x", wrongLength},
                {"abc123", "xyz789", "xyz780", "新密码两次输入内容不一致 "}};
        // One screen serves every case; each submit overwrites all three fields before tapping
        // confirm.
        for (String[] c : cases) {
            submit(screen, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(screen.isFinishing());
    }
}
