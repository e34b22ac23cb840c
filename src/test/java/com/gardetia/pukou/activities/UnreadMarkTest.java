/*
 * Checks, against a running backend, that the unread mark on the home and My tabs of the main
 * screen shows while the signed-in user has unread messages and hides once they have been read in
 * the message centre. The test signs in, checks the mark on both tabs, opens the message centre
 * from the My tab, pages the list to its end and opens the two unread messages. It then restarts
 * the main screen and checks that both tabs have lost the mark. Each of the three helpers polls
 * through waitFor until a view reaches the state it names.
 */
package com.gardetia.pukou.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.activities.msg.MessageCenterActivity;
import com.gardetia.pukou.fragments.MyFragment;
import com.gardetia.pukou.views.refresh.Pull;
import com.gardetia.pukou.views.refresh.SwipeRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UnreadMarkTest extends BackendTestCase {

    private void waitForMark(final View tab, final int visibility) {
        waitFor("the unread mark " + visibility, new Condition() {
            @Override
            public boolean ok() {
                // The mark is looked up inside the given tab's view, so the same helper serves the
                // home fragment and the My fragment.
                return tab.findViewById(R.id.img_msg_read).getVisibility() == visibility;
            }
        });
    }

    private void waitForRows(final ListView lv, final int count) {
        waitFor(count + " messages", new Condition() {
            @Override
            public boolean ok() {
                // The adapter is null until the first response arrives, so it is checked first.
                // Footers are subtracted so that a loading footer is not counted as a message: 34
                // messages and 1 footer give 35 - 1 = 34.
                return lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getFooterViewsCount() == count;
            }
        });
    }

    private void waitForRead(final ListView lv, final int position) {
        waitFor("message " + position + " read", new Condition() {
            @Override
            public boolean ok() {
                // A new row view is built from the adapter on every poll, so the state text
                // follows the adapter's current data rather than a row already drawn on screen.
                View row = lv.getAdapter().getView(position, null, lv);
                return "已读".equals(((TextView) row.findViewById(R.id.tv_state)).getText().toString());
            }
        });
    }

    @Test
    public void theHomeAndMyTabsMarkUnreadMessagesUntilTheyAreRead() {
        // 13800000002 has read everything but the two oldest messages
        signIn("1002");
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
        taskWithOnTop(main.get());
        Fragment home = main.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
        waitForMark(home.getView(), View.VISIBLE);
        main.get().findViewById(R.id.rb_my).performClick();
        // The tab click commits a fragment change on the main looper; idling runs it so that
        // findFragmentById returns the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment my = main.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(my instanceof MyFragment);
        main.pause().resume();
        waitForMark(my.getView(), View.VISIBLE);

        my.getView().findViewById(R.id.lin_msg).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is paused and stopped as if the message centre covered it, and it is
        // restarted at the end.
        main.pause().stop();
        ActivityController<MessageCenterActivity> centre = Robolectric.buildActivity(MessageCenterActivity.class, next).setup();
        ListView lv = (ListView) centre.get().findViewById(R.id.lv_msg);
        // The first page holds 20 messages; pulling up loads the rest, 34 in all.
        waitForRows(lv, 20);
        Pull.up((SwipeRefreshView) centre.get().findViewById(R.id.swipe_layout));
        waitForRows(lv, 34);
        // Positions 32 and 33 are the last two of the 34 rows, the two still-unread messages named
        // in the sign-in comment. The item id passed equals the position.
        lv.performItemClick(null, 32, 32);
        waitForRead(lv, 32);
        lv.performItemClick(null, 33, 33);
        waitForRead(lv, 33);
        centre.pause().stop().destroy();
        main.restart().resume();
        // The fragment views captured before the message centre opened are checked again after
        // restart and resume.
        waitForMark(home.getView(), View.INVISIBLE);
        waitForMark(my.getView(), View.INVISIBLE);
    }
}
