/*
 * Tests the login history screen against the backend. A test logs in, builds the screen and waits
 * until the list's wrapped adapter holds the expected number of records. It then checks the device
 * and time text of the rows and the state of the load-more footer. logInElsewhere adds login
 * records for another device by posting straight to the token endpoint, so the second test can
 * span two pages. Without a session, the server's message appears as a toast and no adapter is
 * set.
 */
package com.gardetia.pukou.activities.history;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.pukou.R;
import com.gardetia.pukou.activities.user.AccountTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginHistoryActivityTest extends AccountTestCase {

    private ListAdapter rows(LoginHistoryActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.history_list);
        // The list's adapter is a HeaderViewListAdapter, so the wrapped adapter is unwrapped to
        // count only the data rows. It is null until data arrives, and it stays null when the
        // request is refused.
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private String device(LoginHistoryActivity screen, int row) {
        // Builds the row view straight from the adapter, so rows past the visible area can be read
        // too.
        View view = rows(screen).getView(row, null, (ListView) screen.findViewById(R.id.history_list));
        return ((TextView) view.findViewById(R.id.loginhistory_device)).getText().toString();
    }

    private void waitForRows(final LoginHistoryActivity screen, final int count) {
        waitFor(count + " rows", new Condition() {
            @Override
            public boolean ok() {
                return rows(screen) != null && rows(screen).getCount() == count;
            }
        });
    }

    private void logInElsewhere(String account, String password, String device) throws Exception {
        // Bypasses the app and logs in with a raw HTTP request, so the server records a login
        // under whatever Device-Model header is given.
        HttpURLConnection http = (HttpURLConnection) new URL(backend.baseUrl() + "/oauth/token").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Device-Model", device);
        OutputStream out = http.getOutputStream();
        // Form body with the password sent as its MD5 digest through MD5.getMD5.
        out.write(("username=" + account + "&password=" + MD5.getMD5(password) + "&grant_type=password").getBytes("UTF-8"));
        out.close();
        // Any status other than 200 fails here, before a wrong row count could hide the cause.
        assertEquals(200, http.getResponseCode());
        http.disconnect();
    }

    @Test
    public void showsTheRealLoginsNewestFirst() {
        assertTrue(logIn("13800000001", "abc123"));
        LoginHistoryActivity screen = Robolectric.buildActivity(LoginHistoryActivity.class).setup().get();
        assertEquals("登录历史", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
        // three earlier records of the data file and this login
        waitForRows(screen, 4);
        // The rows are newest first, so row 0 is this login, made with the app's own device model.
        assertEquals(IpApplication.getInstance().getDeviceModel(), device(screen, 0));
        View newest = rows(screen).getView(0, null, (ListView) screen.findViewById(R.id.history_list));
        // The time is shown after a label and begins with the year's first two digits.
        assertTrue(((TextView) newest.findViewById(R.id.loginhistory_time)).getText().toString().startsWith("使用时间: 20"));
        TextView more = (TextView) screen.findViewById(R.id.xlistview_footer_hint_textview);
        // With every record on one page, the footer shows the all-loaded text and is disabled.
        assertEquals("已加载完全部数据...", more.getText().toString());
        assertFalse(more.isEnabled());
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilTheLast() throws Exception {
        // 20 logins on another phone, then this one: 24 records with the data file's three
        for (int i = 0; i < 20; i++) {
            logInElsewhere("13800000001", "abc123", "OTHER-PHONE");
        }
        assertTrue(logIn("13800000001", "abc123"));
        LoginHistoryActivity screen = Robolectric.buildActivity(LoginHistoryActivity.class).setup().get();
        waitForRows(screen, 20);
        TextView more = (TextView) screen.findViewById(R.id.xlistview_footer_hint_textview);
        assertEquals(screen.getString(R.string.xlistview_footer_hint_normal), more.getText().toString());
        // More records remain, so the footer shows the normal hint and can be tapped.
        assertTrue(more.isEnabled());

        tap(more);
        waitForRows(screen, 24);
        // Row 0 is this login and row 1 the latest other-phone login. Row 23, the oldest, comes
        // from the data file.
        assertEquals("OTHER-PHONE", device(screen, 1));
        assertEquals("HUAWEI ELE-AL00", device(screen, 23));
        assertEquals("已加载完全部数据...", more.getText().toString());
        assertFalse(more.isEnabled());
    }

    @Test
    public void withoutASessionTheServersMessageIsShown() {
        LoginHistoryActivity screen = Robolectric.buildActivity(LoginHistoryActivity.class).setup().get();
        waitForToast("登录已失效，请重新登录");
        // No data was loaded, so the list was never given an adapter.
        assertEquals(null, rows(screen));
    }
}
