/*
 * Puts a service into the foreground with a low-importance ongoing notification titled with the
 * app's label.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

/**
 * 服务工具
 */
public class ServiceUtils {

    /** 前台服务共用的通知编号：同一编号的通知随最后一个前台服务结束而消失 */
    private static final int FOREGROUND_ID = 1001;
    /**
     * The notification is registered under this channel id; changing it creates a new channel, and
     * the old one stays in system settings.
     */
    private static final String CHANNEL_ID = "pxp_service";

    /** 以前台服务运行（显示一条常驻通知） */
    public static void startForeGround(Service service) {
        Notification.Builder builder;
        // From Android 8.0 a notification needs a channel; creating a channel with an existing id
        // reuses it, so repeated calls do no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "后台服务", NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(service, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(service);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(service.getApplicationInfo().loadLabel(service.getPackageManager()))
                .setContentText("正在后台运行");
        service.startForeground(FOREGROUND_ID, builder.build());
    }
}
