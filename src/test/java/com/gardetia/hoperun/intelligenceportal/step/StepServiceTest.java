/*
 * Runs the step pipeline against Robolectric's sensor manager. MainReceivers.sendStepService
 * starts StepService, which listens to the step counter when the device has one and otherwise
 * finds steps in accelerometer readings. Each step reading updates the StepChange singleton, and
 * the totals land in step.db, read back through DBManager. StepChange and DatabaseHelper keep
 * static state, so resetStatics clears it before and after every test; otherwise a count or a
 * database instance would carry over into the next test.
 */
package com.gardetia.hoperun.intelligenceportal.step;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.gardetia.hoperun.intelligenceportal.services.MainReceivers;
import com.gardetia.hoperun.intelligenceportal.step.stepdb.DBManager;
import com.gardetia.hoperun.intelligenceportal.step.stepdb.DatabaseHelper;
import com.gardetia.hoperun.intelligenceportal.step.stepdb.StepChange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The step counter: the step receiver starts the step service, which turns sensor readings into
 * today's steps in step.db.
 */
@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {

    private Application app;
    private ShadowSensorManager sensors;

    @Before
    public void setUp() {
        resetStatics();
        app = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    }

    @After
    public void tearDown() {
        resetStatics();
    }

    private static void resetStatics() {
        // Puts the statics back to the start state the tests assume: no counter, currentStep -1
        // and no DatabaseHelper instance, so the next getInstance builds fresh ones.
        ReflectionHelpers.setStaticField(StepChange.class, "counter", null);
        ReflectionHelpers.setStaticField(StepChange.class, "currentStep", -1);
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
    }

    private ServiceController<StepService> startByReceiver() {
        // The broadcast is handled on the main looper, and the service start is only recorded. The
        // service is therefore built from the recorded intent and given one start command.
        MainReceivers.sendStepService(app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StepService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(StepService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void counterReadingsBecomeTodaysSteps() {
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        ServiceController<StepService> service = startByReceiver();
        // The service itself is the registered listener.
        assertTrue(sensors.hasListener(service.get(), counter));

        // readings are totals since boot: the first is the baseline, later ones add their difference
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{5000}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{5120}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{5300}).build());

        // Worked through: 5000 sets the baseline, 5120 − 5000 adds 120 and 5300 − 5120 adds 180,
        // giving 300 for today.
        assertEquals(300, StepChange.getInstance(app).getCurTodayCount());
        // The same count reached step.db: the first entry queryPre6Step returns is "300".
        assertEquals("300", new DBManager(app).queryPre6Step().get(0));

        service.destroy();
        // Destroying the service unregisters it from every sensor.
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void aDaysRowIsDeletedByItsDate() {
        DBManager db = new DBManager(app);
        db.addSteps("new", 120);
        // queryTodayStep gives -1 when today has no row, as the check after the delete shows.
        assertEquals(120, db.queryTodayStep());
        // getAddDayDate(0) gives the date key today's row is stored under, so this delete removes
        // that row.
        db.deleteInfo(db.getAddDayDate(0), 120);
        assertEquals(-1, db.queryTodayStep());
    }

    @Test
    public void withoutCounterStepsAreFoundInAcceleration() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        startByReceiver();

        // 1 s standing still, then 5 s walking at two steps a second (50 samples a second)
        long ns = 20000000L;
        for (int i = 0; i < 300; i++) {
            double t = i * 0.02;
            float z = 9.81f;
            if (t >= 1) {
                // From t = 1 s, a 3 m/s² sine at 2 Hz rides on gravity, giving 5 s × 2 = 10 peaks.
                z += (float) (3 * Math.sin(2 * Math.PI * 2 * (t - 1)));
            }
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{0.3f, 0.2f, z}).setTimestamp(i * ns).build());
        }

        // the first detected step sets the baseline, each further one adds a step
        int today = StepChange.getInstance(app).getCurTodayCount();
        // Of the 10 peaks, the first only sets the baseline, so about 9 steps count. The range 8
        // to 10 allows one peak more or less at the edges.
        assertTrue("steps " + today, today >= 8 && today <= 10);
    }
}
