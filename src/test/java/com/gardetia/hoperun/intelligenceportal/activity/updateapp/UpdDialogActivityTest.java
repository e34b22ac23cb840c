/*
 * Tests the update offer and the package download. offer() sets the backend's version, fetches its
 * upgrade-check JSON over HTTP and passes the data object to AboutActivity.openUpdateDialog. It
 * then returns the offer intent that call started. dialogOf builds UpdDialogActivity from that
 * intent, keeps it in host and returns its UpdateDialog. The download tests take the service and
 * progress intents that host started and run DownLoadNewAppSer and DownloadProgressDialog by hand.
 * They check the install intent, the saved file, the notification and the failure toast.
 */
package com.gardetia.hoperun.intelligenceportal.activity.updateapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.components.DownloadProgressDialog;
import com.gardetia.hoperun.intelligenceportal.services.DownLoadNewAppSer;
import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.AboutActivity;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.NewMainActivity;
import com.gardetia.pukou.utils.FileOperator;
import com.gardetia.pukou.views.UpdateDialog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdDialogActivityTest extends BackendTestCase {

    /** The offer the app opens for the stand-in's latest version. */
    private Intent offer(String versionNum, String force) throws Exception {
        // The second argument is the force flag: "1" makes the offer forced and "0" leaves it
        // optional.
        backend.offerVersion(versionNum, force);
        // setDoOutput makes HttpURLConnection send a POST, here with the body t=1.
        HttpURLConnection check = (HttpURLConnection) new URL(backend.baseUrl() + "/app/config/version/upgrade").openConnection();
        check.setDoOutput(true);
        check.getOutputStream().write("t=1".getBytes("UTF-8"));
        JSONObject version = new JSONObject(new String(readAll(check), "UTF-8")).getJSONObject("data");
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // True means the version was accepted and an offer screen was started.
        assertTrue(screen.openUpdateDialog(screen, version));
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Copies the response in 8 KB chunks until read returns -1 at the end of the stream.
     */
    private static byte[] readAll(HttpURLConnection connection) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.InputStream in = connection.getInputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Set by dialogOf. Tests use it to see what the dialog's buttons finished or started.
     */
    private UpdDialogActivity host;

    /** Opens the offer screen; its dialog is the latest one. */
    private UpdateDialog dialogOf(Intent offer) {
        host = Robolectric.buildActivity(UpdDialogActivity.class, offer).setup().get();
        // The dialog shown while host was set up is the latest one.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void afterLoginTheNewerVersionIsOffered() {
        // The version is set before login, so the check the main screen makes afterwards sees
        // 1.1.0.
        backend.offerVersion("1.1.0", "0");
        LoginActivity login = loginScreen("13800000001", "abc123").get();
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, waitForNextScreen(login)).setup().get();

        // The main screen starts the offer by itself after login.
        Intent offer = waitForNextScreen(main);
        assertEquals(UpdDialogActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("1.1.0", offer.getStringExtra("versionName"));
        // The download URL is the base URL plus /files/app/pukou-<version>.apk.
        assertEquals(backend.baseUrl() + "/files/app/pukou-1.1.0.apk", offer.getStringExtra("downloadUrl"));
        assertEquals("1.1.0", ZjsyApplication.serverVersion);

        UpdateDialog dialog = dialogOf(offer);
        // The title is the version prefixed with V.
        assertEquals("V1.1.0", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().length() > 0);
    }

    @Test
    public void laterClosesTheOfferWithoutDownloading() throws Exception {
        UpdateDialog dialog = dialogOf(offer("1.1.0", "0"));
        // An optional offer shows the two-button row and hides the single-button row as INVISIBLE,
        // not GONE.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bottom_2btn_layout).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.bottom_btn_layout).getVisibility());
        Button later = (Button) dialog.findViewById(R.id.left_btn);
        assertEquals("暂不更新", later.getText().toString());

        later.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(host.isFinishing());
        // Null for both means the later button neither downloaded nor opened progress.
        assertNull(shadowOf(host).getNextStartedService());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aForcedUpdateOffersNoLater() throws Exception {
        UpdateDialog dialog = dialogOf(offer("2.0", "1"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bottom_btn_layout).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.bottom_2btn_layout).getVisibility());
        // A forced dialog stays open on back.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.confirm_btn).performClick();
        // Confirm starts the download service with the package URL and opens the progress screen.
        Intent service = shadowOf(host).getNextStartedService();
        assertEquals(DownLoadNewAppSer.class.getName(), service.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "/files/app/pukou-2.0.apk", service.getStringExtra("url"));
        assertEquals(DownloadProgressDialog.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateDownloadsThePackageWithProgressThenAsksToInstall() throws Exception {
        UpdateDialog dialog = dialogOf(offer("1.1.0", "0"));
        // In the two-button row, right_btn is the update choice.
        dialog.findViewById(R.id.right_btn).performClick();
        assertTrue(host.isFinishing());
        Intent service = shadowOf(host).getNextStartedService();
        DownloadProgressDialog progress = Robolectric.buildActivity(DownloadProgressDialog.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // With installs allowed, finishing goes straight to the installer intent, not to settings
        // as in the last-but-one test.
        shadowOf(progress.getPackageManager()).setCanRequestPackageInstalls(true);

        // Robolectric does not run started services itself, so the service is built from the
        // captured intent (flags 0, startId 1).
        Robolectric.buildService(DownLoadNewAppSer.class, service).create().startCommand(0, 1);
        Intent install = waitForNextScreen(progress);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed to the installer through the app's FileProvider authority.
        assertEquals("com.gardetia.pukou.fileprovider", install.getData().getAuthority());
        assertTrue(progress.isFinishing());
        assertEquals("下载完成!", ShadowToast.getTextOfLatestToast());

        // The package is saved under FileOperator's base path as app_name plus ".apk". Its length
        // must equal the bytes served at the same URL.
        File apk = new File(FileOperator.getBaseFilePath(), progress.getString(com.umeng.R.string.app_name) + ".apk");
        HttpURLConnection served = (HttpURLConnection) new URL(service.getStringExtra("url")).openConnection();
        assertEquals(readAll(served).length, apk.length());
        // The completion notification uses the app_name string resource id as its id.
        Notification done = shadowOf((NotificationManager) progress.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(com.umeng.R.string.app_name);
        assertEquals("下载完成", shadowOf(done).getContentTitle().toString());
    }

    @Test
    public void aPackageOfUnknownLengthShowsItsProgressAndCompletes() throws Exception {
        // no content length, and a pause long enough for a progress report
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/pukou.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A length of 0 makes the server send the body chunked, with no Content-Length.
                // The body totals 4096 bytes in two writes around the pause.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(new byte[2048]);
                exchange.getResponseBody().flush();
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that sleep cleared.
                    Thread.currentThread().interrupt();
                }
                exchange.getResponseBody().write(new byte[2048]);
                exchange.close();
            }
        });
        slow.start();
        try {
            // The progress screen needs no intent here, and the service gets its URL directly.
            DownloadProgressDialog progress = Robolectric.buildActivity(DownloadProgressDialog.class).setup().get();
            shadowOf(progress.getPackageManager()).setCanRequestPackageInstalls(true);
            Robolectric.buildService(DownLoadNewAppSer.class, new Intent(progress, DownLoadNewAppSer.class)
                    .putExtra("url", "http://127.0.0.1:" + slow.getAddress().getPort() + "/pukou.apk")).create().startCommand(0, 1);
            waitForNextScreen(progress);
            assertEquals("下载完成!", ShadowToast.getTextOfLatestToast());
            // With no Content-Length the total is shown as 0 KB, so the detail text ends in
            // "KB/0KB)".
            assertTrue(((TextView) progress.findViewById(R.id.progress_detail)).getText().toString().endsWith("KB/0KB)"));
        } finally {
            // stop(0) frees the port at once, even when an assertion failed.
            slow.stop(0);
        }
    }

    @Test
    public void aFailedDownloadSaysSoAndClosesTheProgress() throws Exception {
        UpdateDialog dialog = dialogOf(offer("1.1.0", "0"));
        dialog.findViewById(R.id.right_btn).performClick();
        Intent service = shadowOf(host).getNextStartedService();
        DownloadProgressDialog progress = Robolectric.buildActivity(DownloadProgressDialog.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The backend stops after the service intent was taken, so the download's connection
        // fails.
        backend.stop();

        Robolectric.buildService(DownLoadNewAppSer.class, service).create().startCommand(0, 1);
        // the service retries for 15 s before it gives up
        for (int i = 0; i < 250 && !"安装包下载失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals("安装包下载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(progress.isFinishing());
    }

    @Test
    public void withoutTheRightToInstallTheSettingsAreOpened() throws Exception {
        DownloadProgressDialog progress = Robolectric.buildActivity(DownloadProgressDialog.class).setup().get();
        shadowOf(progress.getPackageManager()).setCanRequestPackageInstalls(false);
        // downLoadFinished is called without a download, with installs not allowed, so the
        // permission path is taken.
        progress.downLoadFinished();
        // A denied REQUEST_INSTALL_PACKAGES result must lead to the unknown-sources settings.
        progress.onRequestPermissionsResult(123, new String[]{android.Manifest.permission.REQUEST_INSTALL_PACKAGES},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(progress).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The package: URI aims the settings screen at this app.
        assertEquals("package:" + progress.getPackageName(), settings.getDataString());
    }

    @Test
    public void noOfferForTheSameOrAnOlderOrAnUnreadableVersion() throws Exception {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The installed version is 1.0.0. An equal or older version, an empty string or a null
        // object all give false, while 1.0.1 below gives true.
        assertFalse(screen.openUpdateDialog(screen, new JSONObject().put("versionNum", "1.0.0")));
        assertFalse(screen.openUpdateDialog(screen, new JSONObject().put("versionNum", "0.9.9")));
        assertFalse(screen.openUpdateDialog(screen, new JSONObject().put("versionNum", "")));
        assertFalse(screen.openUpdateDialog(screen, null));
        // None of the refused calls started a screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.openUpdateDialog(screen, new JSONObject().put("versionNum", "1.0.1")));
    }
}
