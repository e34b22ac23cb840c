/*
 * Covers setting a gesture. With none saved, GridInputActivity hands over to
 * SetGirdPasswordActivity with isSet true and finishes itself. The first drawing is held, and a
 * second drawing must match it. On a match the cipher and gesture verification are saved locally,
 * and, as the request to the test backend's /user/info shows, on the server too. The save
 * completes after the draw returns, so tests poll with waitFor rather than asserting at once. A
 * differing second drawing is refused and leaves the first drawing waiting to be confirmed.
 */
package com.gardetia.hoperun.intelligenceportal.utils.gird;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal_extends.VerifyTestCase;
import com.gardetia.pukou.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetGirdPasswordActivityTest extends VerifyTestCase {

    /** The gesture screen with no gesture saved hands over to setting one. */
    private SetGirdPasswordActivity openFromTheGestureScreen() {
        // A logged-in user comes first. The gesture screen is then built with no extras and no
        // saved cipher.
        loginToMain();
        GridInputActivity grid = Robolectric.buildActivity(GridInputActivity.class).setup().get();
        Intent toSet = shadowOf(grid).getNextStartedActivity();
        assertEquals(SetGirdPasswordActivity.class.getName(), toSet.getComponent().getClassName());
        assertTrue(toSet.getBooleanExtra("isSet", false));
        assertTrue(grid.isFinishing());
        return Robolectric.buildActivity(SetGirdPasswordActivity.class, toSet).setup().get();
    }

    @Test
    public void drawingTheSameGestureTwiceSavesItAndTurnsGestureVerificationOn() throws Exception {
        final SetGirdPasswordActivity set = openFromTheGestureScreen();
        LocusPassWordView pad = (LocusPassWordView) set.findViewById(R.id.mLocusPassWordView);

        draw(pad, 0, 1, 2, 5);
        assertEquals("请确认图案", ShadowToast.getTextOfLatestToast());
        assertEquals("再次绘制解锁图案", ((TextView) set.findViewById(R.id.input_tip)).getText().toString());
        draw(pad, 0, 1, 2, 5);

        // The draw returns before the save finishes, so this polls until user_gestureEnabled reads
        // "true".
        waitFor("gesture verification on", new Condition() {
            @Override
            public boolean ok() {
                return "true".equals(stored("user_gestureEnabled"));
            }
        });
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0,1,2,5", stored("user_gestureCipher"));
        // VerifyType becomes "1", the same value gestureSet in GridInputActivityTest writes by
        // hand.
        assertEquals("1", verifyType());
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());

        // the server keeps both for the user
        HttpURLConnection info = (HttpURLConnection) new URL(backend.baseUrl() + "/user/info").openConnection();
        info.setRequestProperty("Authorization", "Bearer  " + stored("user_openid"));
        // The "\\A" delimiter reads the whole response as one token; the user's fields sit under
        // "body".
        JSONObject user = new JSONObject(new Scanner(info.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("body");
        assertEquals("0,1,2,5", user.getString("gesture"));
        // On the server, gestureFlag "1" corresponds to gesture verification being on.
        assertEquals("1", user.getString("gestureFlag"));
    }

    @Test
    public void aSecondDrawingThatDiffersIsRefused() {
        final SetGirdPasswordActivity set = openFromTheGestureScreen();
        LocusPassWordView pad = (LocusPassWordView) set.findViewById(R.id.mLocusPassWordView);

        draw(pad, 0, 1, 2, 5);
        draw(pad, 0, 3, 6, 7);
        assertEquals("两次手势不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        // Nothing is saved after the mismatch.
        assertEquals("", stored("user_gestureCipher"));

        // the first drawing still stands: drawing it again confirms it
        draw(pad, 0, 1, 2, 5);
        // The save runs after the draw returns, so the test waits for the screen to finish before
        // reading the cipher.
        waitFor("the gesture saved", new Condition() {
            @Override
            public boolean ok() {
                return set.isFinishing();
            }
        });
        assertEquals("0,1,2,5", stored("user_gestureCipher"));
    }
}
