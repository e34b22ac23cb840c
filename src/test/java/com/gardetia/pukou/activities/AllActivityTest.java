package com.gardetia.pukou.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AllActivityTest extends BackendTestCase {

    private static final String BUILT_IN = "交通:停车场,车检计算器,航班查询,售票点"
            + "|便民类:畅游海安,便民热线,农业科普,小区物业,找公厕"
            + "|政务类:政务服务,办税地图,法律服务,随手拍,12345热线"
            + "|健康类:急救手册,医保药品,海安人民医院,医保定点机构"
            + "|文体类:文化服务站"
            + "|其他:天气,空气质量";

    private AllActivity screen;

    /** The screen as the home tab's "全部服务" cell opens it. */
    private AllActivity openFromHome() {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        final View home = main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
        final LinearLayout row = (LinearLayout) home.findViewById(R.id.lin_layout);
        waitFor("the home module row", new Condition() {
            @Override
            public boolean ok() {
                return row.getChildCount() == 5 && ZjsyApplication.moduleMap.containsKey("ha_city_all");
            }
        });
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
        ListView lv = groups();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            GridView grid = (GridView) row.findViewById(R.id.gv_all);
            text.append(i > 0 ? "|" : "").append(((TextView) row.findViewById(R.id.tv_title)).getText()).append(':');
            for (int j = 0; j < grid.getAdapter().getCount(); j++) {
                View cell = grid.getAdapter().getView(j, null, grid);
                text.append(j > 0 ? "," : "").append(((TextView) cell.findViewById(R.id.zjsy_city_griditem_text)).getText());
            }
        }
        return text.toString();
    }

    private void tap(int group, int position) {
        ListView lv = groups();
        GridView grid = (GridView) lv.getAdapter().getView(group, null, lv).findViewById(R.id.gv_all);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void theAllServicesScreenListsItsGroupsOpensOneAndGoesBack() {
        openFromHome();
        assertEquals("更多服务", ((TextView) screen.findViewById(R.id.zjsy_itemtop_title)).getText().toString());
        assertEquals(BUILT_IN, shown());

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
        tap(0, 0);
        tap(2, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aRequestThatFailsIsToldAndTheListStays() {
        System.setProperty("pukou.server", "http://127.0.0.1:1");
        ShadowToast.reset();
        screen = Robolectric.buildActivity(AllActivity.class).setup().get();
        waitFor("the toast", new Condition() {
            @Override
            public boolean ok() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("接口异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(BUILT_IN, shown());
    }
}
