/*
 * Tests the all-services screen: its grouped list of cells, what a tapped cell opens, how a failed
 * menu request is reported, and how CityGridAllAdapter loads icons into reused cell views.
 * openFromHome reaches the screen the way a user does, waiting until the home row shows the server
 * template's fifth cell and then tapping it. It stores the activity in screen, which groups, shown
 * and tap then read. BUILT_IN is the list as groupsShown renders it, and the tests expect it both
 * when the menu loads and when the request fails.
 */
package com.gardetia.pukou.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.adapters.main.CityGridAllAdapter;
import com.gardetia.pukou.model.main.city.ZjsyCityMainName;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AllActivityTest extends BackendTestCase {

    /**
     * The rendering groupsShown produces: groups joined by "|", each group name followed by ":"
     * and its cells joined by commas. There are six groups, indexed 0 to 5 by tap, so tap(5, 0) is
     * the first cell of the last group.
     */
    private static final String BUILT_IN = "交通:停车场,车检计算器,航班查询,售票点"
            + "|便民类:畅游海安,便民热线,农业科普,小区物业,找公厕"
            + "|政务类:政务服务,办税地图,法律服务,随手拍,12345热线"
            + "|健康类:急救手册,医保药品,海安人民医院,医保定点机构"
            + "|文体类:文化服务站"
            + "|其他:天气,空气质量";

    /**
     * Set by openFromHome or directly by a test. groups() and tap() dereference it, so it must be
     * assigned before either is called.
     */
    private AllActivity screen;

    /** The screen as the home tab's "全部服务" cell opens it. */
    private AllActivity openFromHome() {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        final View home = main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
        final LinearLayout row = (LinearLayout) home.findViewById(R.id.lin_layout);
        // Polls until the home row has five children, moduleMap holds "ha_city_all", and the fifth
        // child carries the all-services label, so the tap below hits the template's cell.
        waitFor("the home module row", new Condition() {
            @Override
            public boolean ok() {
                // the template's row, not the built-in one the menu reply may show first
                return row.getChildCount() == 5 && ZjsyApplication.moduleMap.containsKey("ha_city_all") && "全部服务".equals(
                        ((TextView) row.getChildAt(4).findViewById(R.id.zjsy_city_griditem_text)).getText().toString());
            }
        });
        // Clears intents started while the main screen set up, so the next intent read is the one
        // this click starts.
        shadowOf(main).clearNextStartedActivities();
        row.getChildAt(4).findViewById(R.id.lin_item).performClick();
        Intent intent = waitForNextScreen(main);
        assertEquals(AllActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(AllActivity.class, intent).setup().get();
        return screen;
    }

    private ListView groups() {
        return (ListView) screen.findViewById(R.id.lv_all);
    }

    private String shown() {
        return groupsShown(groups());
    }

    private void tap(int group, int position) {
        ListView lv = groups();
        // Builds a new row view from the list's adapter instead of looking up an on-screen child.
        // This works without layout, and each call gives a grid bound to that group's cells.
        GridView grid = (GridView) lv.getAdapter().getView(group, null, lv).findViewById(R.id.gv_all);
        // The cell view is built by the grid's own adapter and passed with the position as both
        // position and id, as a real tap would report it.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void theAllServicesScreenListsItsGroupsOpensOneAndGoesBack() {
        openFromHome();
        assertEquals("更多服务", ((TextView) screen.findViewById(R.id.zjsy_itemtop_title)).getText().toString());
        assertEquals(BUILT_IN, shown());

        // The last group's first cell is expected to open the web screen with the weather page the
        // server configures.
        tap(5, 0);
        Intent web = waitForNextScreen(screen);
        assertEquals(MoudleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("天气", web.getStringExtra("title"));
        assertEquals(backend.baseUrl() + "/static/html/weather/index.html", web.getStringExtra("url"));

        screen.findViewById(R.id.zjsy_itemtop_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cellsTheMenuDoesNotNameOpenNothing() {
        openFromHome();
        // Per the test's name, neither cell is named by the menu reply. Idling the main looper
        // below lets any posted start happen before asserting that none did.
        tap(0, 0);
        tap(2, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aRequestThatFailsIsToldAndTheListStays() {
        System.setProperty("pukou.server", "http://127.0.0.1:1");
        // Toasts are reset so the wait below sees only a toast from this screen, and the screen is
        // built directly because the failing server could not supply the home row.
        ShadowToast.reset();
        screen = Robolectric.buildActivity(AllActivity.class).setup().get();
        waitFor("the toast", new Condition() {
            @Override
            public boolean ok() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("接口异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        // After the failure the built-in list is still shown unchanged.
        assertEquals(BUILT_IN, shown());
    }

    private static ZjsyCityMainName cell(String name, String icon) {
        // The name serves as both the first and the third constructor argument, and
        // all_icon_default is the placeholder drawable until setMoudlePicUrl's image arrives.
        ZjsyCityMainName cell = new ZjsyCityMainName(name, R.drawable.all_icon_default, name);
        cell.setMoudlePicUrl(icon);
        return cell;
    }

    private static Drawable icon(View cell) {
        return ((ImageView) cell.findViewById(R.id.zjsy_city_griditem_image)).getDrawable();
    }

    /**
     * Done only when the image view holds a BitmapDrawable that is not the given old drawable.
     * Passing null accepts the first bitmap loaded.
     */
    private void waitForNewIcon(final View cell, final Drawable old) {
        waitFor("an icon", new Condition() {
            @Override
            public boolean ok() {
                // the image loader hands its pictures out in batches, 100 ms apart
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return icon(cell) instanceof BitmapDrawable && icon(cell) != old;
            }
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReusedCellKeepsItsOwnIconWhenTheIconOfItsEarlierEntryComesLate() {
        screen = Robolectric.buildActivity(AllActivity.class).setup().get();
        // The nanoTime query gives an address no earlier run has cached, so the picture shared by
        // the first two entries has to be fetched.
        String late = backend.baseUrl() + "/static/img/activity-2.png?n=" + System.nanoTime();
        CityGridAllAdapter adapter = new CityGridAllAdapter(screen, Arrays.asList(cell("a", late), cell("b", late),
                cell("c", backend.baseUrl() + "/static/img/activity-1.png")));
        GridView grid = new GridView(screen);
        View c = adapter.getView(2, null, grid);
        // The third entry's icon is loaded first, so it is already available when the reused view
        // is rebound to it later.
        waitForNewIcon(c, null);

        View a = adapter.getView(0, null, grid);
        // Both the first and the second view now wait for the uncached picture.
        View reused = adapter.getView(1, null, grid);
        Drawable before = icon(a);
        // scrolled: the second cell now shows the third entry, whose icon is loaded already
        adapter.getView(2, reused, grid);
        // The uncached picture is expected to reach view a, which still shows its entry.
        waitForNewIcon(a, before);
        // View a must get the fetched picture and the reused view must keep the third entry's
        // bitmap, even though the request it started for the second entry completed later.
        assertNotSame(((BitmapDrawable) icon(c)).getBitmap(), ((BitmapDrawable) icon(a)).getBitmap());
        assertSame(((BitmapDrawable) icon(c)).getBitmap(), ((BitmapDrawable) icon(reused)).getBitmap());
    }
}
