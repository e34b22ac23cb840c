// Stand-in for cn.jpush.android.api.JPushInterface of the JPush Android client (not served by any
// registry). The push switch is kept for real in SharedPreferences, so isPushStopped tells the truth;
// notifications are shown and removed through NotificationManager. There is no push server: a host
// (a test or the launcher) delivers a push with deliverCustomMessage / deliverNotification /
// deliverNotificationOpened, and the registration id with deliverRegister, which call the app's
// receiver (the manifest's receiver for ACTION_RECEIVE_MESSAGE) the way the client would.
package cn.jpush.android.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    /** Action the app's receiver is declared for in the manifest. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** Extras of a delivered Intent: which callback, and the message bean. */
    public static final String EXTRA_TYPE = "cn.jpush.android.EXTRA_TYPE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.EXTRA_MESSAGE";
    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_NOTIFICATION_ARRIVED = 2;
    public static final int TYPE_NOTIFICATION_OPENED = 3;
    public static final int TYPE_NOTIFICATION_DISMISSED = 4;
    public static final int TYPE_REGISTER = 5;

    private static final String PREFS = "cn.jpush.android.push_state";
    private static final String KEY_STOPPED = "push_stopped";
    private static final String CHANNEL_ID = "cn.jpush.android.notification";

    public static void stopPush(Context context) {
        setStopped(context, true);
    }

    public static void resumePush(Context context) {
        setStopped(context, false);
    }

    public static boolean isPushStopped(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_STOPPED, false);
    }

    /** Removes the notification shown for a push. */
    public static void removeLocalNotification(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }

    /**
     * A custom message reaches the app's receiver (onMessage). False when push is stopped or no
     * receiver is declared.
     */
    public static boolean deliverCustomMessage(Context context, CustomMessage message) {
        if (isPushStopped(context)) {
            return false;
        }
        return dispatch(context, TYPE_MESSAGE, message);
    }

    /**
     * A notification push arrives: it is shown under message.notificationId (a tap reports
     * onNotifyMessageOpened, a swipe onNotifyMessageDismiss) and the app's receiver gets
     * onNotifyMessageArrived. False when push is stopped or no receiver is declared.
     */
    public static boolean deliverNotification(Context context, NotificationMessage message) {
        if (isPushStopped(context)) {
            return false;
        }
        showNotification(context, message);
        return dispatch(context, TYPE_NOTIFICATION_ARRIVED, message);
    }

    /** The user taps the notification: it goes away and the app's receiver gets onNotifyMessageOpened. */
    public static boolean deliverNotificationOpened(Context context, NotificationMessage message) {
        removeLocalNotification(context, message.notificationId);
        return dispatch(context, TYPE_NOTIFICATION_OPENED, message);
    }

    /** The device got its registration id from the push server: the app's receiver gets onRegister. */
    public static boolean deliverRegister(Context context, String registrationId) {
        return dispatch(context, TYPE_REGISTER, registrationId);
    }

    private static void setStopped(Context context, boolean stopped) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_STOPPED, stopped).apply();
    }

    /** One explicit Intent per receiver of this app declared for ACTION_RECEIVE_MESSAGE. */
    private static List<Intent> receiverIntents(Context context, int type, Serializable message) {
        Intent query = new Intent(ACTION_RECEIVE_MESSAGE);
        query.setPackage(context.getPackageName());
        List<Intent> intents = new ArrayList<>();
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(query, 0);
        if (receivers == null) {
            return intents;
        }
        for (ResolveInfo info : receivers) {
            if (info.activityInfo == null) {
                continue;
            }
            Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            intent.putExtra(EXTRA_TYPE, type);
            intent.putExtra(EXTRA_MESSAGE, message);
            intents.add(intent);
        }
        return intents;
    }

    /** Calls each receiver's onReceive at once, on the caller's thread, with the application context. */
    private static boolean dispatch(Context context, int type, Serializable message) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        boolean delivered = false;
        for (Intent intent : receiverIntents(app, type, message)) {
            BroadcastReceiver receiver;
            try {
                receiver = (BroadcastReceiver) Class.forName(intent.getComponent().getClassName(), true,
                        app.getClassLoader()).newInstance();
            } catch (Exception e) {
                Log.e(TAG, "cannot create receiver " + intent.getComponent(), e);
                continue;
            }
            receiver.onReceive(app, intent);
            delivered = true;
        }
        return delivered;
    }

    private static void showNotification(Context context, NotificationMessage message) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = app.getApplicationInfo().icon != 0 ? app.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(message.notificationTitle)
                .setContentText(message.notificationContent)
                .setAutoCancel(true);
        List<Intent> opened = receiverIntents(app, TYPE_NOTIFICATION_OPENED, message);
        if (!opened.isEmpty()) {
            builder.setContentIntent(PendingIntent.getBroadcast(app, message.notificationId * 2,
                    opened.get(0), pendingFlags()));
        }
        List<Intent> dismissed = receiverIntents(app, TYPE_NOTIFICATION_DISMISSED, message);
        if (!dismissed.isEmpty()) {
            builder.setDeleteIntent(PendingIntent.getBroadcast(app, message.notificationId * 2 + 1,
                    dismissed.get(0), pendingFlags()));
        }
        manager.notify(message.notificationId, builder.build());
    }

    private static int pendingFlags() {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }
}
