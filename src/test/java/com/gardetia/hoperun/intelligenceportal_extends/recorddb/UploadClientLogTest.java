/*
 * Robolectric tests of the device log upload from record.db. Before each test the RecordManager
 * and RecordHelper singletons are cleared, so a new instance is built for this test's application.
 * Records are then added, the main looper clock is moved on a minute to start the upload, and
 * waitFor polls the backend's received logs and the remaining records.
 */
package com.gardetia.hoperun.intelligenceportal_extends.recorddb;

import android.os.Looper;

import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device log: what the app records goes to record.db; the uploader the application starts sends
 * it with 100082 a minute later and deletes what the stand-in accepted.
 */
public class UploadClientLogTest extends BackendTestCase {

    @Before
    public void freshRecordDb() {
        ReflectionHelpers.setStaticField(RecordManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(RecordHelper.class, "mInstance", null);
    }

    private RecordManager records() {
        return RecordManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void recordsAreUploadedAndThenDeleted() {
        // a failed login is recorded by the app's own error display
        ZjsyNetUtil.showNetworkError(RuntimeEnvironment.getApplication(), 100002, 20001, "密码错误");
        // The error display adds one record for this failed login.
        assertEquals(1, records().queryRecord().size());

        // The upload runs off the main thread after this, hence the polling below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor("upload and delete", new Condition() {
            @Override
            public boolean ok() {
                return backend.clientLogs().size() == 1 && records().queryRecord().isEmpty();
            }
        });
        JsonArray logs = backend.clientLogs();
        JsonObject log = logs.get(0).getAsJsonObject();
        assertEquals("loginFail", log.get("logContent").getAsString());
        // A failed login is uploaded as loginFail in log class 2.
        assertEquals(2, log.get("logClass").getAsInt());
        assertFalse(log.get("operateTime").getAsString().isEmpty());
    }

    @Test
    public void failedUploadKeepsRecordsUpToTheLimit() {
        // This adds 1005 records, five over the 1000 that are kept.
        for (int i = 0; i < 1005; i++) {
            records().addRecord("moduleIn", "m" + i, "");
        }
        // Uploads now go to port 1 on the loopback address and fail, so nothing is deleted for
        // having been sent.
        System.setProperty("pukou.server", "http://127.0.0.1:1");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor("the oldest records dropped", new Condition() {
            @Override
            public boolean ok() {
                return records().queryRecord().size() == 1000;
            }
        });
        List<RecordEntity> kept = records().queryRecord();
        // The oldest five, m0 to m4, are dropped.
        assertEquals("m5", kept.get(0).getModuleId());
        assertEquals("m1004", kept.get(999).getModuleId());
        assertEquals(0, backend.clientLogs().size());
    }
}
