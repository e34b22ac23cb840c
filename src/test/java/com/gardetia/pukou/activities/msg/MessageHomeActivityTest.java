/*
 * Tests the four-tab message home screen and the screens its rows open. Each tab is a ViewPager
 * fragment found by the tag FragmentPagerAdapter gives it, "android:switcher:<pager
 * id>:<position>". The list and title helpers cover both row layouts: message tabs with lv_msg and
 * tv_title, and the news tab with lv_news and tv_sorcelable. The first test opens the screen
 * through its module key and walks through every tab. The second test makes a later page fail and
 * checks that the rows already shown stay.
 */
package com.gardetia.pukou.activities.msg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.jpush.PushContentActivity;
import com.gardetia.pukou.utils.ExecutorUtil;
import com.gardetia.pukou.utils.IntentActivityUtil;
import com.gardetia.pukou.views.refresh.Pull;
import com.gardetia.pukou.views.refresh.SwipeRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageHomeActivityTest extends BackendTestCase {

    private static View tab(MessageHomeActivity home, int position) {
        // f is null, and this throws, if the pager has not created the fragment at that position
        // yet.
        Fragment f = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + position);
        return f.getView();
    }

    private static ListView list(View tab) {
        // Whichever list id exists in the tab is used.
        return (ListView) tab.findViewById(tab.findViewById(R.id.lv_msg) != null ? R.id.lv_msg : R.id.lv_news);
    }

    private void waitForRows(final View tab, final int count) {
        waitFor(count + " rows", new Condition() {
            @Override
            public boolean ok() {
                ListView lv = list(tab);
                return lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getFooterViewsCount() == count;
            }
        });
    }

    private static String title(View tab, int position) {
        View row = list(tab).getAdapter().getView(position, null, list(tab));
        // Same choice for the title view, between message rows and news rows.
        TextView text = (TextView) row.findViewById(row.findViewById(R.id.tv_title) != null ? R.id.tv_title : R.id.tv_sorcelable);
        return text.getText().toString();
    }

    @Test
    public void theFourTabsListAndOpenTheirMessages() {
        // Opens the screen as the module key does, checks the started intent, then builds the
        // activity from it.
        IntentActivityUtil.getInstance().openLocalModule(ZjsyApplication.getInstance(), "ha_home_xxzx", "消息中心");
        Intent start = shadowOf(ZjsyApplication.getInstance()).getNextStartedActivity();
        assertEquals(MessageHomeActivity.class.getName(), start.getComponent().getClassName());
        MessageHomeActivity home = Robolectric.buildActivity(MessageHomeActivity.class, start).setup().get();
        assertEquals("消息中心", ((TextView) home.findViewById(R.id.text_title)).getText().toString());
        ViewPager pager = (ViewPager) home.findViewById(R.id.vPager);

        // 应用事项 (type 4): two pages
        View apps = tab(home, 0);
        waitForRows(apps, 20);
        assertEquals("证明开具办理进度", title(apps, 0));
        Pull.up((SwipeRefreshView) apps.findViewById(R.id.swipe_layout));
        // 20 rows plus 3 from the second page make 23, and the footer appears.
        waitForRows(apps, 23);
        assertEquals(1, list(apps).getFooterViewsCount());

        // 生活服务 (type 5): web pages
        home.findViewById(R.id.tv_shgg).performClick();
        assertEquals(1, pager.getCurrentItem());
        // A tapped tab's label takes the selected color.
        assertEquals(Color.parseColor("#2B8EFC"), ((TextView) home.findViewById(R.id.tv_shgg)).getCurrentTextColor());
        View life = tab(home, 1);
        waitForRows(life, 4);
        list(life).performItemClick(null, 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("健身房开放时间调整", next.getStringExtra("title"));

        // 新闻资讯
        home.findViewById(R.id.tv_xwjd).performClick();
        assertEquals(2, pager.getCurrentItem());
        View news = tab(home, 2);
        waitForRows(news, 20);
        list(news).performItemClick(null, 0, 0);
        next = shadowOf(home).getNextStartedActivity();
        // News rows hand the module key and the title to the next screen.
        assertEquals("ha_city_news", next.getStringExtra("key"));
        assertEquals("园区召开年度工作会议", next.getStringExtra("title"));

        // 其他 (system messages): the push content screen
        home.findViewById(R.id.tv_qtxx).performClick();
        assertEquals(3, pager.getCurrentItem());
        View other = tab(home, 3);
        waitForRows(other, 4);
        assertEquals("新版本上线", title(other, 0));
        list(other).performItemClick(null, 0, 0);
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(PushContentActivity.class.getName(), next.getComponent().getClassName());
        // The extra "c" carries the message content shown on the push content screen.
        assertEquals("新版本上线：请您知悉。", next.getStringExtra("c"));
    }

    @Test
    public void aLaterPageThatFailsKeepsTheRowsShown() {
        MessageHomeActivity home = Robolectric.buildActivity(MessageHomeActivity.class).setup().get();
        View apps = tab(home, 0);
        waitForRows(apps, 20);
        // Points the server address property at port 1 on the loopback host before the second page
        // is asked for, so that page's request cannot reach the backend.
        System.setProperty("pukou.server", "http://127.0.0.1:1");
        final ThreadPoolExecutor requests = (ThreadPoolExecutor) ExecutorUtil.DEFAULT_EXECUTOR;
        // The completed count is taken before the pull, so the wait below notices the new request.
        final long done = requests.getCompletedTaskCount();
        Pull.up((SwipeRefreshView) apps.findViewById(R.id.swipe_layout));
        waitFor("the failed page", new Condition() {
            @Override
            public boolean ok() {
                // Done when at least one more task has completed and none is running or queued,
                // meaning the failed request has finished.
                return requests.getCompletedTaskCount() > done && requests.getActiveCount() + requests.getQueue().size() == 0;
            }
        });
        // Runs whatever the finished request posted to the main thread before the panels are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, apps.findViewById(R.id.swipe_layout).getVisibility());
        assertEquals(View.GONE, apps.findViewById(R.id.lin_no_data).getVisibility());
        // The 20 rows of the first page are still there, and the error panel stays hidden.
        assertEquals(20, list(apps).getAdapter().getCount() - list(apps).getFooterViewsCount());
    }
}
