/*
 * Tests the services tab. Each test opens the tab through openTab, reads its groups back as one
 * string through groupsShown, and compares that string with the groups it expects. The logged-in
 * test waits for the server's groups and the module menu, taps the first grid cell and checks the
 * web screen it starts. The other two set the "pukou.server" property to a local port before the
 * tab opens, so the built-in groups show. One of them also checks that a page marked visible
 * before its view exists, and later detached and reattached, still lists those groups. The other
 * checks that taps on the built-in cells start nothing. The field all must be set before groups,
 * shown or tap run.
 */
package com.gardetia.pukou.fragments;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AllFragmentTest extends MainTabTestCase {

    /**
     * Root view of the tab under test, assigned by each test after opening it and read by every
     * helper below.
     */
    private View all;

    private ListView groups() {
        return (ListView) all.findViewById(R.id.lv_all);
    }

    /** Each group as "title:name,name", groups joined by "|". */
    private String shown() {
        return groupsShown(groups());
    }

    /**
     * The expected string is also the description handed to waitFor, so a timeout names the groups
     * that never appeared.
     */
    private void waitForGroups(final String groups) {
        waitFor(groups, new Condition() {
            @Override
            public boolean ok() {
                // the taps look their modules up in the menu, whose reply may come after the template's
                return groups.equals(shown()) && !ZjsyApplication.moduleMap.isEmpty();
            }
        });
    }

    private void tap(int group, int position) {
        ListView lv = groups();
        // Builds the group's row afresh from the list adapter, then the cell from that row's grid,
        // instead of finding laid-out views. Position is passed as the item id too.
        GridView grid = (GridView) lv.getAdapter().getView(group, null, lv).findViewById(R.id.gv_all);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void theServicesTabListsAllServicesByGroupAndOpensOne() {
        logIn("13800000001", "abc123");
        all = openTab(R.id.rb_all, AllFragment.class).getView();
        assertEquals("服务", ((TextView) all.findViewById(R.id.zjsy_itemtop_title)).getText().toString());
        waitForGroups("园区服务:科学城,接驳车,智慧安监|企业服务:预约办事,企业管家");

        tap(0, 0);
        Intent web = waitForNextScreen(main);
        assertEquals(MoudleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("科学城", web.getStringExtra("title"));
        assertEquals(page("/static/html/intro/index.html"), web.getStringExtra("url"));
    }

    @Test
    public void aPageShownBeforeItsViewOrGivenANewViewListsTheGroups() {
        System.setProperty("pukou.server", "http://127.0.0.1:1");
        // a pager marks its first page visible before making its view
        AllFragment.newInstance().setUserVisibleHint(true);
        // Opened after the loose instance above, so the tab itself must list the groups no matter
        // what that instance did.
        AllFragment tab = openTab(R.id.rb_all, AllFragment.class);
        // a pager detaches the page and attaches it again: the page makes a new view
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        all = tab.getView();
        assertEquals("企业服务:科学城,预约办事,接驳车,活动报名,企业开户,惠懂你|企业服务:项目填报,民主评测", shown());
    }

    @Test
    public void withoutTheServerTheBuiltInGroupsShowAndOpenNothing() {
        System.setProperty("pukou.server", "http://127.0.0.1:1");
        all = openTab(R.id.rb_all, AllFragment.class).getView();
        assertEquals("企业服务:科学城,预约办事,接驳车,活动报名,企业开户,惠懂你|企业服务:项目填报,民主评测", shown());
        // no menu reached the app: no cell names a module it knows
        tap(0, 0);
        tap(1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
