/*
 * Robolectric tests for the registration-type chooser. Each test builds the screen, finds a type's
 * cell by its label, clicks it and reads the intent that the click started. The first test checks
 * that every online type opens the identity form with its own register_type number and that the
 * offline entry opens a web screen. The second test puts config entries into
 * IpApplication.configMap so the Alipay type shows a maintenance popup instead of moving on.
 */
package com.gardetia.hoperun.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.model.city.config.Config;
import com.gardetia.pukou.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTypeNewActivityTest extends RegisterWizardTestCase {

    /** The cell showing that type name. */
    private View cell(RegisterTypeNewActivity screen, String type) {
        // Scans every row of linearType and every child of each row, returning the first cell
        // whose textType text equals the label. Cells without a textType view are skipped by the
        // null check. Each child of linearType must be a ViewGroup, or the cast fails.
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.linearType);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                View cell = row.getChildAt(c);
                TextView name = (TextView) cell.findViewById(R.id.textType);
                if (name != null && type.equals(name.getText().toString())) {
                    return cell;
                }
            }
        }
        // An unknown label fails the test with the label in the message instead of a
        // NullPointerException at the click.
        throw new AssertionError("no cell " + type);
    }

    private Intent choose(RegisterTypeNewActivity screen, String type) {
        // Two idle seconds before each click keep the double-tap guard from swallowing it when
        // clicks come one after another, and run any posted work.
        later();
        cell(screen, type).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only this
        // click's screen. It gives null when nothing was started.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Replaces any earlier entry under the same key, which is how the flag is switched later in
     * the same test.
     */
    private void config(String key, String value) {
        Config c = new Config();
        c.setKey(key);
        c.setValue(value);
        IpApplication.configMap.put(key, c);
    }

    @Test
    public void eachTypeOpensTheWizardWithItsNumber() {
        RegisterTypeNewActivity screen = Robolectric.buildActivity(RegisterTypeNewActivity.class).setup().get();
        assertEquals("用户注册", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
        String[] names = {"支付宝实名认证", "人脸识别认证", "运营商认证", "银联卡实名认证", "邀请码认证",
                "联通实名认证", "电信实名认证", "移动实名认证", "社保卡认证", "公积金认证"};
        // Matches names index for index. For example, the third label maps to 100 and the
        // social-security label maps to 0. The -1 default below is what tells a missing extra
        // apart from type 0.
        int[] types = {16, 18, 100, 13, 10, 14, 15, 17, 0, 1};
        for (int i = 0; i < names.length; i++) {
            Intent next = choose(screen, names[i]);
            // The label is the assertion message, so a failure names the type.
            assertEquals(names[i], RegisterOnLineSecondActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(names[i], types[i], next.getIntExtra("register_type", -1));
        }
        // The offline entry leaves the wizard and opens OffLineWebActivity.
        assertEquals(OffLineWebActivity.class.getName(), choose(screen, "线下注册").getComponent().getClassName());
    }

    @Test
    public void aTypeUnderMaintenanceShowsTheNoticeInstead() {
        // A flag of "0" holds the type under maintenance, and the content key gives the popup's
        // text.
        config("is_alipay_alert", "0");
        config("alipay_alert_content", "支付宝认证系统维护中，请稍后再试");
        RegisterTypeNewActivity screen = Robolectric.buildActivity(RegisterTypeNewActivity.class).setup().get();
        // Null means the click started no activity.
        assertNull(choose(screen, "支付宝实名认证"));
        PopupWindow notice = shadowOf(screen.getApplication()).getLatestPopupWindow();
        assertTrue(notice.isShowing());
        assertEquals("支付宝认证系统维护中，请稍后再试",
                ((TextView) notice.getContentView().findViewById(R.id.tip_message)).getText().toString());
        // The popup's button dismisses it.
        notice.getContentView().findViewById(R.id.tip_button).performClick();
        assertFalse(notice.isShowing());

        // The flag changes after the screen was built, yet the next click proceeds with type 16.
        // So the flag is read from the map at click time.
        config("is_alipay_alert", "1");
        assertEquals(16, choose(screen, "支付宝实名认证").getIntExtra("register_type", -1));
    }
}
