/*
 * Base for the account screen tests. It provides a throttle-proof tap, a login through the real
 * login screen, a read of the user object from request 100009 through the app's HttpManager, and
 * storage of that profile under the same keys the my tab uses. logInWithProfile runs logIn first
 * and then fetchUser, so the request goes out with the session the login created. Results come
 * back on the main looper, so one-element arrays carry them out of the callbacks, and waitFor runs
 * until they are set.
 */
package com.gardetia.pukou.activities.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.NewMainActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens are reached logged in, with the profile the my tab stores from 100009.
 */
public abstract class AccountTestCase extends BackendTestCase {

    /** A tap as a person makes it: after the throttles' interval has passed. */
    protected void tap(View view) {
        // Moves the clock two seconds ahead, so a click throttle treats each tap as a new click
        // even when taps come back to back.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.performClick();
    }

    /** Logs in on the login screen; true when it opened the main screen. */
    protected boolean logIn(String account, String password) {
        final LoginActivity login = loginScreen(account, password).get();
        // A one-element array lets the anonymous Condition write the started intent.
        final Intent[] next = new Intent[1];
        waitFor("the login's answer", new Condition() {
            @Override
            public boolean ok() {
                next[0] = shadowOf(login).getNextStartedActivity();
                // The wait ends on whichever comes first: a started screen or any toast.
                return next[0] != null || ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // True only when the started screen is the main screen; a toast with no screen, or any
        // other screen, gives false.
        return next[0] != null && NewMainActivity.class.getName().equals(next[0].getComponent().getClassName());
    }

    /** The caller's user object (100009), read through the app's HttpManager. */
    protected JSONObject fetchUser() {
        final JSONObject[] user = new JSONObject[1];
        // The reply arrives as a ZjsyParseResponse on the main looper; its "body" object is the
        // user.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                user[0] = ((ZjsyParseResponse) msg.obj).getJsonObj().optJSONObject("body");
            }
        };
        // Request 100009 is sent with no parameters, so it relies on the session from the earlier
        // login.
        new HttpManager(ZjsyApplication.getInstance(), handler).httpRequest(100009, new HashMap<String, String>());
        waitFor("the user info", new Condition() {
            @Override
            public boolean ok() {
                return user[0] != null;
            }
        });
        return user[0];
    }

    /** Logs in and stores the user's profile (100009) the way the my tab does. */
    protected void logInWithProfile(String account, String password) {
        // Fails at once if the login does not reach the main screen, before the profile is
        // fetched.
        assertEquals(true, logIn(account, password));
        JSONObject user = fetchUser();
        // Pairs of a storage key and the user field it is copied from.
        String[][] keys = {{"user_name", "name"}, {"user_idcard", "idcard"}, {"user_phone", "phone"},
                {"user_avatorurl", "avatar"}, {"user_id", "id"}, {"user_isPm", "isPm"},
                {"user_politicsStatus", "politicsStatus"}, {"user_workUnit", "workUnit"},
                {"user_joinDateTime", "joinDateTime"}, {"user_partyOrganizationName", "partyOrganizationName"},
                {"user_partyAge", "partyAge"}, {"user_department", "department"},
                {"user_departmentName", "departmentName"}, {"user_recommender", "recommender"},
                {"isSetPwd", "isSetPwd"}};
        ZjsyDataDictionary dictionary = ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance());
        for (String[] key : keys) {
            // optString returns "" for a missing field, so an absent field is stored as an empty
            // string rather than skipped.
            dictionary.saveDataDictionary(key[0], user.optString(key[1]));
        }
        // The QR code URL is kept on the application object, not with the other profile keys.
        IpApplication.getInstance().setQrCode(user.optString("qrUrl"));
    }
}
