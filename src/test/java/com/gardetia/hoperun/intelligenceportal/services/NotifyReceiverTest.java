/*
 * Follows the notify chain step by step. A broadcast to NotifyReceiver starts NotifyService. On
 * its start command NotifyService goes to the foreground with a notification, then starts
 * InnerService and MainService, in that order. InnerService stops itself as soon as it is created,
 * and after one second of looper time NotifyService leaves the foreground. Robolectric only
 * records service starts, so each service is built by hand from its recorded intent. A second test
 * checks that restartNotifyService records a stop before the new start.
 */
package com.gardetia.hoperun.intelligenceportal.services;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notify receiver starts the notify service, which runs in the foreground for a second while its
 * inner service takes the same notification away, and on each start checks the main service runs.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads and removes the oldest recorded start and fails if it targets another class. Calling
     * it repeatedly therefore also checks the order of the starts.
     */
    private Intent nextStarted(Class<?> cls) {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void notifyServiceStartsAndStopsItsForegroundPart() {
        app.sendBroadcast(new Intent(app, NotifyReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = nextStarted(NotifyReceiver.NotifyService.class);

        // No flags and start id 1, as a first start would have.
        NotifyReceiver.NotifyService service = Robolectric.buildService(NotifyReceiver.NotifyService.class, start)
                .create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        assertNotNull(shadow.getLastForegroundNotification());
        assertFalse(shadow.isForegroundStopped());
        // The inner service's start is recorded before MainService's, so these two reads must come
        // in this order.
        Intent inner = nextStarted(NotifyReceiver.NotifyService.InnerService.class);
        nextStarted(MainService.class);

        NotifyReceiver.NotifyService.InnerService innerService =
                Robolectric.buildService(NotifyReceiver.NotifyService.InnerService.class, inner).create().get();
        assertTrue(shadowOf(innerService).isStoppedBySelf());

        // Leaving the foreground is delayed on the main looper, so its clock must move forward one
        // second before isForegroundStopped turns true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadow.isForegroundStopped());
    }

    @Test
    public void restartStopsThenStartsNotifyService() {
        NotifyReceiver.restartNotifyService(app);
        // The stop is recorded first and the start afterwards.
        assertEquals(NotifyReceiver.NotifyService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        nextStarted(NotifyReceiver.NotifyService.class);
    }
}
