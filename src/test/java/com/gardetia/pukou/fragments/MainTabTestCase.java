/*
 * Gives tab tests two ways to sign in and a way to reach a tab. Password login goes through
 * loginScreen, and SMS login reads the code back from the backend; both assert that the main
 * screen comes next. openTab builds the main screen, taps a tab button and waits for that tab's
 * fragment. It stores the activity in main, which subclasses use afterwards to check started
 * screens, so it must run before those checks.
 */
package com.gardetia.pukou.fragments;

import android.support.v4.app.Fragment;

import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.LoginOtherActivity;
import com.gardetia.pukou.activities.NewMainActivity;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's services and my tabs, reached the way a person does: logged in (or not),
 * the main screen opened, the tab's button tapped.
 */
public abstract class MainTabTestCase extends BackendTestCase {

    /**
     * Set by openTab; not set by either login method, which check their own login screens.
     */
    protected NewMainActivity main;

    protected void logIn(String account, String password) {
        LoginActivity login = loginScreen(account, password).get();
        assertEquals(NewMainActivity.class.getName(), waitForNextScreen(login).getComponent().getClassName());
    }

    protected void logInBySms(String phone) {
        LoginOtherActivity sms = Robolectric.buildActivity(LoginOtherActivity.class).setup().get();
        type(sms, R.id.et_phone, phone);
        sms.findViewById(R.id.btn_code).performClick();
        // Final copy of the parameter so the anonymous Condition below can capture it.
        final String p = phone;
        waitFor("the code", new Condition() {
            @Override
            public boolean ok() {
                return backend.lastSmsCode(p) != null;
            }
        });
        type(sms, R.id.et_code, backend.lastSmsCode(phone));
        sms.findViewById(R.id.btn_login).performClick();
        assertEquals(NewMainActivity.class.getName(), waitForNextScreen(sms).getComponent().getClassName());
    }

    /** Opens the main screen and taps the tab's button; returns the tab's fragment. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T openTab(int tabId, final Class<T> type) {
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(tabId).performClick();
        // One-element array lets the anonymous Condition hand the found fragment back; if several
        // fragments match, the last one in the manager's list is kept.
        final Fragment[] tab = new Fragment[1];
        waitFor("the tab", new Condition() {
            @Override
            public boolean ok() {
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    // A view and visibility are both required, so a fragment still being created
                    // or a hidden page is not returned.
                    if (type.isInstance(f) && f.getView() != null && f.isVisible()) {
                        tab[0] = f;
                    }
                }
                return tab[0] != null;
            }
        });
        // Drops any screen started while the tab opened, so later checks of started activities see
        // only those from the test's own taps.
        shadowOf(main).clearNextStartedActivities();
        return (T) tab[0];
    }

    protected String page(String path) {
        return backend.baseUrl() + path;
    }
}
