/*
 * Tests the settings screen: opening it through the "app_shezhi" module, the push switch, clearing
 * the cache, checking for updates, the about row, sharing, and logging out or in. The helpers
 * build screens as the app opens them, return the latest dialog as a CustomDialog, and query the
 * server's user-info endpoint with a token. The logout test uses that query to show that the
 * server stops accepting the token. Failures are forced with the system property "pukou.server",
 * and newer versions with backend.offerVersion. Several checks poll with waitFor because the
 * requests finish on other threads.
 */
package com.gardetia.pukou.activities;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.activity.updateapp.UpdDialogActivity;
import com.gardetia.hoperun.intelligenceportal_demo.util.DataDictionary;
import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.utils.IntentActivityUtil;
import com.gardetia.pukou.views.CustomDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends BackendTestCase {

    /** The settings screen as the module "app_shezhi" opens it from the main screen. */
    private SettingActivity openSettings() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Clears intents the main screen started during setup, so the next intent read is the
        // module's.
        shadowOf(main).clearNextStartedActivities();
        IntentActivityUtil.getInstance().openLocalModule(main, "app_shezhi", "设置");
        Intent intent = waitForNextScreen(main);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private CustomDialog latestCustomDialog() {
        // Checking the type before the cast makes a wrong or missing dialog fail as an assertion
        // rather than a ClassCastException.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        return (CustomDialog) ShadowDialog.getLatestDialog();
    }

    /** The code the stand-in answers for a request made with that token. */
    private int userInfoCode(String openid) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/user/info").openConnection();
        // The token goes in the Authorization header with the exact prefix shown. The tests expect
        // code 10000 while the token is valid and 10001 once logout has dropped it.
        c.setRequestProperty("Authorization", "Bearer  " + openid);
        InputStream in = c.getInputStream();
        // With the "\A" delimiter the Scanner returns the whole body as one token, which is then
        // parsed as JSON.
        return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getInt("code");
    }

    @Test
    public void theModuleOpensSettingsWithItsTitleAndVersion() {
        SettingActivity settings = openSettings();
        assertEquals("设置", ((TextView) settings.findViewById(R.id.zjsy_itemtop_title)).getText().toString());
        assertEquals("V1.0.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void pushReceptionIsSwitchedOffAndOnThroughThePushService() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox checkbox = (CheckBox) settings.findViewById(R.id.checkbox);
        // A fresh install starts with the push switch checked.
        assertTrue(checkbox.isChecked());

        // Unchecking stops push in the push library and saves "true" under user_stoppush. A new
        // screen built afterwards reads that value and shows the switch unchecked.
        checkbox.performClick();
        assertTrue(JPushInterface.isPushStopped(settings));
        assertEquals("true", DataDictionary.newInstance(settings).getDataDictionaryUser("user_stoppush"));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.checkbox)).isChecked());

        ((CheckBox) again.findViewById(R.id.checkbox)).performClick();
        // Checking it again resumes push and saves "false".
        assertFalse(JPushInterface.isPushStopped(settings));
        assertEquals("false", DataDictionary.newInstance(settings).getDataDictionaryUser("user_stoppush"));
    }

    @Test
    public void theCacheIsShownAndClearedOnlyAfterConfirming() throws Exception {
        File cached = new File(ZjsyApplication.getInstance().getCacheDir(), "img/cached.jpg");
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        // Exactly 2048 bytes, which the screen shows as 2048 / 1024 = "2.00KB".
        out.write(new byte[2048]);
        out.close();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = (TextView) settings.findViewById(R.id.tv_cache);
        assertEquals("2.00KB", size.getText().toString());

        settings.findViewById(R.id.rel_clear).performClick();
        // Cancelling the dialog must leave both the file and the shown size unchanged.
        latestCustomDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(cached.exists());
        assertEquals("2.00KB", size.getText().toString());

        settings.findViewById(R.id.rel_clear).performClick();
        CustomDialog confirm = latestCustomDialog();
        assertEquals("将清除使用过程中的图片、文件等相关缓存",
                ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertFalse(cached.exists());
        // Confirming deletes the cached file and resets the shown size to "0B".
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void checkingForAnUpdateOffersTheNewerVersionOnly() {
        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rel_version).performClick();
        // With no newer version offered, the only sign that the check finished is serverVersion
        // being set to the installed "1.0.0", so the test waits for it before asserting that
        // nothing opened.
        waitFor("the version check", new Condition() {
            @Override
            public boolean ok() {
                return "1.0.0".equals(ZjsyApplication.serverVersion);
            }
        });
        assertNull(shadowOf(settings).getNextStartedActivity());

        // A newer version with force "0" must open UpdDialogActivity, passing the version name and
        // the force flag as extras.
        backend.offerVersion("1.2.0", "0");
        settings.findViewById(R.id.rel_version).performClick();
        Intent offer = waitForNextScreen(settings);
        assertEquals(UpdDialogActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("1.2.0", offer.getStringExtra("versionName"));
        assertEquals("0", offer.getStringExtra("force"));
    }

    @Test
    public void aboutIsOpened() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rel_about).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recommendingSharesTheServersLink() {
        // Registers one app for plain-text ACTION_SEND, so the share panel's grid has a platform
        // at position 0 for the tap below.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "com.example.chat";
        app.activityInfo.name = "com.example.chat.ShareActivity";
        shadowOf(ZjsyApplication.getInstance().getPackageManager()).addResolveInfoForIntent(send, app);

        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rel_tjhy).performClick();
        waitFor("the share panel", new Condition() {
            @Override
            public boolean ok() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(R.id.gv_share) != null;
            }
        });
        GridView platforms = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
        // A null view is enough for the grid's click listener to pick the platform at position 0.
        platforms.performItemClick(null, 0, 0);

        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent. Its subject must be the app's share title, and its
        // text must end with the share page address from the server.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("浦芯篇", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(backend.baseUrl() + "/static/html/share/index.html"));
    }

    @Test
    public void aFailedShareRequestSaysSo() {
        // A closed local port makes the share request fail, and the screen must report it with a
        // toast.
        System.setProperty("pukou.server", "http://127.0.0.1:1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rel_tjhy).performClick();
        waitForToast("分享失败");
    }

    @Test
    public void loggingOutAfterConfirmingDropsTheTokenAndShowsLogin() throws Exception {
        // Logging in first makes the settings screen show the registered-user layout, and gives a
        // token the server accepts with code 10000.
        waitForNextScreen(loginScreen("13800000001", "abc123").get());
        final String openid = stored("user_openid");
        assertEquals(10000, userInfoCode(openid));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.zjsy_settings_registuserlayout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.zjsy_settings_guestlayout).getVisibility());

        settings.findViewById(R.id.tv_logout).performClick();
        CustomDialog confirm = latestCustomDialog();
        assertEquals("确定退出应用吗？", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.btn_confirm).performClick();

        // After confirming, the settings screen starts login, finishes itself, and the user type
        // goes back to the guest value "1".
        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertEquals("1", ZjsyApplication.getInstance().getUserType());
        // The server may drop the token only after the screen has changed, so the test polls until
        // the same token gets 10001.
        waitFor("the token to be dropped", new Condition() {
            @Override
            public boolean ok() {
                try {
                    return userInfoCode(openid) == 10001;
                } catch (Exception e) {
                    // ok() cannot throw checked exceptions, so an I/O or JSON failure fails the
                    // test as an AssertionError.
                    throw new AssertionError(e);
                }
            }
        });
    }

    @Test
    public void aGuestIsOfferedTheLogin() {
        // No login happened, so the screen shows the guest layout and its login entry opens
        // LoginActivity.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.zjsy_settings_guestlayout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.zjsy_settings_registuserlayout).getVisibility());
        settings.findViewById(R.id.zjsy_settings_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
