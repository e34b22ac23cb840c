/*
 * Starts NotifyService from a broadcast or a direct call, and offers stop and restart helpers.
 * NotifyService calls ServiceUtils.startForeGround, starts InnerService, and removes its own
 * foreground state one second later through a posted task. Each start command asks IpApplication
 * to check location tracking. InnerService calls the same foreground helper in onCreate, then
 * stops itself right away.
 */
package com.gardetia.hoperun.intelligenceportal.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.utils.ServiceUtils;

public class NotifyReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        startNotifyService(context);
    }
    public static void startNotifyService(Context context) {
        try {
            context.startService(new Intent(context, NotifyService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void stopNotifyService(Context context) {
        try {
            context.stopService(new Intent(context, NotifyService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void restartNotifyService(Context context){
        stopNotifyService(context);
        startNotifyService(context);
    }
    public static class NotifyService extends Service{

        /**
         * Built on the main thread during service construction; it is used only to delay the
         * stopForeground call below.
         */
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        @Override
        public void onCreate() {
            super.onCreate();
            ServiceUtils.startForeGround(this);
            startService(new Intent(NotifyService.this, InnerService.class));
            // Foreground state is kept for 1000 ms after creation; stopForeground(true) also
            // removes its notification.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopForeground(true);
                }
            }, 1000);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Runs on every start request, including repeated calls to startNotifyService while
            // the service is already running.
            IpApplication.getInstance().checkLocationStarted();
            return START_NOT_STICKY;
        }
        public static class InnerService extends Service{

            @Override
            public IBinder onBind(Intent intent) {
                return null;
            }

            @Override
            public void onCreate() {
                super.onCreate();
                try{
                    ServiceUtils.startForeGround(this);
                    // stopSelf leads to onDestroy, which removes this service's foreground state
                    // and notification. A NullPointerException from the helper is swallowed, and
                    // the service then stays running.
                    stopSelf();
                }catch (NullPointerException e){

                }
            }

            @Override
            public void onDestroy() {
                stopForeground(true);
                super.onDestroy();
            }
        }
    }
}
