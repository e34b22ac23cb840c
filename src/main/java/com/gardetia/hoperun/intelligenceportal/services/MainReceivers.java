/*
 * Static helpers and broadcast receivers that start and stop MainService, StepService and the
 * alarms that keep restarting MainService. Receivers call the private startService with a
 * START_TYPE extra: "noop" from the alarm and "auto" from the boot receiver. Errors from starting
 * a service are printed and never passed to the caller.
 */
package com.gardetia.hoperun.intelligenceportal.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardetia.hoperun.intelligenceportal.step.StepService;

public final class MainReceivers {

    /**
     * Holds the context most recently passed to init; it is shared by all instances because it is
     * static.
     */
    static Context context;

    public MainReceivers() {
    }

    public MainReceivers(Context mcontext) {
        // Constructing an instance with a context starts MainService straight away, through init.
        init(mcontext);
    }

    public static void init(Context mcontext) {
        context = mcontext;
        startMainService(mcontext);
    }

    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every time the alarm fires, MainService gets a start request, even if it is already
            // running.
            startService(context, "noop");
        }
        public static void start(Context context) {
            // The first fire is 10 seconds from now, and it repeats every 10 seconds with
            // RTC_WAKEUP, which can wake the device.
            long interval = 10 * 1000;
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, AlarmReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pi);
        }

        public static void cancel(Context context) {
            AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, AlarmReceiver.class);
            // Cancelling only matches if the PendingIntent is rebuilt with the same request code 0
            // and target; start uses the same values.
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            am.cancel(pi);
            pi.cancel();
        }

        public static void startOnce(Context context) {
            long interval = 10 * 1000;
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, AlarmReceiver.class);
            // Request code 1 keeps this alarm separate from the one set by start. It is still a
            // repeating 10-second alarm, removed only by cancelOnce.
            PendingIntent pi = PendingIntent.getBroadcast(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pi);
        }

        public static void cancelOnce(Context context) {
            AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, AlarmReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
            am.cancel(pi);
            pi.cancel();
        }
    }

    public static class BootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            startService(context, "auto");
        }
    }

    public static class StepReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            startStepServie(context);
        }
    }

    private static boolean startService(Context context, String type) {
        // The result is always true; a failure to start is only printed.
        try {
            Intent it = new Intent(context, MainService.class);
            it.putExtra("START_TYPE", type);
            context.startService(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 重启主服务
     * @param context
     */
    public static void restartMainservice(Context context){
        // Stop comes before start, so the service is created fresh rather than only receiving
        // another start command.
        stopMainService(context);
        startMainService(context);
    }

    /**
     * 停止主服务
     * @param context
     */
    public static void stopMainService(Context context){
        Intent intent=new Intent(context, MainService.class);
        context.stopService(intent);
    }

    /**
     * 开启主服务
     * @param context
     */
    public static void startMainService(Context context){
        try{
            context.startService(new Intent(context, MainService.class));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public static void startStepServie(Context context){
        try{
            context.startService(new Intent(context, StepService.class));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public static void sendStepService(Context context){
        // Sends an explicit broadcast to StepReciever, whose onReceive starts StepService.
        Intent intent=new Intent(context, StepReciever.class);
        context.sendBroadcast(intent);
    }
}
