/*
 * Tests the about screen by opening it as the settings screen's about row does, then driving its
 * version row, its three page rows and its hotline row against the server that BackendTestCase
 * exposes as backend. openAbout builds SettingActivity, clicks the row, and builds AboutActivity
 * from the intent settings started. pageOpenedBy then follows a row to the web screen, checks that
 * the server answers the loaded page, and returns the address that was passed. The tests share
 * static state with the app. ZjsyApplication.serverVersion is read when the screen is set up, the
 * system property "pukou.server" redirects requests, and startSplash must run first for the
 * server's constants to exist.
 */
package com.gardetia.pukou.activities;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.gardetia.hoperun.intelligenceportal.activity.updateapp.UpdDialogActivity;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutActivityTest extends BackendTestCase {

    /**
     * Building AboutActivity from the intent that settings really started gives it the same extras
     * as a user-driven launch, rather than an empty intent.
     */
    private AboutActivity openAbout() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rel_about).performClick();
        return Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    /** The page the opened web screen loads, and that the stand-in serves it. */
    private String pageOpenedBy(AboutActivity about, int row, String title) throws Exception {
        about.findViewById(row).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(title, web.getStringExtra("title"));
        MoudleWebActivity screen = Robolectric.buildActivity(MoudleWebActivity.class, web).setup().get();
        // The address comes from the WebView's shadow rather than the intent, so this checks what
        // the web screen actually loaded.
        String loaded = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded.startsWith(backend.baseUrl()));
        // A real HTTP request to the loaded address; anything but 200, such as a missing page,
        // fails the test here.
        assertEquals(200, ((HttpURLConnection) new URL(loaded).openConnection()).getResponseCode());
        // The intent's address is returned for the caller to compare in full, while the loaded
        // address was only checked for its prefix and for being served.
        return web.getStringExtra("url");
    }

    @Test
    public void showsTheVersionAndWhetherItIsTheNewest() {
        // The screen compares serverVersion with the installed version, which the first assertion
        // shows as V1.0.0. Equal values give the up-to-date text, and "1.0.1" below gives the
        // new-version text in update_red.
        ZjsyApplication.serverVersion = "1.0.0";
        AboutActivity about = openAbout();
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.tv_appversion)).getText().toString());
        assertEquals("已是最新版本", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        ZjsyApplication.serverVersion = "1.0.1";
        // A fresh screen is built because serverVersion is read at setup, so the screen opened
        // above would not pick up the changed value.
        TextView state = (TextView) Robolectric.buildActivity(AboutActivity.class).setup().get().findViewById(R.id.tv_version);
        assertEquals("发现新版本", state.getText().toString());
        assertEquals(about.getResources().getColor(R.color.update_red), state.getCurrentTextColor());
    }

    @Test
    public void checkingWhenNewestSaysSo() {
        final AboutActivity about = openAbout();
        // With no version offered, the server reports the installed version, so the check ends in
        // a toast and starts no screen.
        about.findViewById(R.id.rel_version).performClick();
        waitForToast("已是最新版本");
        assertEquals("已是最新版本", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void checkingFindsTheNewerVersionAndOffersIt() {
        // The server now reports 1.1.0 with force "1". The check must pass force on to the update
        // dialog's intent and store the version in serverVersion.
        backend.offerVersion("1.1.0", "1");
        final AboutActivity about = openAbout();
        about.findViewById(R.id.rel_version).performClick();
        Intent offer = waitForNextScreen(about);
        assertEquals(UpdDialogActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("1", offer.getStringExtra("force"));
        assertEquals("发现新版本", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("1.1.0", ZjsyApplication.serverVersion);
    }

    @Test
    public void aFailedCheckIsToldAsFailed() {
        // Port 1 on the loopback address accepts no connection, so the version request fails and
        // only the failure toast can appear.
        System.setProperty("pukou.server", "http://127.0.0.1:1");
        AboutActivity about = openAbout();
        about.findViewById(R.id.rel_version).performClick();
        waitForToast("请求失败，请稍后再试");
    }

    @Test
    public void introductionAgreementAndPrivacyOpenTheConfiguredPages() throws Exception {
        startSplash(null); // it stores the server's constants (service_tel, the page addresses)
        AboutActivity about = openAbout();
        // With the constants stored by the splash, each row opens the address the server
        // configured under backend.baseUrl().
        assertEquals(backend.baseUrl() + "/static/html/intro/index.html",
                pageOpenedBy(about, R.id.zjsy_about_about, "意见反馈"));
        assertEquals(backend.baseUrl() + "/static/html/yszc/index1.html",
                pageOpenedBy(about, R.id.zjsy_about_agreement, "使用协议"));
        assertEquals(backend.baseUrl() + "/static/html/yszc/index.html",
                pageOpenedBy(about, R.id.zjsy_about_privacy, "隐私协议"));
    }

    @Test
    public void withoutConfiguredAddressesTheBuiltInPagesOpen() throws Exception {
        // No splash runs here, so no page addresses are stored. The agreement and privacy rows
        // fall back to built-in addresses, while the about row has none and starts nothing, as the
        // last assertion checks.
        AboutActivity about = openAbout();
        assertEquals("http://203.0.113.10:40021/static/html/yszc/index1.html",
                pageOpenedBy(about, R.id.zjsy_about_agreement, "使用协议"));
        assertEquals("http://203.0.113.10:40021/static/html/yszc/index.html",
                pageOpenedBy(about, R.id.zjsy_about_privacy, "隐私协议"));
        about.findViewById(R.id.zjsy_about_about).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void theHotlineIsCalledOnceCallingIsAllowed() {
        startSplash(null); // it stores the server's constants (service_tel, the page addresses)
        AboutActivity about = openAbout();
        assertEquals("025-12345678", ((TextView) about.findViewById(R.id.zjsy_about_teltext)).getText().toString());
        // The CALL_PHONE permission is granted before the click, so the tap is expected to start
        // an ACTION_CALL intent straight away with the stored number.
        shadowOf(ZjsyApplication.getInstance()).grantPermissions(Manifest.permission.CALL_PHONE);
        about.findViewById(R.id.zjsy_about_tel).performClick();
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:025-12345678", call.getDataString());
        // Besides dialling, the call path is expected to leave ConstRegister.isShowGrid set to
        // true.
        assertTrue(ConstRegister.isShowGrid);
    }
}
