/*
 * Tests the home tab of the main screen against the test backend. It covers banners, latest
 * activities, the template's module row, the news tabs, weather, the top entries, search, the scan
 * permissions, pull to refresh, the start-screen target, tab switching and template caching.
 * openHome builds NewMainActivity and waits until the module map, both news tabs, the banner pages
 * and the city text are all in place. Most tests then call drainStarted, so that waitForNextScreen
 * reads only what the next tap opens. Because the application's module map and static keys outlive
 * a test, the After method resets the keys.
 */
package com.gardetia.pukou.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.gardetia.hoperun.intelligenceportal_demo.util.DataDictionary;
import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.AllActivity;
import com.gardetia.pukou.activities.NewMainActivity;
import com.gardetia.pukou.activities.SplashActivity;
import com.gardetia.pukou.activities.msg.MessageCenterActivity;
import com.gardetia.pukou.activities.searchservice.SearchServiceActivity;
import com.gardetia.pukou.fragments.VisitFragment;
import com.gardetia.pukou.utils.data.ConfigManager;
import com.gardetia.pukou.views.refresh.JRefreshLayout;
import com.gardetia.pukou.views.refresh.Pull;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmeentTest extends BackendTestCase {

    /**
     * The controller is kept so that a test can pause and resume the same activity later. main and
     * home are set either by openHome or directly by tests that build their own screen.
     */
    private ActivityController<NewMainActivity> controller;
    private NewMainActivity main;
    private View home;

    @After
    public void resetStatics() {
        // IpApplication keeps one instance across tests, so these values would otherwise carry
        // over into the next test.
        IpApplication.getInstance().setAdModuleKey("");
        IpApplication.getInstance().setSp_url("");
    }

    /** The main screen on its first tab, once the home requests have come back. */
    private void openHome() {
        openHome(Robolectric.buildActivity(NewMainActivity.class));
    }

    private void openHome(ActivityController<NewMainActivity> built) {
        // setup runs the whole lifecycle up to visible, so the home requests are already under way
        // when the wait starts.
        controller = built.setup();
        main = controller.get();
        // home is the view of whatever fragment sits in fl_content after setup, which is the first
        // tab.
        home = main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
        waitFor("the home data", new Condition() {
            @Override
            public boolean ok() {
                return ZjsyApplication.moduleMap.size() > 0 && tabs().getTabCount() == 2
                        && pager(R.id.banner).getChildCount() > 0
                        && ((TextView) home.findViewById(R.id.tv_city)).length() > 0;
            }
        });
    }

    private TabLayout tabs() {
        return (TabLayout) home.findViewById(R.id.tabLayout);
    }

    private ViewPager pager(int bannerId) {
        // The banner widget holds its ViewPager as its first child.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) home.findViewById(bannerId)).getChildAt(0);
        // ViewPager adds its page views only during measure and layout, so a pager that has an
        // adapter but no children is given an exact 720 by 400 pass.
        if (pager.getAdapter() != null && pager.getChildCount() == 0) {
            pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 720, 400);
        }
        return pager;
    }

    private void drainStarted() {
        // The queue may hold starts from the home requests and from earlier taps.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // earlier starts are not what the next tap opens
        }
    }

    private void assertWebPage(Intent intent, String title, String urlStart) {
        assertEquals(MoudleWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        // The url is checked only by prefix, because several pages append query parameters. The
        // full url doubles as the failure message.
        assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").startsWith(urlStart));
    }

    private String page(String path) {
        return backend.baseUrl() + path;
    }

    private NewsFragment newsTab(int position) {
        // Tabs are found by their position argument among all fragments the activity holds. The
        // method returns null when that tab has not been created yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsFragment && f.getArguments().getInt("position") == position) {
                return (NewsFragment) f;
            }
        }
        return null;
    }

    private ListView newsList(final int position) {
        // The news tab is created, given a view and filled at different times, so all three are
        // checked before the list is looked up again.
        waitFor("news of tab " + position, new Condition() {
            @Override
            public boolean ok() {
                NewsFragment tab = newsTab(position);
                return tab != null && tab.getView() != null
                        && ((ListView) tab.getView().findViewById(R.id.lv_news)).getAdapter().getCount() > 0;
            }
        });
        return (ListView) newsTab(position).getView().findViewById(R.id.lv_news);
    }

    @Test
    public void bannersShowSortedAndOpenTheirModule() {
        openHome();
        ViewPager banner = pager(R.id.banner);
        // Three banners must come back from the backend.
        assertEquals(3, banner.getAdapter().getCount());
        drainStarted();
        // sort 1 comes first: "预约办事", a known module key
        banner.getChildAt(0).performClick();
        assertWebPage(waitForNextScreen(main), "预约办事", page("/static/html/yybs/index.html"));
    }

    @Test
    public void latestActivitiesShowAndOpenTheirPage() {
        openHome();
        // The activities section turns visible only once its data has arrived, after the wait in
        // openHome.
        waitFor("the activities", new Condition() {
            @Override
            public boolean ok() {
                return home.findViewById(R.id.lin_yqhd).getVisibility() == View.VISIBLE;
            }
        });
        ViewPager activities = pager(R.id.mViewBanner);
        assertEquals(3, activities.getAdapter().getCount());
        View first = activities.getChildAt(0);
        assertEquals("园区开放日", ((TextView) first.findViewById(R.id.tv_lable)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tv_time)).getText().toString().startsWith("报名截止时间2027-"));
        // The img_jxhd marker is visible on this first activity.
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_jxhd).getVisibility());
        drainStarted();
        first.findViewById(R.id.img_go).performClick();
        Intent web = waitForNextScreen(main);
        assertWebPage(web, "园区开放日", page("/static/html/activity/1.html?znmh_isLogin="));
        // The page url starts with the login-state parameter and ends with toLocalLogin=true.
        assertTrue(web.getStringExtra("url").endsWith("&toLocalLogin=true"));
    }

    @Test
    public void moduleRowShowsTheTemplateAndOpensAModule() {
        openHome();
        LinearLayout row = (LinearLayout) home.findViewById(R.id.lin_layout);
        // The row holds five cells: the template items, with the all-services entry last.
        assertEquals(5, row.getChildCount());
        assertEquals("科学城", ((TextView) row.getChildAt(0).findViewById(R.id.zjsy_city_griditem_text)).getText().toString());
        assertEquals("全部服务", ((TextView) row.getChildAt(4).findViewById(R.id.zjsy_city_griditem_text)).getText().toString());
        drainStarted();
        row.getChildAt(0).findViewById(R.id.lin_item).performClick();
        assertWebPage(waitForNextScreen(main), "科学城", page("/static/html/intro/index.html"));
        // a local module (menuType "1") opens its screen
        row.getChildAt(4).findViewById(R.id.lin_item).performClick();
        // The all-services cell opens AllActivity and passes its name as the title.
        Intent all = waitForNextScreen(main);
        assertEquals(AllActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("全部服务", all.getStringExtra("title"));
    }

    @Test
    public void newsTabsListFiveItemsOpenAnArticleAndMore() {
        // camAct is saved before the home is built; the more link below is expected to open the
        // activity page titled from it.
        ConfigManager.saveConfig(ZjsyApplication.getInstance(), "camAct", "app_yqhd");
        openHome();
        assertEquals("园区动态", tabs().getTabAt(0).getText().toString());
        assertEquals("政策通知", tabs().getTabAt(1).getText().toString());
        ListView list = newsList(0);
        assertEquals(5, list.getAdapter().getCount());
        // The row is built through the adapter's getView because the list has never been laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("园区新一批企业入驻签约", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The forward and read counts are shown with their label text appended.
        assertEquals("12转发", ((TextView) row.findViewById(R.id.tv_forward)).getText().toString());
        assertEquals("356阅读", ((TextView) row.findViewById(R.id.tv_read)).getText().toString());
        drainStarted();
        list.performItemClick(row, 0, 0);
        Intent article = waitForNextScreen(main);
        assertWebPage(article, "园区新一批企业入驻签约", page("/static/html/activity/1.html?share_title="));
        // No one is logged in here, and the article url ends with an empty userId.
        assertTrue(article.getStringExtra("url").endsWith("&userId="));
        newsTab(0).getView().findViewById(R.id.tv_more_news).performClick();
        assertWebPage(waitForNextScreen(main), "园区活动", page("/static/html/activity/1.html"));

        // Selecting the second tab creates its fragment; newsList then waits for its two items.
        tabs().getTabAt(1).select();
        assertEquals(2, newsList(1).getAdapter().getCount());
    }

    @Test
    public void weatherShowsAndOpensTheWeatherPage() {
        // The weather page URL comes from config, so it is saved before the home is built.
        ConfigManager.saveConfig(ZjsyApplication.getInstance(), "weatherUrl", "http://203.0.113.10:40021/static/html/weather/index.html");
        openHome();
        assertEquals("南京市浦口区", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("多云 18℃", ((TextView) home.findViewById(R.id.tv_weather)).getText().toString());
        drainStarted();
        home.findViewById(R.id.lin_weather).performClick();
        assertWebPage(waitForNextScreen(main), "天气", "http://203.0.113.10:40021/static/html/weather/index.html");
    }

    @Test
    public void topEntriesOpenMessagesFeedbackServiceAndMall() {
        // advice and app_score name module keys, and the pages they open are on the backend. The
        // customer-service entry is a full URL and is opened as it is.
        ConfigManager.saveConfig(ZjsyApplication.getInstance(), "advice", "app_yjfk");
        ConfigManager.saveConfig(ZjsyApplication.getInstance(), "intelligent_customer_service", "http://203.0.113.10:40021/static/html/kefu/index.html");
        ConfigManager.saveConfig(ZjsyApplication.getInstance(), "app_score", "app_jfsc");
        openHome();
        drainStarted();
        home.findViewById(R.id.lin_msg).performClick();
        assertEquals(MessageCenterActivity.class.getName(), waitForNextScreen(main).getComponent().getClassName());
        home.findViewById(R.id.lin_yjfk).performClick();
        assertWebPage(waitForNextScreen(main), "意见反馈", page("/static/html/advice/index.html"));
        home.findViewById(R.id.lin_znkf).performClick();
        assertWebPage(waitForNextScreen(main), "智能客服", "http://203.0.113.10:40021/static/html/kefu/index.html");
        home.findViewById(R.id.img_jfsc).performClick();
        assertWebPage(waitForNextScreen(main), "积分商城", page("/static/html/score/index.html"));
    }

    @Test
    public void searchFindsAServiceByNameAndOpensIt() {
        openHome();
        drainStarted();
        home.findViewById(R.id.lin_search).performClick();
        Intent intent = waitForNextScreen(main);
        assertEquals(SearchServiceActivity.class.getName(), intent.getComponent().getClassName());
        final SearchServiceActivity search = Robolectric.buildActivity(SearchServiceActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("办事");
        search.findViewById(R.id.tv_search).performClick();
        final GridView result = (GridView) search.findViewById(R.id.gv_result);
        waitFor("the search result", new Condition() {
            @Override
            public boolean ok() {
                return result.getAdapter().getCount() == 1;
            }
        });
        View cell = result.getAdapter().getView(0, null, result);
        assertEquals("预约办事", ((TextView) cell.findViewById(R.id.zjsy_city_griditem_text)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.tv_empty).getVisibility());
        result.performItemClick(cell, 0, 0);
        // The module opens from the search screen, so its started intent is read from search, not
        // from main.
        assertWebPage(waitForNextScreen(search), "预约办事", page("/static/html/yybs/index.html"));
    }

    @Test
    public void searchRefusesAnEmptyNameAndTellsWhenNothingMatches() {
        // The search screen is built on its own here, without the home tab.
        final SearchServiceActivity search = Robolectric.buildActivity(SearchServiceActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("  ");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入服务名称", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_search)).setText("游泳馆");
        search.findViewById(R.id.tv_search).performClick();
        waitFor("the empty result", new Condition() {
            @Override
            public boolean ok() {
                return search.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, ((GridView) search.findViewById(R.id.gv_result)).getAdapter().getCount());
    }

    @Test
    public void scanAsksForThePermissionsThenOpensTheScanner() throws Exception {
        openHome();
        home.findViewById(R.id.lin_scan).performClick();
        // The permission request is posted to the main looper, so the looper is idled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // The camera must be the first of the permissions asked for.
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        shadowOf(main.getApplication()).grantPermissions(asked);
        // A result of 0 is PERMISSION_GRANTED, and -1 below is PERMISSION_DENIED.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                asked, new int[]{0, 0, 0});
        // the scanner waits for the camera: a picture with a code is read and handed back
        Bitmap code = ScanUtil.buildBitmap("https://example.org/x", HmsScan.QRCODE_SCAN_TYPE, 200, 200, null);
        assertTrue(ScanUtil.deliverScanResult(code));
    }

    @Test
    public void deniedCameraShowsTheDenialAndOpensNoScanner() {
        openHome();
        home.findViewById(R.id.lin_scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                asked, new int[]{-1, -1, -1});
        assertEquals("被永久拒绝授权，请手动授予权限", ShadowToast.getTextOfLatestToast());
        // After a denial, no scanner is there to take a result.
        assertFalse(ScanUtil.deliverScanResult(null));
    }

    @Test
    public void pullToRefreshReloadsEverythingAndEnds() {
        openHome();
        final JRefreshLayout refresh = (JRefreshLayout) home.findViewById(R.id.refreshLayout);
        // Pull.down starts a refresh, and the top background shows while it runs.
        Pull.down(refresh);
        assertTrue(refresh.isRefreshing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lin_top_bg).getVisibility());
        // The clock is moved on by 450 ms so that delayed steps of the refresh can run before the
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        waitFor("the end of the refresh", new Condition() {
            @Override
            public boolean ok() {
                return !refresh.isRefreshing();
            }
        });
        // After the refresh ends, 600 more ms must pass before the top background is checked to be
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, home.findViewById(R.id.lin_top_bg).getVisibility());
    }

    @Test
    public void theStartScreenTargetOpensOnTheHomeTab() {
        // The splash click's next intent becomes the main screen's intent, which opens the
        // start-screen target at once.
        SplashActivity splash = startSplash(null);
        splash.findViewById(R.id.img_splash).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        controller = Robolectric.buildActivity(NewMainActivity.class, next).setup();
        main = controller.get();
        assertWebPage(waitForNextScreen(main), "园区开放日", page("/static/html/activity/1.html"));
        // The start-screen URL is cleared once it has been used.
        assertEquals("", IpApplication.getInstance().getSp_url());
    }

    @Test
    public void theVisitTabShowsItsPage() {
        openHome();
        Fragment homeTab = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        main.findViewById(R.id.rb_visit).performClick();
        // Idling lets the fragment switch commit before the fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment visit = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VisitFragment) {
                visit = f;
            }
        }
        // The home tab is hidden rather than removed, while the visit tab is shown.
        assertTrue(visit.isVisible());
        assertTrue(homeTab.isHidden());
    }

    @Test
    public void aBannerWithoutAKnownModuleOpensItsLink() {
        openHome();
        ViewPager banner = pager(R.id.banner);
        // ViewPager keeps one page on each side of the current one by default. Moving to item 1
        // and laying out again therefore makes pages 0, 1 and 2 all children.
        banner.setCurrentItem(1, false);
        banner.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 720, 400);
        assertEquals(3, banner.getChildCount());
        drainStarted();
        // Each click records key, title and url. The children's order is not relied on, so
        // contains is used.
        List<String> opened = new ArrayList<String>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
            Intent web = waitForNextScreen(main);
            opened.add(web.getStringExtra("key") + " " + web.getStringExtra("title") + " " + web.getStringExtra("url"));
        }
        // a known key opens the module; no key or an unknown one opens the banner's own link
        assertTrue(opened.toString(), opened.contains("app_yybs 预约办事 " + page("/static/html/yybs/index.html")));
        assertTrue(opened.toString(), opened.contains("ha_city_banner 园区开放日 " + page("/static/html/activity/1.html")));
        assertTrue(opened.toString(), opened.contains("ha_city_banner 企业服务政策宣讲会 " + page("/static/html/activity/2.html")));
    }

    @Test
    public void theTemplateIsCachedAndAnUnchangedVersionKeepsTheTabs() {
        openHome();
        DataDictionary cache = DataDictionary.newInstance(main);
        // The backend's template and menu versions are cached as 5 and 3, together with the grid,
        // news-tab and full-list JSON.
        assertEquals("5", cache.getDataDictionaryUser("templateVersion"));
        assertEquals("3", cache.getDataDictionaryUser("menuVersion"));
        assertTrue(cache.getDataDictionaryUser("navigationgrid").contains("\"key\":\"ha_city_all\""));
        assertTrue(cache.getDataDictionaryUser("infolist").contains("\"name\":\"政策通知\""));
        assertTrue(cache.getDataDictionaryUser("alllist").contains("\"classify\":\"企业服务\""));
        NewsFragment firstTab = newsTab(0);

        // coming back to the screen asks again with the cached versions: nothing changed
        controller.pause().resume();
        waitFor("the second template reply", new Condition() {
            @Override
            public boolean ok() {
                return ((TextView) home.findViewById(R.id.tv_weather)).length() > 0;
            }
        });
        // The extra 500 ms lets any rebuild run before the tabs are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, tabs().getTabCount());
        // The same fragment instance shows that the tabs were kept rather than rebuilt.
        assertTrue(firstTab == newsTab(0));
        assertTrue(ZjsyApplication.getInstance().getZjsyModule("app_kxc") != null);
        assertEquals(5, ((LinearLayout) home.findViewById(R.id.lin_layout)).getChildCount());
    }

    @Test
    public void keysMissingFromTheModuleMapOpenNothing() {
        // left by an earlier run: the current template names a module the menu no longer has
        DataDictionary cache = DataDictionary.newInstance(ZjsyApplication.getInstance());
        // The cached template version 5 and its grid name app_gone, which the menu that comes back
        // lacks.
        cache.saveDataDictionaryUser("templateVersion", "5");
        cache.saveDataDictionaryUser("navigationgrid", "[{\"key\":\"app_gone\",\"name\":\"已下线服务\"}]");
        IpApplication.getInstance().setAdModuleKey("app_nothing");
        // The screen is built without openHome, since that wait also needs both tabs and the
        // banner pages.
        controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        main = controller.get();
        home = main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
        waitFor("the menu", new Condition() {
            @Override
            public boolean ok() {
                return ZjsyApplication.moduleMap.size() > 0;
            }
        });
        LinearLayout row = (LinearLayout) home.findViewById(R.id.lin_layout);
        // The row shows only the cached cell.
        assertEquals(1, row.getChildCount());
        assertEquals("已下线服务", ((TextView) row.getChildAt(0).findViewById(R.id.zjsy_city_griditem_text)).getText().toString());
        row.getChildAt(0).findViewById(R.id.lin_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A key missing from the module map starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        // the unknown start-screen module was cleared and opened nothing
        assertEquals("", IpApplication.getInstance().getAdModuleKey());
    }

    @Test
    public void cachedTabsShowFirstAndANewerTemplateRebuildsThem() {
        DataDictionary cache = DataDictionary.newInstance(ZjsyApplication.getInstance());
        // The cached version 4 is older than the 5 that the template reply carries.
        cache.saveDataDictionaryUser("templateVersion", "4");
        cache.saveDataDictionaryUser("infolist", "[{\"key\":\"101\",\"name\":\"旧栏目\"}]");
        // Stopping before resume shows the cached tab before any reply has been handled.
        controller = Robolectric.buildActivity(NewMainActivity.class).create().start();
        main = controller.get();
        home = main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
        assertEquals("旧栏目", tabs().getTabAt(0).getText().toString());
        // Resuming lets the newer template come back and rebuild the tabs.
        controller.resume().visible();
        waitFor("the new tabs", new Condition() {
            @Override
            public boolean ok() {
                return tabs().getTabCount() == 2;
            }
        });
        assertEquals("园区动态", tabs().getTabAt(0).getText().toString());
        assertEquals(5, newsList(0).getAdapter().getCount());
    }
}
