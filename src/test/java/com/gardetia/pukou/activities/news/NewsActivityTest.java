/*
 * Tests the news screen's listing, search, paging, refresh and article opening, plus its empty and
 * error panels. open() builds the screen with a title and module key and waits until it has
 * loaded. Loaded means no progress dialog is showing and the swipe view is not refreshing.
 * search() types a keyword and presses Enter. Later checks then wait the same way and read rows
 * straight from the adapter.
 */
package com.gardetia.pukou.activities.news;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.views.refresh.Pull;
import com.gardetia.pukou.views.refresh.SwipeRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsActivityTest extends BackendTestCase {

    private NewsActivity open() {
        Intent intent = new Intent(ZjsyApplication.getInstance(), NewsActivity.class);
        intent.putExtra("title", "新闻搜索");
        intent.putExtra("key", "ha_city_news");
        NewsActivity screen = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        waitForLoaded(screen);
        return screen;
    }

    private void waitForLoaded(final NewsActivity screen) {
        waitFor("the news", new Condition() {
            @Override
            public boolean ok() {
                // Both signs of a pending request must be gone, since a load may show either the
                // dialog or the refresh spinner.
                return !waiting() && !swipe(screen).isRefreshing();
            }
        });
    }

    private static boolean waiting() {
        // The latest dialog is null until any dialog has been shown.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    private static SwipeRefreshView swipe(NewsActivity screen) {
        return (SwipeRefreshView) screen.findViewById(R.id.swipe_layout);
    }

    private static ListView list(NewsActivity screen) {
        return (ListView) screen.findViewById(R.id.lv_news);
    }

    private static int rows(NewsActivity screen) {
        // No null check: this is only called after a wait for loading.
        return list(screen).getAdapter().getCount() - list(screen).getFooterViewsCount();
    }

    private static String label(NewsActivity screen, int position) {
        View row = list(screen).getAdapter().getView(position, null, list(screen));
        return ((TextView) row.findViewById(R.id.tv_sorcelable)).getText().toString();
    }

    private static void search(NewsActivity screen, String keyword) {
        EditText box = (EditText) screen.findViewById(R.id.et_search);
        box.setText(keyword);
        // A full key press, Enter down and then up, starts the search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void listsSearchesRefreshesAndLoadsToTheLastPage() throws Exception {
        NewsActivity screen = open();
        assertEquals("新闻搜索", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
        assertEquals(20, rows(screen));
        assertEquals("园区召开年度工作会议", label(screen, 0));
        View first = list(screen).getAdapter().getView(0, null, list(screen));
        assertEquals("2025-04-25", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(0, list(screen).getFooterViewsCount());

        Pull.up(swipe(screen));
        waitForLoaded(screen);
        // 20 rows plus 5 from the second page make 25, and the footer appears.
        assertEquals(25, rows(screen));
        assertEquals(1, list(screen).getFooterViewsCount());
        // the last page reached: pulling up asks for nothing more
        Pull.up(swipe(screen));
        // Checked at once: after the last page, pulling up shows no progress dialog.
        assertFalse(waiting());

        search(screen, "园区");
        waitForLoaded(screen);
        // 12 rows match the keyword, and each one is checked for it.
        assertEquals(12, rows(screen));
        for (int i = 0; i < rows(screen); i++) {
            assertTrue(label(screen, i).contains("园区"));
        }

        Pull.down(swipe(screen));
        waitForLoaded(screen);
        // A refresh keeps the search, still 12 rows, and the footer stays.
        assertEquals(12, rows(screen));
        assertEquals(1, list(screen).getFooterViewsCount());
    }

    @Test
    public void openingAnArticleShowsItsPage() {
        NewsActivity screen = open();
        list(screen).performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ha_city_news", next.getStringExtra("key"));
        assertEquals("浦芯篇上线新服务", next.getStringExtra("title"));
        // The article's page is served from the backend's static html path.
        assertEquals(backend.baseUrl() + "/static/html/activity/2.html", next.getStringExtra("url"));

        screen.findViewById(R.id.btn_left).performClick();
        // The left title button finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noMatchShowsTheEmptyPanelAndAFailedRequestTheErrorPanel() {
        NewsActivity screen = open();
        search(screen, "没有这条新闻");
        waitForLoaded(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_no_data).getVisibility());
        // A search with no matches shows the empty panel with its no-data text.
        assertEquals("暂无数据", ((TextView) screen.findViewById(R.id.tv_no_data)).getText().toString());

        backend.stop();
        search(screen, "园区");
        waitForLoaded(screen);
        // With the backend stopped, the list is removed and the panel shows the request-failed
        // text.
        assertEquals(View.GONE, swipe(screen).getVisibility());
        assertEquals("请求失败，请稍后再试", ((TextView) screen.findViewById(R.id.tv_no_data)).getText().toString());
    }
}
