package com.gardetia.pukou;

import android.os.Looper;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        IpApplication.isBack = false;
        IpApplication.isNotFirst = false;
        IpApplication.fromLogin = false;
        backend = BackendServer.start(0);
        System.setProperty("pukou.server", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        System.clearProperty("pukou.server");
        backend.stop();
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
}
