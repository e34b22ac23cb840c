/*
 * Tests the "my" tab: the user card, its pull-to-refresh, the avatar, the entry list and sharing.
 * Helpers open the tab, read texts, visibilities and list rows back, and poll with waitFor for
 * values that arrive later from the backend. Other helpers drive the refresh layout, write a
 * one-colour picture file and register an app that accepts shared text. Some tests point
 * "pukou.server" at a local port, so the built-in entries show and requests fail. Private handlers
 * are called by reflection where the real path passes through a picker or needs a specific reply.
 */
package com.gardetia.pukou.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal_demo.util.DataDictionary;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.SettingActivity;
import com.gardetia.pukou.activities.msg.MessageCenterActivity;
import com.gardetia.pukou.activities.msg.MessageHomeActivity;
import com.gardetia.pukou.activities.qrcode.QrCodeActivity;
import com.gardetia.pukou.activities.register.SettingPwdActivity;
import com.gardetia.pukou.activities.register.UserAuthenticationActivity;
import com.gardetia.pukou.activities.user.ModifyAccountInfoActivity;
import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.gardetia.pukou.utils.data.ConfigManager;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;
import com.gardetia.pukou.views.refresh.JRefreshLayout;
import com.gardetia.pukou.views.refresh.Pull;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics makes bitmap pixel writes and reads real, which the corner-alpha and
 * centre-colour avatar checks depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyFragmentTest extends MainTabTestCase {

    /**
     * Root view of the tab; set by openMy and read by every helper below, so openMy must run
     * first.
     */
    private View my;

    private MyFragment openMy() {
        MyFragment tab = openTab(R.id.rb_my, MyFragment.class);
        my = tab.getView();
        return tab;
    }

    /** 13800000001 logged in, the tab open once its card shows the user. */
    private void openMyAsZhangSan() {
        logIn("13800000001", "abc123");
        openMy();
        // Opening the tab is not enough: the name fills in only after the user info reply arrives.
        waitForText(R.id.tv_username, "张三");
    }

    private String text(int id) {
        return ((TextView) my.findViewById(id)).getText().toString();
    }

    private void waitForText(final int id, final String text) {
        waitFor(text, new Condition() {
            @Override
            public boolean ok() {
                return text.equals(text(id));
            }
        });
    }

    private int visibility(int id) {
        return my.findViewById(id).getVisibility();
    }

    /** Waits until the avatar shows a picture passing the check. */
    private void waitForAvatar(String what, final AvatarCheck check) {
        // Looked up once; each poll reads the view's current drawable, which the loader replaces.
        final ImageView avatar = (ImageView) my.findViewById(R.id.zjsy_my_headicon);
        waitFor(what, new Condition() {
            @Override
            public boolean ok() {
                // the image loader hands its pictures out in batches, 100 ms apart
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Drawable d = avatar.getDrawable();
                // Any other drawable type, or none, keeps the wait going.
                return d instanceof BitmapDrawable && check.ok(((BitmapDrawable) d).getBitmap());
            }
        });
    }

    /**
     * Check applied to the avatar's bitmap; each test supplies its own.
     */
    private interface AvatarCheck {
        boolean ok(Bitmap picture);
    }

    /** The "my" entries as the list shows them: name of each row. */
    private String rows() {
        ListView lv = (ListView) my.findViewById(R.id.lv_home);
        StringBuilder names = new StringBuilder();
        // Builds each row from the adapter, so names reflect the adapter's data even for rows not
        // laid out. Names are joined by commas without spaces, e.g. "a,b".
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            names.append(names.length() > 0 ? "," : "").append(((TextView) row.findViewById(R.id.tv_h_name)).getText());
        }
        return names.toString();
    }

    private void waitForRows(final String names) {
        waitFor("rows " + names, new Condition() {
            @Override
            public boolean ok() {
                // the taps look their modules up in the menu, whose reply may come after the template's
                return names.equals(rows()) && !ZjsyApplication.moduleMap.isEmpty();
            }
        });
    }

    private void tapRow(int position) {
        ListView lv = (ListView) my.findViewById(R.id.lv_home);
        // Goes through the list's item-click listener with a freshly built row; position is passed
        // as the id too.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    /** A finger drags the card down past the header and lets go. */
    private JRefreshLayout pullDown() {
        JRefreshLayout refresh = (JRefreshLayout) my.findViewById(R.id.refreshLayout);
        Pull.down(refresh);
        // The release alone must already have switched the layout to refreshing.
        assertTrue(refresh.isRefreshing());
        // the reload starts 400 ms after the release
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return refresh;
    }

    private String headerText(JRefreshLayout refresh) {
        // Relies on the header being the layout's first child and its text the header's first
        // child.
        return ((TextView) ((ViewGroup) refresh.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private void waitForEnd(final JRefreshLayout refresh) {
        waitFor("the end of the refresh", new Condition() {
            @Override
            public boolean ok() {
                // Ends on success or failure alike; the header text tells which.
                return !refresh.isRefreshing();
            }
        });
    }

    private void useUnreachableServer() {
        // Only requests made after this see it, so tests can log in first and cut the server off
        // afterwards.
        System.setProperty("pukou.server", "http://127.0.0.1:1");
    }

    private static void writePicture(File file, int color) throws Exception {
        // Creates missing parent folders. The 120 x 120 bitmap is filled with one colour and saved
        // as PNG, so any pixel read back, such as (60, 60), has that colour.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void theCardShowsTheLoggedInUser() {
        openMyAsZhangSan();
        assertEquals(View.VISIBLE, visibility(R.id.lin_real));
        assertEquals(View.GONE, visibility(R.id.lin_unreal));
        assertEquals(View.GONE, visibility(R.id.lin_unlogin));
        assertEquals("138****0001", text(R.id.tv_realphone));
        assertEquals(View.VISIBLE, visibility(R.id.rel_bind));
        assertEquals(View.GONE, visibility(R.id.rel_unbind));
        assertEquals("示例科技有限公司", text(R.id.tv_entername));
        // Formatted in the default time zone, the same way the expected text is built, so the
        // check holds in any zone.
        assertEquals("注册日期：" + new SimpleDateFormat("yyyy-MM-dd").format(1678843200000L), text(R.id.tv_registertime));
        // the stand-in's 200 x 200 avatar, cut round
        waitForAvatar("the avatar", new AvatarCheck() {
            @Override
            public boolean ok(Bitmap picture) {
                // The top-left pixel lies outside a circle, so its alpha is 0 only if the picture
                // was cut round.
                return picture.getWidth() == 200 && Color.alpha(picture.getPixel(0, 0)) == 0;
            }
        });
        // Besides the card, the reply's password flag and company list are saved as strings.
        assertEquals("1", stored("isSetPwd"));
        assertEquals("[{\"id\":\"C001\",\"companyName\":\"示例科技有限公司\",\"status\":\"1\"}]", stored("companyList"));
    }

    @Test
    public void pullingTheCardDownReloadsIt() {
        openMyAsZhangSan();
        // Blanked so the check below proves the reload saved the name again, rather than the
        // login's value remaining.
        ZjsyDataDictionary.getInstance(main).saveDataDictionary("user_name", "");

        JRefreshLayout refresh = pullDown();
        waitForEnd(refresh);
        assertEquals("刷新成功", headerText(refresh));
        assertEquals("张三", stored("user_name"));
    }

    @Test
    public void aRefreshThatCannotReachTheServerEndsAsFailed() {
        openMyAsZhangSan();
        // Cut off after the card loaded, so only the refresh's request fails.
        useUnreachableServer();

        JRefreshLayout refresh = pullDown();
        waitForEnd(refresh);
        assertEquals("刷新失败", headerText(refresh));
        // A failed refresh leaves the card as it was.
        assertEquals("张三", text(R.id.tv_username));
    }

    @Test
    public void anAccountEditReloadsTheCard() throws Exception {
        openMyAsZhangSan();

        // tapping the avatar opens the account screen; there a new picture comes back from the crop
        my.findViewById(R.id.zjsy_my_headicon).performClick();
        Intent edit = waitForNextScreen(main);
        assertEquals(ModifyAccountInfoActivity.class.getName(), edit.getComponent().getClassName());
        // Built from the intent the tab started, so it gets the same extras.
        ModifyAccountInfoActivity account = Robolectric.buildActivity(ModifyAccountInfoActivity.class, edit).setup().get();
        File picture = new File(account.getCacheDir(), "crop/red.png");
        writePicture(picture, Color.rgb(200, 60, 40));
        // (its picker is left out: the picker's FileProvider path is fixed at the first test of the run)
        Method cropped = ModifyAccountInfoActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        cropped.setAccessible(true);
        // Private result handler called with request code 7, RESULT_OK and the written file in the
        // "path" extra.
        cropped.invoke(account, 7, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));

        // the account screen tells the tab (ZjsyApplication.updateUserInfo); the tab reloads the user
        waitForAvatar("the new avatar", new AvatarCheck() {
            @Override
            public boolean ok(Bitmap avatar) {
                return avatar.getPixel(60, 60) == Color.rgb(200, 60, 40);
            }
        });
        // The saved URL must start with the backend's avatar folder, then 1001 and a dash; the
        // message shows the actual value on failure.
        assertTrue(stored("user_avatorurl"), stored("user_avatorurl").startsWith(page("/files/avatar/1001-")));
    }

    @Test
    public void aGuestTapsTheCardToLogIn() {
        openMy();
        assertEquals(View.VISIBLE, visibility(R.id.lin_unlogin));
        assertEquals(View.GONE, visibility(R.id.lin_unreal));
        assertEquals(View.GONE, visibility(R.id.lin_right));
        my.findViewById(R.id.lin_unlogin).performClick();
        Intent next = waitForNextScreen(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ZjsyApplication.getInstance().getUserType());
    }

    @Test
    public void aUserWithoutRealNameGoesToTheRealNameCheck() {
        logIn("13800000002", "qwe456");
        openMy();
        // Both values arrive later; the visibility checks below mean nothing before them.
        waitFor("the user info", new Condition() {
            @Override
            public boolean ok() {
                return "1002".equals(stored("user_id")) && "1".equals(stored("isSetPwd"));
            }
        });
        assertEquals(View.VISIBLE, visibility(R.id.lin_unreal));
        assertEquals(View.GONE, visibility(R.id.lin_real));
        assertEquals("138****0002", text(R.id.tv_unrealphone));
        my.findViewById(R.id.lin_unreal).performClick();
        assertEquals(UserAuthenticationActivity.class.getName(), waitForNextScreen(main).getComponent().getClassName());
    }

    @Test
    public void aUserWithoutPasswordSetsOneBeforeTheRealNameCheck() {
        // Signing in by SMS leaves this account without a password, so the saved flag becomes "0".
        logInBySms("13800000003");
        openMy();
        waitFor("the user info", new Condition() {
            @Override
            public boolean ok() {
                return "0".equals(stored("isSetPwd"));
            }
        });
        my.findViewById(R.id.lin_unreal).performClick();
        Intent next = waitForNextScreen(main);
        assertEquals(SettingPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000003", next.getStringExtra("phone"));
        assertTrue(next.getBooleanExtra("isRealSetPwd", false));
    }

    @Test
    public void aUserWithoutCompanyBindsOne() {
        // Set before login so the bind button knows its module; the wait below needs the menu to
        // contain that same code.
        ConfigManager.saveConfig(ZjsyApplication.getInstance(), "bindCompany", "app_glqy");
        logIn("13800000002", "qwe456");
        openMy();
        waitFor("the menu", new Condition() {
            @Override
            public boolean ok() {
                return "1002".equals(stored("user_id")) && ZjsyApplication.moduleMap.containsKey("app_glqy");
            }
        });
        assertEquals(View.VISIBLE, visibility(R.id.rel_unbind));
        assertEquals(View.GONE, visibility(R.id.rel_bind));
        my.findViewById(R.id.tv_bind).performClick();
        Intent next = waitForNextScreen(main);
        assertEquals(MoudleWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("关联企业", next.getStringExtra("title"));
        assertEquals(page("/static/html/glqy/index.html"), next.getStringExtra("url"));

        // without the setting the button does nothing
        ConfigManager.saveConfig(ZjsyApplication.getInstance(), "bindCompany", "");
        my.findViewById(R.id.tv_bind).performClick();
        // Runs pending main-thread tasks so a start queued by the click would be recorded before
        // the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aUserInfoReplyWithoutCompaniesShowsTheUnboundCard() throws Exception {
        logIn("13800000001", "abc123");
        MyFragment tab = openMy();
        waitForText(R.id.tv_entername, "示例科技有限公司");
        Method reply = MyFragment.class.getDeclaredMethod("setDataUserInfo", JSONObject.class);
        reply.setAccessible(true);
        // A user object with no company list, fed straight to the reply handler without the
        // backend.
        reply.invoke(tab, new JSONObject().put("id", "1001").put("name", "张三").put("idcard", "11010519491231002X"));
        assertEquals(View.VISIBLE, visibility(R.id.rel_unbind));
        assertEquals(View.GONE, visibility(R.id.rel_bind));
        // The saved company list is cleared to an empty string.
        assertEquals("", stored("companyList"));
    }

    @Test
    public void aCachedMenuWithoutModulesLeavesTheEntriesToTheServersMenu() {
        logIn("13800000001", "abc123");
        MyFragment tab = openMy();
        waitForRows("我的二维码,消息中心,推荐给好友,设置");
        // Replaces the cached menu with an empty object.
        DataDictionary.newInstance(main).saveDataDictionaryUser("menu", "{}");
        // shown again (as a pager does): the entries are built from the cache, then from the server's menu
        tab.setUserVisibleHint(true);
        // Same rows as before, so the server's menu filled in what the empty cache lacked.
        waitForRows("我的二维码,消息中心,推荐给好友,设置");
    }

    @Test
    public void theMessageEntryOpensTheMessageCentre() {
        logIn("13800000001", "abc123");
        openMy();
        my.findViewById(R.id.lin_msg).performClick();
        assertEquals(MessageCenterActivity.class.getName(), waitForNextScreen(main).getComponent().getClassName());
    }

    @Test
    public void theEntriesOfTheTemplateOpenTheirScreens() {
        logIn("13800000001", "abc123");
        openMy();
        waitForRows("我的二维码,消息中心,推荐给好友,设置");
        // Rows 3, 0 and 1 of the template list are tapped in turn, each checked before the next.
        tapRow(3);
        assertEquals(SettingActivity.class.getName(), waitForNextScreen(main).getComponent().getClassName());
        tapRow(0);
        assertEquals(QrCodeActivity.class.getName(), waitForNextScreen(main).getComponent().getClassName());
        tapRow(1);
        assertEquals(MessageHomeActivity.class.getName(), waitForNextScreen(main).getComponent().getClassName());
    }

    @Test
    public void withoutTheServerTheBuiltInEntriesShowAndUnknownOnesOpenNothing() {
        useUnreachableServer();
        openMy();
        // Built-in list used when no menu reaches the app.
        assertEquals("关联企业,关联园区,预约服务进度,意见反馈,推荐给好友,设置", rows());
        tapRow(2);
        tapRow(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** An app on the device that takes shared text. */
    private void installShareTarget() {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.chat";
        app.activityInfo.name = "com.example.chat.ShareActivity";
        // Registers one activity for ACTION_SEND with text/plain, so a query for that intent finds
        // it.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
    }

    private Dialog waitForShareDialog() {
        waitFor("the share dialog", new Condition() {
            @Override
            public boolean ok() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Matching the gv_share grid keeps another dialog shown last from passing.
                return d != null && d.isShowing() && d.findViewById(R.id.gv_share) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void recommendingTheAppSharesTheServersLink() {
        logIn("13800000001", "abc123");
        openMy();
        installShareTarget();
        waitForRows("我的二维码,消息中心,推荐给好友,设置");
        tapRow(2);
        Dialog dialog = waitForShareDialog();
        GridView platforms = (GridView) dialog.findViewById(R.id.gv_share);
        // Two platforms are offered; the first is picked.
        assertEquals(2, platforms.getAdapter().getCount());
        platforms.performItemClick(platforms.getAdapter().getView(0, null, platforms), 0, 0);
        // Picking a platform closes the dialog before the chooser starts.
        assertFalse(dialog.isShowing());

        Intent chooser = waitForNextScreen(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享到微信好友", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("浦芯篇", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("浦芯篇\n园区服务一手掌握：办事、资讯、活动都在这里，快来下载吧！\n" + page("/static/html/share/index.html"),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aCancelledShareSendsNothingAndAFailedRequestIsTold() {
        logIn("13800000001", "abc123");
        openMy();
        installShareTarget();
        waitForRows("我的二维码,消息中心,推荐给好友,设置");
        tapRow(2);
        Dialog dialog = waitForShareDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        useUnreachableServer();
        // Clears earlier toasts so the wait below passes only on one raised by the next tap.
        ShadowToast.reset();
        tapRow(2);
        waitFor("the toast", new Condition() {
            @Override
            public boolean ok() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("接口异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The latest dialog, whichever it is, is not showing, so no share dialog stays open after
        // the failed request.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
