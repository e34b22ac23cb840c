/*
 * Runs the face-liveness step of real-name verification under Robolectric and checks where it
 * ends. Most tests sign in with a stored profile, then reach the face screen by tapping the
 * face-check button on the real-name success screen. They then assert one of three outcomes: the
 * real-person success screen, a refusal toast that closes the screen, or an expired-login toast.
 * Camera and storage permissions are granted before every test. One test sends a crafted 100115
 * reply straight into the activity's handler, so a low similarity score can be tested without a
 * camera frame.
 */
package com.gardetia.pukou.activities.register;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.MySP;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;
import com.gardetia.pukou.activities.user.AccountTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PKFaceLivenessActivityTest extends AccountTestCase {

    /**
     * Runs before each test, so the face screen finds camera and storage permissions already
     * granted.
     */
    @Before
    public void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The real-name success screen with what the real-name check passed on, then its face-check button. */
    private PKFaceLivenessActivity startFaceCheck(String name, String idcard) {
        // The extra is put as "idcard", but the face screen is asserted below to receive "idCard",
        // so the success screen passes the value on under a renamed key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealNameAuthSuccessfulActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("idcard", idcard);
        RealNameAuthSuccessfulActivity realName = Robolectric.buildActivity(RealNameAuthSuccessfulActivity.class, intent).setup().get();
        tap(realName.findViewById(R.id.tv_realperson));
        Intent next = waitForNextScreen(realName);
        assertEquals(PKFaceLivenessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(name, next.getStringExtra("name"));
        assertEquals(idcard, next.getStringExtra("idCard"));
        // The success screen closes itself when it moves on, so Back from the face screen cannot
        // return to it.
        assertTrue(realName.isFinishing());
        // Built from the exact intent the success screen started, so the face screen sees only
        // what was passed along.
        PKFaceLivenessActivity face = Robolectric.buildActivity(PKFaceLivenessActivity.class, next).setup().get();
        // the camera takes its frame a second after the preview is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return face;
    }

    @Test
    public void faceCheckMarksTheUserRealNamedAndGoesBackHome() {
        logInWithProfile("13800000002", "qwe456");
        PKFaceLivenessActivity face = startFaceCheck("李四", "320115198805123413");
        // With a matching name and ID number, the face screen's next screen is the real-person
        // success screen.
        Intent next = waitForNextScreen(face);
        assertEquals(RealPersonAuthSuccessfulActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(face.isFinishing());

        RealPersonAuthSuccessfulActivity done = Robolectric.buildActivity(RealPersonAuthSuccessfulActivity.class, next).setup().get();
        tap(done.findViewById(R.id.tv_tohome));
        assertTrue(done.isFinishing());

        // Logging in again reloads the profile from 100009 into storage, so the two values
        // asserted below come back from the server rather than from what was stored before the
        // check.
        logInWithProfile("13800000002", "qwe456");
        assertEquals("李四", stored("user_name"));
        assertEquals("320115198805123413", stored("user_idcard"));
    }

    @Test
    public void faceCheckOfAnotherPersonsIdNumberIsRefused() {
        logInWithProfile("13800000002", "qwe456");
        // The server refuses this ID number for this name, so the flow ends with the mismatch
        // toast instead of a next screen.
        final PKFaceLivenessActivity face = startFaceCheck("李四", "11010519491231002X");
        waitForToast("姓名与身份证号不一致");
        assertTrue(face.isFinishing());
        // The refusal path only finishes the screen and starts nothing else.
        assertNull(shadowOf(face).getNextStartedActivity());
    }

    @Test
    public void theCheckLogsNoNameIdNumberOrFace() {
        logInWithProfile("13800000002", "qwe456");
        PKFaceLivenessActivity face = startFaceCheck("李四", "320115198805123413");
        waitForNextScreen(face);
        // Read after the next screen has started, so the face image the screen saved under
        // "bestImage" is already there.
        String image = MySP.init(face).getString("bestImage");
        // The tag must have logged something, otherwise the loop below would pass with nothing to
        // check.
        assertFalse(ShadowLog.getLogsForTag("AlipayVerify").isEmpty());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AlipayVerify")) {
            // The offending log line is used as the assertion message, so a failure shows what
            // leaked.
            assertFalse(item.msg, item.msg.contains("李四") || item.msg.contains("320115198805123413") || item.msg.contains(image));
        }
    }

    @Test
    public void aFaceUnlikeTheIdHoldersIsReportedAndClosesTheScreen() {
        // No login or success screen here; the extras use the "idCard" key the face screen reads.
        Intent intent = new Intent().putExtra("name", "李四").putExtra("idCard", "320115198805123413");
        PKFaceLivenessActivity face = Robolectric.buildActivity(PKFaceLivenessActivity.class, intent).setup().get();
        // the ID service: liveness passed, similarity to the ID photo 0.31
        ZjsyParseResponse.successResponse(face.mHandler, 100115, null, "{\"code\":0,\"message\":\"成功\","
                + "\"data\":{\"incorrect\":100,\"message\":\"比对完成\",\"score\":0.31}}", null, null);
        // A score of 0.31 gives the face-comparison failure toast and closes the screen without
        // moving on.
        waitForToast("人脸比对失败");
        assertTrue(face.isFinishing());
        assertNull(shadowOf(face).getNextStartedActivity());
    }

    @Test
    public void aRefusedRealPersonCheckIsReportedAndClosesTheScreen() {
        logInWithProfile("13800000002", "qwe456");
        // Keeps this phone's openid from the first session.
        String mine = stored("user_openid");
        // the account signs in on another phone: this phone's session is replaced
        assertTrue(logIn("13800000002", "qwe456"));
        // Restores the old openid after the second login, so this phone sends a session the server
        // has replaced and the check is answered with the expired-login toast.
        ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance()).saveDataDictionary("user_openid", mine);
        PKFaceLivenessActivity face = startFaceCheck("李四", "320115198805123413");
        waitForToast("登录已失效，请重新登录");
        assertTrue(face.isFinishing());
        assertNull(shadowOf(face).getNextStartedActivity());
    }
}
