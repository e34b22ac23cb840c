package com.gardetia.pukou;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal.utils.OnClickUtil;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.SplashActivity;
import com.gardetia.pukou.utils.ExecutorUtil;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on 127.0.0.1 for each test and points the app's fixed addresses at
 * it; clears the process-wide state the app keeps in statics.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

    protected BackendServer backend;

    public interface Condition {
        boolean ok();
    }

    @Before
    public void startBackend() {
        ZjsyDataDictionary.mDataDictionary = null;
        com.gardetia.pukou.utils.data.DataDictionary.mDataDictionary = null;
        com.gardetia.hoperun.intelligenceportal_demo.util.DataDictionary.mDataDictionary = null;
        ZjsyApplication.moduleMap.clear();
        IpApplication.isBack = false;
        IpApplication.isNotFirst = false;
        IpApplication.fromLogin = false;
        ZjsyApplication.serverVersion = "";
        ConstRegister.isShowGrid = false;
        // FileProvider keeps the roots it read in an earlier test (another temporary folder)
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<String, Object>());
        // the click throttles keep their last times in statics, which outlive a test while the clock starts again
        for (Field last : OnClickUtil.class.getDeclaredFields()) {
            if (last.getName().startsWith("last")) {
                ReflectionHelpers.setStaticField(last, -1L);
            }
        }
        backend = BackendServer.start(0);
        System.setProperty("pukou.server", backend.baseUrl());
    }

    /**
     * Screens the test left open are destroyed, as leaving them does, so their send-code countdowns
     * (Timer threads) stop. Requests still on their threads end before the test does (the stopped
     * stand-in refuses them at once; pukou.server stays on it), so no reply reaches the main looper
     * of the next test.
     */
    @After
    public void stopBackend() throws Exception {
        for (Stage stage : EnumSet.range(Stage.PRE_ON_CREATE, Stage.RESTARTED)) {
            for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
            }
        }
        backend.stop();
        ((ExecutorService) ExecutorUtil.DB_EXECUTOR).submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(10, TimeUnit.SECONDS);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) ExecutorUtil.DEFAULT_EXECUTOR;
        for (int i = 0; i < 500 && requests.getActiveCount() + requests.getQueue().size() > 0; i++) {
            Thread.sleep(20);
        }
    }

    /**
     * Lets requests run on their threads and their replies reach the main looper until the
     * condition holds (at most about 10 s).
     */
    public void waitFor(String what, Condition condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.ok()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A value the app keeps in its data dictionary (session, settings). */
    protected String stored(String key) {
        return ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance()).getDataDictionary(key);
    }

    protected Intent waitForNextScreen(final Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor("the next screen", new Condition() {
            @Override
            public boolean ok() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    protected void waitForToast(final String text) {
        waitFor("toast " + text, new Condition() {
            @Override
            public boolean ok() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits for a sent code's countdown: the send button is disabled while it runs. */
    protected void waitForCountdown(final View send) {
        waitFor("the countdown", new Condition() {
            @Override
            public boolean ok() {
                return !send.isEnabled();
            }
        });
    }

    /**
     * Runs a two-minute countdown (recLen seconds, minLen minutes) down to its last tick, which
     * ends it and enables the send button again.
     */
    protected void endCountdown(Activity screen, final View send) {
        ReflectionHelpers.setField(screen, "recLen", 0);
        ReflectionHelpers.setField(screen, "minLen", 0);
        waitFor("the end of the countdown", new Condition() {
            @Override
            public boolean ok() {
                return send.isEnabled();
            }
        });
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view the way a person does: not within the screens' one-second double-tap guards. */
    protected void tap(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(id).performClick();
    }

    /** The login screen with the account and password typed in and its button tapped. */
    protected ActivityController<LoginActivity> loginScreen(String account, String password) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        type(login.get(), R.id.et_account, account);
        type(login.get(), R.id.et_password, password);
        ShadowToast.reset();
        login.get().findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** The start screen, once it shows its picture. */
    protected SplashActivity startSplash(Intent launch) {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        waitFor("the start screen", new Condition() {
            @Override
            public boolean ok() {
                return splash.findViewById(R.id.img_splash).getVisibility() == View.VISIBLE;
            }
        });
        return splash;
    }

    /** The session a login leaves for that user, stored without the login. */
    protected void signIn(String userId) {
        ZjsyApplication.getInstance().setUserType("0");
        ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance()).saveDataDictionary("user_id", userId);
        IpApplication.getInstance().setUserId(userId);
    }

    /** The app's task as the system reports it, with that screen on top. */
    protected void taskWithOnTop(Activity top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(top, top.getClass());
        shadowOf((ActivityManager) top.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** What a list of service groups shows: "title:cell,cell|title:cell,...". */
    protected static String groupsShown(ListView lv) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            GridView grid = (GridView) row.findViewById(R.id.gv_all);
            text.append(i > 0 ? "|" : "").append(((TextView) row.findViewById(R.id.tv_title)).getText()).append(':');
            for (int j = 0; j < grid.getAdapter().getCount(); j++) {
                View cell = grid.getAdapter().getView(j, null, grid);
                text.append(j > 0 ? "," : "").append(((TextView) cell.findViewById(R.id.zjsy_city_griditem_text)).getText());
            }
        }
        return text.toString();
    }
}
