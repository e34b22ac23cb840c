/*
 * Robolectric tests of the authorisation screen another app opens with a mypkAccredit link.
 * deepLink builds the link as a caller does: a query naming the app, the scheme to answer on and
 * three status fields, URL-encoded and then encrypted with the screen's AESPAS key. A refused or
 * cancelled request is answered with an ACTION_VIEW intent on the caller's scheme carrying empty
 * name, mobile and ID number fields, after which the screen finishes; assertCancelSentTo checks
 * all of this. Whether a caller is accepted depends on the authLoginKey entry of the demo
 * DataDictionary.
 */
package com.gardetia.hoperun.intelligenceportal_extends.authority;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.utils.AesUtil;
import com.gardetia.hoperun.intelligenceportal.view.LoadingDiaolog;
import com.gardetia.hoperun.intelligenceportal_demo.util.DataDictionary;
import com.gardetia.hoperun.intelligenceportal_extends.VerifyTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthorityNetActivityTest extends VerifyTestCase {

    /** The link another app opens to ask for an authorisation, answered at callBackScheme. */
    private Intent deepLink(String callBackScheme) throws Exception {
        String query = "appName=合作应用&callBackScheme=" + callBackScheme
                + "&mynjNameStatus=1&mynjMobileStatus=2&mynjIdNumberStatus=3";
        String data = AesUtil.encrypt(URLEncoder.encode(query, "utf-8"), AuthorityNetActivity.AESPAS);
        return new Intent(Intent.ACTION_VIEW, Uri.parse("mypkAccredit://" + data));
    }

    private AuthorityNetActivity open(Intent link) {
        return Robolectric.buildActivity(AuthorityNetActivity.class, link).setup().get();
    }

    /** The answer sent back to the other app: its scheme and the decrypted query. */
    private void assertCancelSentTo(String scheme, AuthorityNetActivity screen) throws Exception {
        Intent answer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, answer.getAction());
        assertEquals(scheme, answer.getData().getScheme());
        String cipher = answer.getDataString().substring((scheme + "://").length());
        assertEquals("mynjName=&mynjMobile=&mynjIdNumber=",
                URLDecoder.decode(AesUtil.decrypt(cipher, AuthorityNetActivity.AESPAS), "utf-8"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anAppTheServerDoesNotListIsAnsweredWithACancel() throws Exception {
        Intent link = deepLink("otherapp");
        // The link must resolve to AuthorityNetActivity for it to reach the screen from another
        // app.
        ResolveInfo target = ZjsyApplication.getInstance().getPackageManager().resolveActivity(link, 0);
        assertEquals(AuthorityNetActivity.class.getName(), target.activityInfo.name);

        // With no authLoginKey saved, otherapp is refused and answered at once.
        AuthorityNetActivity screen = open(link);
        assertCancelSentTo("otherapp", screen);
    }

    @Test
    public void anAppTheServerListsGetsTheAuthorisationScreen() throws Exception {
        // ConfigList holds the server configuration as key/value pairs, and authLoginKey is a list
        // of accepted schemes separated by a vertical bar.
        DataDictionary.newInstance(ZjsyApplication.getInstance()).saveDataDictionary("ConfigList",
                "[{\"key\":\"authLoginKey\",\"value\":\"otherapp|partnerapp\"},"
                        + "{\"key\":\"barCodeResultTimerInterval\",\"value\":\"3|2000\"}]");
        // the first request reads the server's list after its own check
        AuthorityNetActivity first = open(deepLink("partnerapp"));
        // After that open, authLoginKey has its own entry and barCodeResultTimerInterval is
        // readable through getSPData, yet the open itself still cancels.
        assertEquals("otherapp|partnerapp",
                DataDictionary.newInstance(ZjsyApplication.getInstance()).getDataDictionary("authLoginKey"));
        assertEquals("3|2000", IpApplication.getInstance().getSPData("barCodeResultTimerInterval"));
        assertCancelSentTo("partnerapp", first);

        // The second open finds partnerapp listed and waits for the user without answering.
        AuthorityNetActivity screen = open(deepLink("partnerapp"));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // no real-named user is logged in: the login form shows
        assertEquals("登录-智慧南京", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.unloginXml).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.loginXml).getVisibility());

        // The left title button cancels the request.
        screen.findViewById(R.id.btn_left).performClick();
        assertCancelSentTo("partnerapp", screen);
    }

    @Test
    public void theLoginButtonSendsTheLoginWithThePassword() throws Exception {
        // Saving authLoginKey directly lets partnerapp through on the first open.
        DataDictionary.newInstance(ZjsyApplication.getInstance()).saveDataDictionary("authLoginKey", "partnerapp");
        AuthorityNetActivity screen = open(deepLink("partnerapp"));
        type(screen, R.id.edit_password, "abc123");
        screen.findViewById(R.id.btn_login).performClick();

        // Only the loading dialog shown while the login request runs is checked; the screen stays
        // open meanwhile.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDiaolog && loading.isShowing());
        assertEquals("登录中...", ((TextView) loading.findViewById(R.id.loading_message)).getText().toString());
        assertFalse(screen.isFinishing());
    }
}
