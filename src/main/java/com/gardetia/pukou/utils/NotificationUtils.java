/*
 * Posts a single auto-cancelling notification. On Android 8.0 and later it first registers the
 * channel, because a notification posted to an unregistered channel is not shown there.
 */
package com.gardetia.pukou.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.gardetia.pukou.R;

/**
 * 通知栏消息
 */
public class NotificationUtils {

    /** 下载通知的渠道 */
    public static final String CHANNELID_0001 = "pxp_0001";
    /**
     * Display name of the download channel, shown to users in the system notification settings.
     */
    public static final String CHANNEName_0001 = "下载通知";

    /**
     * 在渠道 channelId 下显示一条通知，点击执行 pendingIntent 并消失；同一 id 的通知会被替换。
     */
    public static void showNotification(Context context, String channelId, String channelName, String title,
                                        String content, PendingIntent pendingIntent, long when, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This may run before every notification; for an id that already exists, the system
            // keeps the channel rather than making a second one.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The builder takes the channel id so the notification lands in the channel registered
        // above; before 8.0 the id has no effect.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setWhen(when)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
