/*
 * Feeds StepChange.updateStep from one of two sources chosen at creation: the hardware step
 * counter's running total, or a count this service derives from accelerometer samples. Both paths
 * go through onSensorChanged. The accelerometer path keeps two rings: one of recent samples, whose
 * mean per axis estimates gravity, and one of recent vertical components, whose sum acts as a
 * velocity. A step is counted on each upward crossing of a threshold.
 */
package com.gardetia.hoperun.intelligenceportal.step;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.gardetia.hoperun.intelligenceportal.step.stepdb.SensorFusionMath;
import com.gardetia.hoperun.intelligenceportal.step.stepdb.StepChange;

/**
 * 计步服务：有计步传感器时把它的累计读数交给 StepChange；没有时从加速度传感器识别步子
 * （重力方向上的加速度短时累积越过阈值记一步），本服务内的累计步数同样交给 StepChange，
 * 由它换算成当天步数存入 step.db。
 */
public class StepService extends Service implements SensorEventListener {

    /**
     * Number of recent samples averaged per axis to estimate gravity.
     */
    private static final int ACCEL_RING_SIZE = 50;
    /**
     * Number of recent vertical components summed into the velocity estimate.
     */
    private static final int VEL_RING_SIZE = 10;
    /**
     * Bound on the summed vertical acceleration in m/s², over up to 10 samples, that must be
     * crossed upward to count a step.
     */
    private static final float STEP_THRESHOLD = 4f;
    /** 两步之间至少 250 毫秒 */
    private static final long STEP_DELAY_NS = 250000000L;

    private SensorManager sensorManager;
    private final float[][] accelRing = new float[3][ACCEL_RING_SIZE];
    private int accelCount = 0;
    private final float[] velRing = new float[VEL_RING_SIZE];
    private int velCount = 0;
    private float oldVelocity = 0;
    private long lastStepNs = 0;
    /**
     * Accelerometer steps since this instance was created; it starts again from 0 whenever the
     * service is recreated.
     */
    private int detectedSteps = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The step counter is preferred; the accelerometer is used only without one, and with
        // neither sensor no listener is registered and no steps arrive.
        Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes whichever listener onCreate registered.
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // The counter reports a float running total since the last reboot, passed on truncated
            // to int.
            StepChange.getInstance(this).updateStep((int) event.values[0]);
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            detectStep(event.timestamp, event.values);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void detectStep(long timeNs, float[] values) {
        int slot = accelCount % ACCEL_RING_SIZE;
        accelCount++;
        for (int i = 0; i < 3; i++) {
            accelRing[i][slot] = values[i];
        }
        // 最近一段加速度的平均值作为重力
        int samples = Math.min(accelCount, ACCEL_RING_SIZE);
        float[] gravity = new float[3];
        for (int i = 0; i < 3; i++) {
            gravity[i] = SensorFusionMath.sum(accelRing[i]) / samples;
        }
        // The current sample projected onto the gravity direction, minus gravity's magnitude. Near
        // 0 at rest. Example: gravity (0,0,9.8) and sample (0,0,11.8) give 2.0.
        float vertical = SensorFusionMath.dot(SensorFusionMath.normalize(gravity), values)
                - SensorFusionMath.norm(gravity);
        velRing[velCount % VEL_RING_SIZE] = vertical;
        velCount++;
        float velocity = SensorFusionMath.sum(velRing);
        // Counts only an upward crossing at least 250 ms after the last step. Velocity 3.5 then
        // 4.6 counts; staying above 4 counts no more. lastStepNs starts at 0, so the first
        // crossing passes the time check.
        if (velocity > STEP_THRESHOLD && oldVelocity <= STEP_THRESHOLD && timeNs - lastStepNs > STEP_DELAY_NS) {
            detectedSteps++;
            lastStepNs = timeNs;
            StepChange.getInstance(this).updateStep(detectedSteps);
        }
        // Updated on every sample, so a crossing rejected by the time gap is not retried while
        // velocity stays above the threshold.
        oldVelocity = velocity;
    }
}
