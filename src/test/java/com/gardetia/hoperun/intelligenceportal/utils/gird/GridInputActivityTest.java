/*
 * Exercises GridInputActivity, the gesture lock screen. gestureSet stores the cipher 0,1,2,5 and
 * turns gesture verification on. Each test then opens the screen the way the app does: on return
 * from the background, for a module that asks for verification, or relaunched from another screen.
 * It then draws cells on the LocusPassWordView. A right drawing finishes the screen and, depending
 * on the path, clears the background flags, opens the waiting module or returns RESULT_OK. Three
 * wrong drawings go back to NewMainActivity. The forget and other-account links both lead to
 * LoginActivity and close the main screen, and differ in what they blank.
 */
package com.gardetia.hoperun.intelligenceportal.utils.gird;

import android.app.Activity;
import android.content.Intent;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal.utils.SettingSharedPreferUtil;
import com.gardetia.hoperun.intelligenceportal_extends.VerifyTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.NewMainActivity;
import com.gardetia.pukou.utils.VerifyManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GridInputActivityTest extends VerifyTestCase {

    /** A gesture saved and gesture verification on, as setting the gesture leaves them. */
    private void gestureSet() {
        // The cipher lists the drawn cells in order, separated by commas. That is why drawing 0,
        // 1, 2, 5 unlocks and drawing 5, 2, 1, 0 does not.
        store("user_gestureCipher", "0,1,2,5");
        store("user_gestureEnabled", "true");
        // "1" is the value that setting a gesture leaves in VerifyType, as
        // SetGirdPasswordActivityTest checks.
        SettingSharedPreferUtil.setParam(ZjsyApplication.getInstance(), "VerifyType", "1");
    }

    private GridInputActivity openGrid(Intent intent) {
        // Confirms the intent targets the gesture screen before building it. setup() runs it
        // through create, start and resume.
        assertEquals(GridInputActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GridInputActivity.class, intent).setup().get();
    }

    /** The gesture screen as the return from the background opens it. */
    private GridInputActivity openGridOnReturn() {
        // "isBack" = "1" marks the return-from-background path; the first test shows the app
        // itself sets this extra.
        return openGrid(new Intent(ZjsyApplication.getInstance(), GridInputActivity.class).putExtra("isBack", "1"));
    }

    private LocusPassWordView pad(GridInputActivity grid) {
        return (LocusPassWordView) grid.findViewById(R.id.mLocusPassWordView);
    }

    @Test
    public void theGestureUnlocksTheAppOnItsReturnFromTheBackground() {
        ActivityController<NewMainActivity> main = loginToMain();
        gestureSet();
        // a module that asks for verification was opened in this session (no return from the background yet)
        VerifyManager.getInstance().openModuleWithVerify(false, MODULE, 1, main.get());
        // The module opens straight away, with no gesture screen in between.
        assertEquals(MoudleWebActivity.class.getName(), waitForNextScreen(main.get()).getComponent().getClassName());

        backFromBackground(main);
        Intent verify = waitForNextScreen(main.get());
        assertEquals("1", verify.getStringExtra("isBack"));
        GridInputActivity grid = openGrid(verify);
        // From_Back stays true while the screen is shown for the return.
        assertTrue(ConstRegister.From_Back);

        // The right cells clear From_Back and IpApplication.isBack, and the screen removes itself
        // from the application's activity list.
        draw(pad(grid), 0, 1, 2, 5);
        assertTrue(grid.isFinishing());
        assertFalse(ConstRegister.From_Back);
        assertFalse(IpApplication.isBack);
        assertFalse(IpApplication.getInstance().getActivityList().contains(grid));
    }

    @Test
    public void aModuleThatAsksForVerificationOpensOnceTheGestureIsRight() {
        ActivityController<NewMainActivity> main = loginToMain();
        gestureSet();
        backFromBackground(main);
        // With no verified module opened in this session, the return from the background asks for
        // no gesture.
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        VerifyManager.getInstance().openModuleWithVerify(false, MODULE, 5, main.get());
        Intent verify = waitForNextScreen(main.get());
        // verifyId carries the 5 passed to openModuleWithVerify.
        assertEquals(5, verify.getIntExtra("verifyId", 0));
        GridInputActivity grid = openGrid(verify);

        draw(pad(grid), 0, 1, 2, 5);
        Intent module = waitForNextScreen(main.get());
        assertEquals(MoudleWebActivity.class.getName(), module.getComponent().getClassName());
        // The module opens with MODULE in its "key" extra.
        assertEquals(MODULE, module.getStringExtra("key"));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void aRelaunchFromAnotherScreenReturnsToItOnceTheGestureIsRight() {
        gestureSet();
        ActivityController<GridInputActivity> controller = Robolectric.buildActivity(GridInputActivity.class,
                new Intent(ZjsyApplication.getInstance(), GridInputActivity.class)).setup();
        Intent again = new Intent(ZjsyApplication.getInstance(), GridInputActivity.class);
        again.putExtra("isFromOther", true);
        // newIntent delivers the relaunch to the screen already running. With isFromOther, a right
        // gesture finishes the screen with RESULT_OK and starts nothing.
        controller.newIntent(again);
        GridInputActivity grid = controller.get();

        draw(pad(grid), 0, 1, 2, 5);
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        assertTrue(grid.isFinishing());
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void onlyTheSameCellsInTheSameOrderUnlockAndTheThirdWrongTrySendsTheUserToLogIn() {
        gestureSet();
        GridInputActivity grid = openGridOnReturn();

        // The same cells in reverse order are refused, so order counts.
        draw(pad(grid), 5, 2, 1, 0);
        assertEquals("密码输入错误,请重新输入", ShadowToast.getTextOfLatestToast());
        draw(pad(grid), 0, 1, 2);
        // wrongTime is static, so the count lives outside any one screen. Here it stands at 2
        // after two wrong tries.
        assertEquals(2, GridInputActivity.wrongTime);
        assertFalse(grid.isFinishing());
        assertNull(shadowOf(grid).getNextStartedActivity());

        // The third wrong try, here with other cells, ends the attempts.
        draw(pad(grid), 3, 4, 5, 8);
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(GridInputActivity.INPUT_PAS_WRONG, next.getStringExtra("INPUT_PAS_WRONG"));
        assertTrue(grid.isFinishing());
        // wrongTime is back to 0, so the next screen starts its count afresh.
        assertEquals(0, GridInputActivity.wrongTime);
    }

    @Test
    public void forgotGestureLeadsToLoginAndLogsOut() {
        ActivityController<NewMainActivity> main = loginToMain();
        gestureSet();
        GridInputActivity grid = openGridOnReturn();

        grid.findViewById(R.id.forgetPsw).performClick();
        Intent login = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // "0" marks the forget path; the other-account path sends "1".
        assertEquals("0", login.getStringExtra("gridtype"));
        assertEquals("", stored("user_openid"));
        assertEquals("", stored("user_gestureCipher"));
        // The account is kept, while openid and the cipher are blanked; the other-account link
        // blanks the account as well.
        assertEquals("13800000001", stored("user_account"));
        // The main screen closes too, so after login the user does not land back on it.
        assertTrue(main.get().isFinishing());
        assertTrue(grid.isFinishing());
    }

    @Test
    public void anotherAccountLeadsToLoginWithTheAccountBlanked() {
        ActivityController<NewMainActivity> main = loginToMain();
        gestureSet();
        GridInputActivity grid = openGridOnReturn();

        grid.findViewById(R.id.useOther).performClick();
        Intent login = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("gridtype"));
        assertEquals("", stored("user_account"));
        assertEquals("", stored("user_openid"));
        assertTrue(main.get().isFinishing());
    }
}
