/*
 * Checks that both receivers in MainReceivers start MainService, each with its own START_TYPE
 * extra: "auto" after boot and "noop" when the repeating alarm fires. Broadcasts are handled on
 * the main looper, so each test idles it before reading the service start that Robolectric
 * recorded. The alarm test also checks that AlarmReceiver.cancel leaves nothing scheduled.
 */
package com.gardetia.hoperun.intelligenceportal.services;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The boot and alarm receivers start the main service.
 */
@RunWith(RobolectricTestRunner.class)
public class MainReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void assertMainServiceStarted(String type) {
        // Takes the oldest recorded service start and removes it, so successive reads see starts
        // in the order they happened.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
        assertEquals(type, started.getStringExtra("START_TYPE"));
    }

    @Test
    public void bootStartsMainService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The receiver runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertMainServiceStarted("auto");
    }

    @Test
    public void alarmEveryTenSecondsStartsMainServiceUntilCancelled() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        MainReceivers.AlarmReceiver.start(app);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm repeats every 10000 ms, that is every ten seconds.
        assertEquals(10000, alarm.getIntervalMs());

        // Sending the alarm's PendingIntent does what the alarm does when it fires, so the
        // receiver runs without waiting ten seconds.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertMainServiceStarted("noop");

        MainReceivers.AlarmReceiver.cancel(app);
        // Null here means no alarm remains scheduled after cancel.
        assertNull(alarms.getNextScheduledAlarm());
    }
}
