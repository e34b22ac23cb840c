/*
 * Opens app screens from three entry points: local module codes, push notification payloads, and
 * stored message-center entries. Module codes map to activities started in a new task. Push and
 * history messages are dispatched on a string type code to a content page, a verified module
 * opening or an H5 module page. A push payload is dispatched in place only when the main or login
 * activity already roots a running task; otherwise the app's launch intent is started with the
 * type and JSON text attached as extras. One lazily created instance is shared through
 * getInstance.
 */
package com.gardetia.pukou.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.gardetia.hoperun.intelligenceportal_extends.recorddb.RecordManager;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.AllActivity;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.NewMainActivity;
import com.gardetia.pukou.activities.SettingActivity;
import com.gardetia.pukou.activities.jpush.PushContentActivity;
import com.gardetia.pukou.activities.msg.MessageHomeActivity;
import com.gardetia.pukou.activities.msg.MsgInfo;
import com.gardetia.pukou.activities.qrcode.QrCodeActivity;
import com.gardetia.pukou.model.main.city.ZjsyCityModuleEntity;

import java.util.List;

import org.json.JSONObject;

public class IntentActivityUtil {

    /**
     * Created on the first getInstance call; the class keeps no other mutable state, so all
     * callers share this one instance.
     */
    private static IntentActivityUtil instance = null;
    public static IntentActivityUtil getInstance() {
        if (instance == null) {
            instance = new IntentActivityUtil();
        }
        return instance;
    }

    /**
     * Message type codes, compared as strings against the type of push payloads and history
     * entries, so "00" or " 0" matches no branch.
     */
    private static final String Moudle_Type = "0";
    private static final String System_Type = "1";
    private static final String Html_Type = "2";
    private static final String LoginOther_Type = "3";
    private static final String Msg_App = "4";
    private static final String Msg_Life = "5";

    /**
     * 打开本地模块
     * @param context
     * @param code
     * @param Title
     */
    public void openLocalModule(Context context, String code, String Title) {
        //新增埋点(模块入口)
        if(!"ha_city_all".equals(code)){
            // Every code except "ha_city_all" is recorded as a module entry, including codes that
            // match no branch below or whose branch does nothing.
            RecordManager.getInstance(context).addRecord("moduleIn",code,"");
        }
         if ("ha_city_all".equals(code)) {
            Intent intent = new Intent(context, AllActivity.class);
            intent.putExtra("title", Title);
            intent.putExtra("key", code);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
            // start the screen; each branch that starts an activity sets it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("ha_city_tcc".equals(code)) {

        } else if ("app_shezhi".equals(code)) {
            Intent intent = new Intent(context, SettingActivity.class);
            intent.putExtra("title", Title);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("ha_home_xxzx".equals(code)) {
            Intent intent = new Intent(context, MessageHomeActivity.class);
            intent.putExtra("title", Title);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("app_tjhy".equals(code)) {
            // This code opens no screen itself; it hands off to the application's requestShare
            // with 0.
            ZjsyApplication.getInstance().requestShare(0);
        } else if ("app_qrcode".equals(code)) {
            Intent intent = new Intent(context, QrCodeActivity.class);
            intent.putExtra("title", Title);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Only an Activity can override its transition; passing 0 and 0 shows the QR screen
            // without animation, while other contexts keep the default one.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * 极光推送
     * @param context
     * @param type
     * @param object
     */
    public void openJPushActivity(Context context,String type,JSONObject object){
        // Checking both activities means a user still on the login screen is also routed in place
        // instead of relaunching the app.
        if(isExsitMianActivity(NewMainActivity.class,context) ||
                isExsitMianActivity(LoginActivity.class,context)){
            if(Moudle_Type.equals(type)){//打开指定的模块
                // For type "0", payload key "k" names the module; for example {"k":"abc"} looks up
                // module abc, and an unknown key yields null so nothing opens.
                String moudleKey  = object.optString("k");
                ZjsyCityModuleEntity moduleEntity = ZjsyApplication.getInstance().getZjsyModule(moudleKey);
                if(moduleEntity != null){
                    // A password flag of "1" on the module entity turns verification on; 10000 is
                    // passed through unchanged.
                    VerifyManager.getInstance().openModuleWithVerify("1".equals(moduleEntity.getIsPassword()),moudleKey,10000,context);
                }
            }else if(System_Type.equals(type)){//消息内容展示页面
                // Payload keys "a", "t" and "c" carry title, time and content and are re-keyed to
                // the extras "t", "ct" and "c" that PushContentActivity receives; optString gives
                // an empty string for a missing key, so absent fields show empty.
                String title = object.optString("a");
                String time = object.optString("t");
                String content = object.optString("c");
                Intent intent = new Intent(context, PushContentActivity.class);
                intent.putExtra("t",title);
                intent.putExtra("ct",time);
                intent.putExtra("c",content);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else if(Html_Type.equals(type)){//进入新模块
                // Key "h" supplies the page address and "a" its title; the empty second argument
                // is the same as in the history path.
                ZjsyNetUtil.openH5Module(context,"",object.optString("a"),object.optString("h"));
            }else if(LoginOther_Type.equals(type)){
            }else if(Msg_App.equals(type)){//通知栏点击进入内容详情页面

                // Type "4" builds exactly the same content page as type "1".
                String title = object.optString("a");
                String time = object.optString("t");
                String content = object.optString("c");

                Intent intent = new Intent(context, PushContentActivity.class);
                intent.putExtra("t",title);
                intent.putExtra("ct",time);
                intent.putExtra("c",content);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else if(Msg_Life.equals(type)){//通知栏点击进入H5页面
                ZjsyNetUtil.openH5Module(context,"",object.optString("a"),object.optString("h"));
            }
        }else{

            // With neither activity running, the package's launcher intent starts the app, and
            // RESET_TASK_IF_NEEDED lets an existing task be reset as on a launcher start. The
            // extras "push_type", "jsonContent" and the "notification" marker carry the payload
            // along for later handling.
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage("com.gardetia.pukou");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtra("notification", true);
            intent.putExtra("push_type", type);
            intent.putExtra("jsonContent",object.toString());
            context.startActivity(intent);

        }
    }

    /**
     * 消息中心
     * @param context
     * @param type
     * @param msgInfo
     */
    public void openJPushHistoryActivity(Context context,String type,MsgInfo msgInfo){
        // Mirrors openJPushActivity for stored messages, reading fields from MsgInfo without the
        // running-task check; none of these intents set FLAG_ACTIVITY_NEW_TASK, so the context
        // must be able to start activities as it is.
        if(Moudle_Type.equals(type)){//打开指定的模块
            String moudleKey = msgInfo.getMoudleKey();
            ZjsyCityModuleEntity moduleEntity = ZjsyApplication.getInstance().getZjsyModule(moudleKey);
            if(moduleEntity != null){
                VerifyManager.getInstance().openModuleWithVerify("1".equals(moduleEntity.getIsPassword()),moudleKey,10000,context);
            }
        }else if(System_Type.equals(type)){//消息内容展示页面
            String title = msgInfo.getTitle();
            String time = msgInfo.getPushTime();
            String content = msgInfo.getContext();
            Intent intent = new Intent(context, PushContentActivity.class);
            intent.putExtra("t",title);
            intent.putExtra("ct",time);
            intent.putExtra("c",content);
            context.startActivity(intent);
        }else if(Html_Type.equals(type)){//进入新模块
            ZjsyNetUtil.openH5Module(context,"",msgInfo.getTitle(),msgInfo.getUrl());
        }else if(LoginOther_Type.equals(type)){
            // Type "3" opens the content page here, while the push path does nothing for it.
            String title = msgInfo.getTitle();
            String time = msgInfo.getPushTime();
            String content = msgInfo.getContext();
            Intent intent = new Intent(context, PushContentActivity.class);
            intent.putExtra("t",title);
            intent.putExtra("ct",time);
            intent.putExtra("c",content);
            context.startActivity(intent);
        }else if(Msg_App.equals(type)){//通知栏点击进入内容详情页面
            String title = msgInfo.getTitle();
            String time = msgInfo.getPushTime();
            String content = msgInfo.getContext();
            Intent intent = new Intent(context, PushContentActivity.class);
            intent.putExtra("t",title);
            intent.putExtra("ct",time);
            intent.putExtra("c",content);
            context.startActivity(intent);
        }else if(Msg_Life.equals(type)){//通知栏点击进入H5页面
            ZjsyNetUtil.openH5Module(context,"",msgInfo.getTitle(),msgInfo.getUrl());
        }
    }


    /**
     * Returns true only when the class resolves to a declared component and that component is the
     * base activity of one of the running tasks checked; an unresolved class returns false without
     * querying tasks.
     */
    private boolean isExsitMianActivity(Class<?> acticity,Context context){
        Intent intent = new Intent(context,acticity);
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first 10 tasks returned, most recent first, are compared.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); //获取最多10个运行中的任务
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }
}
