/*
 * Shows ShareUtil's share dialog and clicks its first platform. It checks that a chooser for
 * shared text starts, and that the caller's handler hears of it, only when some app on the device
 * handles ACTION_SEND with text/plain.
 */
package com.gardetia.pukou.utils.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.GridView;

import com.gardetia.pukou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

    private final List<Integer> reported = new ArrayList<Integer>();
    /**
     * Collects the what of every message ShareUtil sends to the caller; since the handler runs on
     * the main looper, messages land only once that looper is idled.
     */
    private final Handler caller = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            reported.add(msg.what);
        }
    };

    private void shareToFriends(Activity activity) {
        ShareUtil.showShareCallBack(activity, "浦芯篇", "快来下载吧", "http://127.0.0.1/share", null, caller);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView platforms = (GridView) dialog.findViewById(R.id.gv_share);
        // Clicks the first entry of gv_share through its adapter's view, then idles the looper so
        // any report reaches reported.
        platforms.performItemClick(platforms.getAdapter().getView(0, null, platforms), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyAShareThatReachesAnAppIsReportedToTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // no app on the device takes shared text: nothing opens, nothing is reported
        shareToFriends(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(reported.isEmpty());

        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.chat";
        app.activityInfo.name = "com.example.chat.ShareActivity";
        // Registers an app for text/plain ACTION_SEND, so the second share resolves and a chooser
        // starts.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        shareToFriends(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is title, text and URL joined by newlines, and the single report is
        // message 2.
        assertEquals("浦芯篇\n快来下载吧\nhttp://127.0.0.1/share",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("[2]", reported.toString());
    }
}
