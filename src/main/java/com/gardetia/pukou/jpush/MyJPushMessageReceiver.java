/*
 * Handles JPush callbacks. When a notification is opened, its extras are parsed and it is dropped
 * if addressed to another user. Otherwise the target screen is opened and read markers are stored
 * in MySP for BaseActivity.onResume. When a type "3" notification for the current user arrives
 * while NewMainActivity or LoginActivity roots a recent task, an offline dialog is shown over the
 * current activity. onRegister stores the register id for the channel check. Tag, alias and
 * mobile-number results go to TagAliasOperatorHelper before super; the remaining callbacks only
 * log.
 */
package com.gardetia.pukou.jpush;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.NewMainActivity;
import com.gardetia.pukou.utils.IntentActivityUtil;
import com.gardetia.pukou.utils.MyActivityManager;
import com.gardetia.pukou.utils.MySP;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;
import com.gardetia.pukou.views.CustomDialog;

import java.util.List;

import org.json.JSONObject;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        // Rebroadcasts the custom message payload under "msg" to in-app listeners of this action
        // only: the broadcast is limited to this app's package.
        Intent msgIntent = new Intent("com.jiguang.demo.message");
        msgIntent.setPackage(context.getPackageName());
        msgIntent.putExtra("msg", customMessage.message);
        context.sendBroadcast(msgIntent);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        try {
            // The extras are JSON: "p" is the push type, and "d" is a string that itself holds
            // JSON with "k" (module key) and "u" (target user id).
            String jsonStr = message.notificationExtras;
            int notifyId = message.notificationId;
            String msg_id = message.msgId;
            if (jsonStr != null) {
                System.out.println("--actionReceived-----" + jsonStr);
                JSONObject result = new JSONObject(jsonStr);
                // 推送类型
                String pushType = result.optString("p");
                String cataStr = result.optString("d");
                // "d" is parsed a second time as its own JSON. If it is missing, optString gives
                // an empty string, the constructor throws, and the catch below means nothing is
                // opened.
                JSONObject cataJson = new JSONObject(cataStr);
                String key = cataJson.optString("k");
                // 接收到推送信息的用户id
                String userId = cataJson.optString("u");
                // An empty "u" targets whoever is logged in. For example, if "u" is "42" and the
                // stored user_id is "7", the notification is removed and nothing opens.
                if (!"".equals(userId) && !ZjsyDataDictionary.getInstance(context).getDataDictionary("user_id").equals(userId)) {
                    JPushInterface.removeLocalNotification(context, notifyId);
                } else {
                    IntentActivityUtil.getInstance().openJPushActivity(context, pushType, cataJson);
                    String userType = ZjsyApplication.getInstance().getUserType();
                    // Only user type "0" records the markers; BaseActivity.onResume later sends
                    // them through updateMsgCount and clears hasReadMsg.
                    if ("0".equals(userType)) {
                        MySP.init(context).put("hasReadMsg", true);
                        MySP.init(context).put("moudleKey", key);
                        MySP.init(context).put("msg_id", msg_id);
                    }

                }

            }


        } catch (Exception e) {
            // Any parse or navigation failure is printed and otherwise ignored.
            e.printStackTrace();
        }

    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] " + "用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        // The extra is only compared and logged; no branch performs an action.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // 开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
        int notifactionId = message.notificationId;
        Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        try {
            String jsonStr = message.notificationExtras;
            if (jsonStr != null) {
                System.out.println("--actionReceived-----" + jsonStr);
                JSONObject result = new JSONObject(jsonStr);
                // 推送类型
                String pushType = result.optString("p");
                String cataStr = result.optString("d");
                JSONObject cataJson = new JSONObject(cataStr);
                String userId = cataJson.optString("u");
                // "c" carries the text shown in the offline dialog.
                String removeContent = cataJson.optString("c");

                // 下线通知
                if ("3".equals(pushType) && (isExsitMianActivity(NewMainActivity.class, context) || isExsitMianActivity(LoginActivity.class, context)) && // 判断主页面是否存在
                        ZjsyDataDictionary.getInstance(context).getDataDictionary("user_id").equals(userId)) {
                    final Activity activity = MyActivityManager.getInstance().getCurrentActivity();
                    // Built on whichever activity was current when the push arrived (a dialog
                    // needs an activity's window); confirming logs out through it.
                    final CustomDialog dialog = new CustomDialog(activity, "下线通知", removeContent, "确定", "");
                    dialog.show();
                    dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            dialog.dismiss();
                            // 清空当前的状态数据
                            ZjsyApplication.getInstance().logOut(activity);
                            activity.finish();
                        }

                        @Override
                        public void doCancel() {
                            dialog.dismiss();
                        }
                    });

                    System.out.println("--actionReceived-----" + removeContent);
                    // The tray entry is removed once the dialog is up, so only the dialog remains.
                    JPushInterface.removeLocalNotification(context, notifactionId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registerId) {
        Log.e(TAG, "[onRegister] " + registerId);
        // The register id is kept for the channel check (100102); a broadcast without extras is
        // sent as well.
        ZjsyApplication.registerId = registerId;
        Intent resultIntent = new Intent("com.jiguang.demo.register");
        context.sendBroadcast(resultIntent);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The helper processes the result before the library's own handling.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

    /**
     * Resolves the class through the package manager and returns false if nothing resolves. It
     * checks the root activity of up to ten tasks, so a screen counts as present while it roots a
     * task, even with other screens on top.
     */
    private boolean isExsitMianActivity(Class<?> mainActivity, Context context) {
        Intent intent = new Intent(context, mainActivity);
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        boolean flag = false;
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }


}
