/*
 * Robolectric tests of sharing a gallery page and of HttpSubmitGynj failures against the test
 * backend. Requests are threads whose results arrive as messages on a main-looper handler; run
 * starts one, waits for it, then drains the main looper so those messages and any toasts land
 * before the assertions, and fails on any exception the thread threw.
 */
package com.gardetia.hoperun.intelligenceportal.activity.city.newgynj;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.model.city.config.Config;
import com.gardetia.hoperun.intelligenceportal.net.HttpSubmitGynj;
import com.gardetia.pukou.BackendTestCase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a page of the gallery: its address names the picture, whose details are asked for on a
 * thread that reports to a handler; texts are uploaded the same way.
 */
public class GynjUtilTest extends BackendTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The what codes of every message delivered, in arrival order.
     */
    private final List<Integer> replies = new ArrayList<Integer>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(msg.what);
        }
    };
    private Throwable crash;

    @After
    public void clearConfig() {
        // Removes the upload address a test sets so it cannot affect later tests.
        IpApplication.configMap.remove("csgynj_andnew_url");
    }

    /** Runs the request on its own thread, as the app does, then lets its replies reach the main looper. */
    private void run(HttpSubmitGynj request) throws Exception {
        request.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                crash = e;
            }
        });
        request.start();
        // Waits at most 15 seconds; a request still running then shows up as missing replies.
        request.join(15000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(crash);
    }

    @Test
    public void aPageWithoutAPictureIdInItsNameIsNotShared() {
        WebView web = new WebView(app);
        // The page name carries no picture id, so share ends with the failure toast.
        web.loadUrl(backend.baseUrl() + "/gy_nj/page_ext.html");
        new GynjUtil(app).share(web);
        assertEquals("分享失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestsReportOnceAndToastOnTheHandlersThread() throws Exception {
        Config upload = new Config();
        upload.setValue(backend.baseUrl() + "/gynj/UploadServlet?");
        IpApplication.configMap.put("csgynj_andnew_url", upload);
        // First an upload to a backend path, then a detail query through the full-URL constructor
        // with code 12.
        run(new HttpSubmitGynj(app, handler, 11, "info", "{}", null));
        run(new HttpSubmitGynj(app, handler, backend.baseUrl() + "/gynj/GynjAppInterface?id=1", 12));

        // a server that does not answer in HTTP
        final ServerSocket notHttp = new ServerSocket(0);
        new Thread() {
            @Override
            public void run() {
                try {
                    Socket s = notHttp.accept();
                    // Reads the request once, answers with a single non-HTTP line and closes only
                    // its sending side.
                    s.getInputStream().read(new byte[8192]);
                    s.getOutputStream().write("HELLO\r\n".getBytes("UTF-8"));
                    s.shutdownOutput();
                    // Drains until the client closes, so the socket is not closed with request
                    // data still unread.
                    while (s.getInputStream().read() != -1) {
                    }
                    s.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        upload.setValue("http://127.0.0.1:" + notHttp.getLocalPort() + "/UploadServlet?");
        run(new HttpSubmitGynj(app, handler, 11, "info", "{}", null));
        notHttp.close();

        // One message per request: both uploads report 4 and the detail query 6, each with one
        // toast.
        assertEquals(Arrays.asList(4, 6, 4), replies);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
    }
}
