package com.gardetia.hoperun.intelligenceportal_extends;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal.constants.Constants;
import com.gardetia.hoperun.intelligenceportal.utils.SettingSharedPreferUtil;
import com.gardetia.hoperun.intelligenceportal.utils.gird.GridInputActivity;
import com.gardetia.hoperun.intelligenceportal.utils.gird.LocusPassWordView;
import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.NewMainActivity;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

/**
 * The verification screens' tests: a logged-in user on the main screen, the gesture drawn with the
 * finger, the return from the background, and the statics these screens keep.
 */
public abstract class VerifyTestCase extends BackendTestCase {

    /** A module of the home menu that asks for verification before it opens (企业管家). */
    protected static final String MODULE = "app_qygj";

    @Before
    @After
    public void resetVerifyState() {
        GridInputActivity.wrongTime = 0;
        ConstRegister.blnShowGrid = false;
        ConstRegister.From_Back = false;
        ConstRegister.isLogin = false;
        IpApplication.MY_NICKNAME = "";
        Constants.CurUserId = "";
    }

    protected void store(String key, String value) {
        ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance()).saveDataDictionary(key, value);
    }

    /** The verification the user chose: "1" the gesture, "0" the password. */
    protected String verifyType() {
        return (String) SettingSharedPreferUtil.getParam(ZjsyApplication.getInstance(), "String", "VerifyType");
    }

    /** Logs 13800000001 in on the login screen and opens the main screen it leads to. */
    protected ActivityController<NewMainActivity> loginToMain() {
        ActivityController<LoginActivity> login = loginScreen("13800000001", "abc123");
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class, waitForNextScreen(login.get())).setup();
        login.pause().stop().destroy();
        waitFor("the home menu", new Condition() {
            @Override
            public boolean ok() {
                return ZjsyApplication.moduleMap.containsKey(MODULE);
            }
        });
        taskWithOnTop(main.get());
        return main;
    }

    /** The app goes to the background and comes back to this screen. */
    protected void backFromBackground(ActivityController<? extends Activity> screen) {
        screen.pause().stop();
        screen.restart().resume();
    }

    /** Draws a pattern through the given cells (0-8, by rows) with one finger. */
    protected void draw(LocusPassWordView view, int... cells) {
        int w = view.getWidth();
        int h = view.getHeight();
        assertTrue("the gesture pad is laid out", w > 0 && h > 0);
        float side = Math.min(w, h);
        float cell = side / 3;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = (w - side) / 2 + cell * (cells[i] % 3 + 0.5f);
            float y = (h - side) / 2 + cell * (cells[i] / 3 + 0.5f);
            MotionEvent event = MotionEvent.obtain(t, t + i * 50, action, x, y, 0);
            view.dispatchTouchEvent(event);
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
