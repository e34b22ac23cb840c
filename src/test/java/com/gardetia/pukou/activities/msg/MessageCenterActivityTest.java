/*
 * Tests the message centre list for a signed-in user, for a guest, and when the request fails or
 * the device is offline. open() builds the screen and waits until the swipe view stops refreshing,
 * whether the first request succeeded or failed. The helpers count rows without footers and read a
 * row's text only while it is visible. As a result, a hidden read-state field reads as null.
 * Opening a message is checked by the intent started next. The read state is checked again on a
 * fresh screen, so it comes from the server.
 */
package com.gardetia.pukou.activities.msg;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.activities.jpush.PushContentActivity;
import com.gardetia.pukou.views.refresh.Pull;
import com.gardetia.pukou.views.refresh.SwipeRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageCenterActivityTest extends BackendTestCase {

    private MessageCenterActivity open() {
        final MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        waitFor("the first page", new Condition() {
            @Override
            public boolean ok() {
                // The end of refreshing marks the end of the first request, which lets the error
                // test use the same helper.
                return !swipe(screen).isRefreshing();
            }
        });
        return screen;
    }

    private static ListView list(MessageCenterActivity screen) {
        return (ListView) screen.findViewById(R.id.lv_msg);
    }

    private static SwipeRefreshView swipe(MessageCenterActivity screen) {
        return (SwipeRefreshView) screen.findViewById(R.id.swipe_layout);
    }

    private static int rows(MessageCenterActivity screen) {
        ListView lv = list(screen);
        // Gives 0 while no adapter is set, so waitForRows can poll from the start.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    private static String row(MessageCenterActivity screen, int position, int id) {
        View v = list(screen).getAdapter().getView(position, null, list(screen));
        TextView text = (TextView) v.findViewById(id);
        // Hidden text gives null instead of its content, so guests' hidden read state can be
        // asserted with assertNull.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    private void waitForRows(final MessageCenterActivity screen, final int count) {
        waitFor(count + " rows", new Condition() {
            @Override
            public boolean ok() {
                // Both must hold: a matching count with the list disabled keeps the wait going.
                return rows(screen) == count && list(screen).isEnabled();
            }
        });
    }

    @Test
    public void aUserPagesThroughItsMessagesAndRefreshes() throws Exception {
        signIn("1001");
        MessageCenterActivity screen = open();
        assertEquals("消息中心", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
        // open() has already waited for the first page, so the count is read directly.
        assertEquals(20, rows(screen));
        assertEquals("离线期间的通知", row(screen, 0, R.id.tv_title));
        assertEquals("未读", row(screen, 0, R.id.tv_state));
        // The footer count goes 0, then 1 after paging, then back to 0 after a refresh.
        assertEquals(0, list(screen).getFooterViewsCount());

        Pull.up(swipe(screen));
        // 20 rows from the first page plus 16 from the second make 36.
        waitForRows(screen, 36);
        assertEquals(1, list(screen).getFooterViewsCount());
        assertEquals("系统通知", row(screen, 35, R.id.tv_title));

        // Pulling down reloads from the first page, which drops the second page and the footer.
        Pull.down(swipe(screen));
        waitForRows(screen, 20);
        assertEquals(0, list(screen).getFooterViewsCount());
    }

    @Test
    public void openingAMessageShowsItsTargetAndMarksItRead() {
        signIn("1001");
        MessageCenterActivity screen = open();
        // row 0: an offline system message (status "0", reported by row id)
        list(screen).performItemClick(null, 0, 0);
        // The message's title and creation time travel in the extras "t" and "ct".
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PushContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("离线期间的通知", next.getStringExtra("t"));
        assertEquals("2025-03-22 18:00:00", next.getStringExtra("ct"));
        waitForRead(screen, 0);

        // row 2: an unread web message (status "1", reported by module key and msgId)
        list(screen).performItemClick(null, 2, 2);
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), next.getComponent().getClassName());
        // Web messages open a page served by the backend's static html path.
        assertTrue(next.getStringExtra("url").startsWith(backend.baseUrl() + "/static/html/"));
        waitForRead(screen, 2);

        // the server keeps both as read
        MessageCenterActivity again = open();
        assertEquals("已读", row(again, 0, R.id.tv_state));
        assertEquals("已读", row(again, 2, R.id.tv_state));
        // Row 3 was never opened and stays unread.
        assertEquals("未读", row(again, 3, R.id.tv_state));
    }

    private void waitForRead(final MessageCenterActivity screen, final int position) {
        waitFor("row " + position + " read", new Condition() {
            @Override
            public boolean ok() {
                return "已读".equals(row(screen, position, R.id.tv_state));
            }
        });
    }

    @Test
    public void aGuestSeesTheMessagesToEveryoneWithoutReadState() {
        // No signIn, so the list is the guest list.
        MessageCenterActivity screen = open();
        assertEquals(20, rows(screen));
        assertEquals("消息中心上线", row(screen, 0, R.id.tv_title));
        assertNull(row(screen, 0, R.id.tv_state));

        list(screen).performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("园区招聘会报名", next.getStringExtra("title"));
        // Opening a message as a guest still shows no read state.
        assertNull(row(screen, 1, R.id.tv_state));

        Pull.up(swipe(screen));
        // Paging a guest list gives 34 rows.
        waitForRows(screen, 34);
    }

    @Test
    public void aFailedRequestShowsTheErrorPanel() {
        // With the backend down, the first request fails, and open() returns once refreshing has
        // stopped.
        backend.stop();
        MessageCenterActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_no_data).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.swipe_layout).getVisibility());
        assertEquals("请求失败，请稍后再试", ((TextView) screen.findViewById(R.id.tv_no_data)).getText().toString());

        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: the screen shows its network message instead of the request-failed
        // message.
        shadowOf(cm).setActiveNetworkInfo(null);
        MessageCenterActivity offline = open();
        assertEquals("网络异常，请稍后再试", ((TextView) offline.findViewById(R.id.tv_no_data)).getText().toString());
    }
}
