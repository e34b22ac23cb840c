// Stand-in for cn.jpush.android.service.JPushMessageReceiver of the JPush Android client (not
// served by any registry): the base of the app's push receiver. onReceive turns a delivered Intent
// (action JPushInterface.ACTION_RECEIVE_MESSAGE, made by JPushInterface) into the matching callback;
// every callback does nothing unless the app overrides it.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Turns an Intent from JPushInterface into the callback named by EXTRA_TYPE, only when
 * EXTRA_MESSAGE has the matching class; any other action or type is ignored.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        Serializable message = intent.getSerializableExtra(JPushInterface.EXTRA_MESSAGE);
        switch (intent.getIntExtra(JPushInterface.EXTRA_TYPE, 0)) {
            case JPushInterface.TYPE_MESSAGE:
                if (message instanceof CustomMessage) {
                    onMessage(context, (CustomMessage) message);
                }
                break;
            case JPushInterface.TYPE_NOTIFICATION_ARRIVED:
                if (message instanceof NotificationMessage) {
                    onNotifyMessageArrived(context, (NotificationMessage) message);
                }
                break;
            case JPushInterface.TYPE_NOTIFICATION_OPENED:
                if (message instanceof NotificationMessage) {
                    onNotifyMessageOpened(context, (NotificationMessage) message);
                }
                break;
            case JPushInterface.TYPE_NOTIFICATION_DISMISSED:
                if (message instanceof NotificationMessage) {
                    onNotifyMessageDismiss(context, (NotificationMessage) message);
                }
                break;
            case JPushInterface.TYPE_REGISTER:
                if (message instanceof String) {
                    onRegister(context, (String) message);
                }
                break;
            default:
                break;
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    /**
     * onReceive in this stub never calls this one, nor the connection, command, tag, alias,
     * mobile-number and settings-check callbacks after onRegister, unlike the JPush client, which
     * reports those events through them.
     */
    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
