/*
 * Drives the app's push receiver through JPushInterface's deliver calls and checks the result. The
 * registration id is kept, and a custom message is rebroadcast to the app's own package. A posted
 * notification, once opened, is routed by its push type to a content, web or module screen, or to
 * nothing when it is for another user. Tests expecting a direct open first fake a running task
 * with the main screen at its base; the splash test sets up neither and gets the splash screen. A
 * type 3 push instead shows a dialog that leads back to login.
 */
package com.gardetia.pukou.jpush;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.NewMainActivity;
import com.gardetia.pukou.activities.SplashActivity;
import com.gardetia.pukou.activities.jpush.PushContentActivity;
import com.gardetia.pukou.activities.msg.MessageHomeActivity;
import com.gardetia.pukou.model.main.city.ZjsyCityModuleEntity;
import com.gardetia.pukou.utils.MySP;
import com.gardetia.pukou.views.CustomDialog;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyJPushMessageReceiverTest extends BackendTestCase {

    private final ZjsyApplication app = ZjsyApplication.getInstance();

    /**
     * registerId and moduleMap are static and outlive a test, so an id or module left by one test
     * could change how a later push is handled.
     */
    @After
    public void forget() {
        ZjsyApplication.registerId = "";
        ZjsyApplication.moduleMap.clear();
    }

    /** The running task the system reports, the main screen at its base. */
    private void mainTask() {
        // Replaces the reported task list with one task whose base and top activity are both the
        // main screen.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, NewMainActivity.class);
        task.topActivity = task.baseActivity;
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    private ActivityController<NewMainActivity> runningMain() {
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
        mainTask();
        return main;
    }

    /**
     * Builds a push as the receiver reads it: the title comes from data field a and the content
     * from c, where optString gives an empty string when a field is absent. The extras hold p, the
     * type, and d, the data as a JSON string rather than a nested object. For type 4 and data
     * {"u":"1001"} the extras are {"p":"4","d":"{\"u\":\"1001\"}"}.
     */
    private static NotificationMessage push(int id, String type, JSONObject d) {
        NotificationMessage message = new NotificationMessage();
        message.msgId = "M1003";
        message.notificationId = id;
        message.notificationTitle = d.optString("a");
        message.notificationContent = d.optString("c");
        message.notificationExtras = "{\"p\":\"" + type + "\",\"d\":" + JSONObject.quote(d.toString()) + "}";
        return message;
    }

    /**
     * Runs work posted to the main looper so its activity starts are recorded, then pops the
     * oldest start recorded on the application. It gives null when nothing started, and each call
     * consumes the intent it returns.
     */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theRegistrationIdIsKeptForTheChannelCheck() {
        // The receiver keeps the id in the static registerId, which forget() empties.
        assertTrue(JPushInterface.deliverRegister(app, "1a0018970a8b2c3d4e5"));
        assertEquals("1a0018970a8b2c3d4e5", ZjsyApplication.registerId);
    }

    @Test
    public void aCustomMessageIsPassedOnWithinTheAppOnly() {
        CustomMessage message = new CustomMessage();
        message.message = "{\"k\":\"ha_home_xxzx\"}";
        assertTrue(JPushInterface.deliverCustomMessage(app, message));
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last broadcast with the message action; if none was sent, sent stays null and
        // the assertion below fails with a NullPointerException.
        Intent sent = null;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            sent = "com.jiguang.demo.message".equals(broadcast.getAction()) ? broadcast : sent;
        }
        assertEquals(message.message, sent.getStringExtra("msg"));
        assertEquals(app.getPackageName(), sent.getPackage());
    }

    @Test
    public void aPushIsShownAndOpeningItShowsItsContent() throws Exception {
        // User 1001 matches the push's u field, so the push counts as this user's.
        signIn("1001");
        runningMain();
        NotificationMessage message = push(7, "4", new JSONObject()
                .put("k", "ha_home_xxzx").put("u", "1001").put("a", "账号安全提醒")
                .put("t", "2025-01-15 21:05:12").put("c", "您的账号于新设备登录"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification is posted under the push's notificationId, 7, titled with field a.
        assertTrue(JPushInterface.deliverNotification(app, message));
        assertEquals("账号安全提醒", shadowOf(shadowOf(nm).getNotification(7)).getContentTitle().toString());

        assertTrue(JPushInterface.deliverNotificationOpened(app, message));
        assertNull(shadowOf(nm).getNotification(7));
        Intent next = nextStarted();
        assertEquals(PushContentActivity.class.getName(), next.getComponent().getClassName());
        // The screen is started from the application context, not from an activity, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        PushContentActivity content = Robolectric.buildActivity(PushContentActivity.class, next).setup().get();
        assertEquals("账号安全提醒", ((TextView) content.findViewById(R.id.tv_t)).getText().toString());
        assertEquals("2025-01-15 21:05:12", ((TextView) content.findViewById(R.id.tv_ct)).getText().toString());
        assertEquals("您的账号于新设备登录", ((TextView) content.findViewById(R.id.tv_c)).getText().toString());

        // the screen that shows reported the open (100092) of the signed-in user's message
        assertEquals("M1003", MySP.init(app).getString("msg_id"));
        assertEquals("ha_home_xxzx", MySP.init(app).getString("moudleKey"));
        // hasReadMsg is read with a default of true, so a missing key fails this check just as a
        // stored true would.
        assertFalse(MySP.init(app).getBoolean("hasReadMsg", true));
    }

    @Test
    public void pushesOpenWebPagesAndModules() throws Exception {
        runningMain();
        // Type 2 opens MoudleWebActivity titled with field a; type 5 below passes h on as the url
        // extra.
        JPushInterface.deliverNotificationOpened(app, push(8, "2", new JSONObject()
                .put("a", "园区招聘会报名").put("h", backend.baseUrl() + "/static/html/activity/2.html")));
        Intent next = nextStarted();
        assertEquals(MoudleWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("园区招聘会报名", next.getStringExtra("title"));

        JPushInterface.deliverNotificationOpened(app, push(9, "5", new JSONObject()
                .put("a", "水费缴纳提醒").put("h", backend.baseUrl() + "/static/html/activity/1.html")));
        assertEquals(backend.baseUrl() + "/static/html/activity/1.html", nextStarted().getStringExtra("url"));

        // Type 0 opens the module whose menuCode equals k in moduleMap; this entry, with menuType
        // 1, leads to MessageHomeActivity.
        ZjsyApplication.moduleMap.put("ha_home_xxzx", new Gson().fromJson(
                "{\"menuCode\":\"ha_home_xxzx\",\"menuName\":\"消息中心\",\"menuType\":\"1\",\"isPassword\":\"0\"}",
                ZjsyCityModuleEntity.class));
        JPushInterface.deliverNotificationOpened(app, push(10, "0", new JSONObject().put("k", "ha_home_xxzx")));
        assertEquals(MessageHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aPushForAnotherUserOpensNothing() throws Exception {
        signIn("1001");
        runningMain();
        // u 1002 differs from the signed-in 1001, so nothing starts and nextStarted gives null.
        JPushInterface.deliverNotificationOpened(app, push(11, "4", new JSONObject().put("u", "1002").put("a", "x")));
        assertNull(nextStarted());
    }

    @Test
    public void withTheAppNotRunningTheSplashHandsThePushToTheMainScreen() throws Exception {
        // With no main screen and no task, opening a type 1 push launches SplashActivity flagged
        // with notification and carrying the type in push_type.
        JPushInterface.deliverNotificationOpened(app, push(12, "1", new JSONObject()
                .put("a", "系统维护公告").put("t", "2025-03-10 08:30:00").put("c", "系统维护公告：请您知悉。")));
        Intent launch = nextStarted();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.getBooleanExtra("notification", false));
        assertEquals("1", launch.getStringExtra("push_type"));

        SplashActivity splash = startSplash(launch);
        // Skipping moves the splash screen on at once; the main screen's intent is read from the
        // splash activity's own shadow.
        splash.findViewById(R.id.tv_skip).performClick();
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        // Built from that intent, the main screen receives the forwarded push; the task is faked
        // before setup.
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class, toMain);
        mainTask();
        main.setup();

        // The main screen itself starts PushContentActivity during setup; its t extra holds the
        // push title a, not the data's time field t.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PushContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("系统维护公告", next.getStringExtra("t"));
    }

    @Test
    public void aForcedOfflinePushShowsTheNoticeAndLogsOut() throws Exception {
        signIn("1001");
        ActivityController<NewMainActivity> main = runningMain();
        // Type 3 acts on delivery alone: once the looper runs, a CustomDialog shows the content c
        // as its message.
        JPushInterface.deliverNotification(app, push(13, "3", new JSONObject()
                .put("u", "1001").put("c", "您的账号已在其他设备登录")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        CustomDialog notice = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("您的账号已在其他设备登录", ((TextView) notice.findViewById(R.id.dialog_message)).getText().toString());

        // Confirming starts LoginActivity from the main screen, finishes that screen and sets the
        // user type to 1.
        notice.findViewById(R.id.btn_confirm).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
        assertEquals("1", app.getUserType());
    }
}
