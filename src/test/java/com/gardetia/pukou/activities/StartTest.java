/*
 * Tests the app's start and its return to the foreground. The splash screen saves the server's
 * constants and moves to the main screen. Coming back from the background runs a version check. A
 * session replaced by a login on another device shows an offline notice and logs out. An
 * "INPUT_PAS_WRONG" extra sends the user back to login. Lifecycle round trips are driven through
 * Robolectric ActivityControllers, and waitFor polls for results that arrive from network
 * requests.
 */
package com.gardetia.pukou.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.fragment.HomeFragmeent;
import com.gardetia.pukou.utils.data.ConfigManager;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;
import com.gardetia.pukou.views.CustomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends BackendTestCase {

    @Test
    public void splashStoresTheConstantsAndOpensTheMainScreen() {
        // startSplash comes from BackendTestCase. The splash saves the service number and the
        // privacy page address through ConfigManager, where the other screens read them.
        SplashActivity splash = startSplash(null);
        assertEquals("025-12345678", ConfigManager.getConfig(splash, ConfigManager.CONFIG_SERVICE_TEL));
        assertTrue(ConfigManager.haveConfig(splash, ConfigManager.CONFIG_PRIVACY_URL));

        // Moving the main looper's clock forward 3 seconds lets the splash's delayed move to the
        // main screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        // The main screen opens on HomeFragmeent in fl_content, with the rb_visit tab visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rb_visit).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof HomeFragmeent);
    }

    @Test
    public void returningFromTheBackgroundChecksTheVersion() {
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
        // isBack is false while the app stays in the foreground.
        assertFalse(IpApplication.isBack);
        // Stopping and then restarting the main screen is the background-and-return round trip
        // that triggers the version check. The check is seen through serverVersion, and isBack
        // must be false again afterwards.
        main.pause().stop();
        main.restart().resume();
        waitFor("the version check", new Condition() {
            @Override
            public boolean ok() {
                return "1.0.0".equals(ZjsyApplication.serverVersion);
            }
        });
        assertFalse(IpApplication.isBack);
    }

    @Test
    public void loggedInElsewhereTheReturnShowsTheOfflineNoticeAndLogsOut() throws Exception {
        ActivityController<LoginActivity> login = loginScreen("13800000001", "abc123");
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class, waitForNextScreen(login.get())).setup();
        // The login screen is torn down, so the main screen is the one whose return is tested.
        login.pause().stop().destroy();

        // the same account logs in on another device
        HttpURLConnection other = (HttpURLConnection) new URL(backend.baseUrl() + "/oauth/token").openConnection();
        other.setDoOutput(true);
        // Posts the same password grant for the same account, hashed with the same MD5 helper, and
        // the server answers 200. The app's earlier token is then expected to be rejected on
        // return.
        other.getOutputStream().write(("username=13800000001&password=" + MD5.getMD5("abc123") + "&grant_type=password").getBytes("UTF-8"));
        assertEquals(200, other.getResponseCode());

        // The main screen is placed on top of the task before the round trip below.
        taskWithOnTop(main.get());
        main.pause().stop();
        main.restart().resume();
        waitFor("the offline notice", new Condition() {
            @Override
            public boolean ok() {
                return ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Confirming the offline notice must start login, finish the main screen and make the user
        // a guest again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        assertEquals(LoginActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
        assertEquals("1", ZjsyApplication.getInstance().getUserType());
    }

    @Test
    public void threeWrongGesturesSendTheUserBackToLogin() {
        // A stored openid and user type "0" make the app look logged in before the main screen is
        // built.
        ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance()).saveDataDictionary("user_openid", "token");
        ZjsyApplication.getInstance().setUserType("0");
        Intent intent = new Intent(ZjsyApplication.getInstance(), NewMainActivity.class);
        intent.putExtra("INPUT_PAS_WRONG", "INPUT_PAS_WRONG");
        // The wrong-gesture extra is handled during setup, so the login screen has already been
        // started without waiting, and the saved openid has already been cleared.
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class, intent).setup();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        assertEquals("1", ZjsyApplication.getInstance().getUserType());
        assertEquals("", ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance()).getDataDictionary("user_openid"));
    }
}
