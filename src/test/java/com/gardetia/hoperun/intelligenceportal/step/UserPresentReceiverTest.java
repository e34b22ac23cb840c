/*
 * Checks the ACTION_USER_PRESENT receiver. With NewMainActivity's static instance set and a
 * running task whose top activity is NewMainActivity, unlocking starts NewMainActivity with
 * exactly FLAG_ACTIVITY_BROUGHT_TO_FRONT and FLAG_ACTIVITY_NEW_TASK. When LoginActivity is on top,
 * nothing starts. The instance is cleared after each test so it cannot leak into later tests, and
 * topActivity replaces the task list the shadow ActivityManager reports.
 */
package com.gardetia.hoperun.intelligenceportal.step;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.NewMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Unlocking the screen brings the main screen back when a task has it on top.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPresentReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The main screen's instance (set by its onCreate), here without building its tabs. */
    private static void mainInstance(NewMainActivity activity) {
        // Set by reflection because the field is static. The activity is only built, never
        // created, so its own onCreate does not run.
        ReflectionHelpers.setStaticField(NewMainActivity.class, "instance", activity);
    }

    @After
    public void clearMainInstance() {
        mainInstance(null);
    }

    private void topActivity(Class<?> cls) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Only topActivity is filled in; the receiver's choice rests on it alone.
        task.topActivity = new ComponentName(app, cls);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    private Intent unlock() {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was started, which the second case relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void unlockBringsMainScreenBack() {
        mainInstance(Robolectric.buildActivity(NewMainActivity.class).get());

        topActivity(NewMainActivity.class);
        Intent back = unlock();
        assertEquals(NewMainActivity.class.getName(), back.getComponent().getClassName());
        // Compared for equality, so no flag other than these two may be set.
        assertEquals(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK, back.getFlags());

        // The instance is still set, so only the top activity differs from the first case.
        topActivity(LoginActivity.class);
        assertNull(unlock());
    }
}
