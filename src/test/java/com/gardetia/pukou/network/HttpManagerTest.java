/*
 * Checks each way HttpManager sends a request against a local backend: form and JSON posts, a
 * query get, a put, an AES-wrapped post and a multipart upload. It also covers application start,
 * crash handler chaining, error toasts and the AES helpers. Each request goes out through
 * ProbeActivity.send, which clears the last reply, calls httpRequest with the screen's handler,
 * and waits until onPostHandle has stored a reply for the same request code. The login helper
 * signs its parameters, and several tests save its reply through LoginActivity.saveLogin before
 * their further calls.
 */
package com.gardetia.pukou.network;

import android.os.Build;
import android.os.Bundle;

import com.gardetia.hoperun.intelligenceportal.constants.Constants;
import com.gardetia.hoperun.intelligenceportal.utils.AesUtil;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.exception.CrashHandler;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.utils.ZjsyNetUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Each of RestClient's ways reaches the backend stand-in and the reply reaches the screen's
 * onPostHandle.
 */
public class HttpManagerTest extends BackendTestCase {

    /** A screen that sends requests the way the app's screens do and keeps the last reply. */
    public static class ProbeActivity extends BaseActivity {
        /**
         * The request code, result code, message and parsed reply of the last onPostHandle call;
         * send's wait reads them.
         */
        int what;
        int code;
        String msg;
        ZjsyParseResponse response;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void onPostHandle(int what, Object obj, int code, String msg) {
            // The base class handles the reply first, and only then are the fields recorded for
            // the test.
            super.onPostHandle(what, obj, code, msg);
            this.what = what;
            this.code = code;
            this.msg = msg;
            this.response = (ZjsyParseResponse) obj;
        }

        ZjsyParseResponse send(final int request, Map<String, String> params, BackendTestCase test) {
            // Cleared first, so a reply left over from an earlier call cannot end the wait.
            response = null;
            new HttpManager(this, mHandler).httpRequest(request, params);
            test.waitFor("reply to " + request, new Condition() {
                @Override
                public boolean ok() {
                    // A reply only counts when its request code matches, so a late answer to
                    // another request is ignored.
                    return response != null && what == request;
                }
            });
            return response;
        }
    }

    private ProbeActivity screen() {
        return Robolectric.buildActivity(ProbeActivity.class).setup().get();
    }

    /**
     * Adds the time t and sign_type md5, then signs: sign is the MD5 of ParamUtils.getSign over
     * the map as it stands at that point. So t and sign_type are covered, but sign itself is not.
     * The same map is filled and returned.
     */
    private static Map<String, String> signed(Map<String, String> map) {
        map.put("t", VolleyUtil.getDate());
        map.put("sign_type", "md5");
        map.put("sign", MD5.getMD5(ParamUtils.getSign(map)));
        return map;
    }

    private ZjsyParseResponse login(ProbeActivity screen, String account, String password) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", account);
        // The password is sent as its MD5 hash, with grant type password, as request 100002.
        map.put("password", MD5.getMD5(password));
        map.put("grant_type", "password");
        return screen.send(100002, signed(map), this);
    }

    @Test
    public void applicationStartsWithItsResources() {
        ZjsyApplication app = ZjsyApplication.getInstance();
        // getInstance is the application Robolectric created, so its onCreate has already run.
        assertTrue(RuntimeEnvironment.getApplication() == app);
        assertEquals("浦芯篇", app.getString(R.string.app_name));
        assertEquals("1.0.0", app.getAppVersion());
        assertNotNull("initBitmapLoader runs in onCreate", app.getAutoFitImageLoader());
    }

    @Test
    public void anUncaughtErrorStillReachesTheSystemsHandler() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] reached = new Throwable[1];
        // A recording handler is installed first, so CrashHandler.init finds it as the default
        // already in place; the check below proves the crash is passed on to it.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                reached[0] = ex;
            }
        });
        try {
            CrashHandler.init(ZjsyApplication.getInstance());
            RuntimeException crash = new RuntimeException("崩溃");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, reached[0]);
        } finally {
            // Restores the original handler so later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void formPostLogsInAndGetWithQueryReadsTheUser() throws Exception {
        ProbeActivity screen = screen();
        ZjsyParseResponse token = login(screen, "13800000001", "abc123");
        assertEquals(10000, token.getCode());
        // saveLogin stores the token reply, and the signed user read that follows depends on it.
        LoginActivity.saveLogin(screen, (JSONObject) token.getData());

        ZjsyParseResponse info = screen.send(100009, signed(new HashMap<String, String>()), this);
        assertEquals(10000, screen.code);
        assertEquals("张三", info.getJsonObj().getJSONObject("body").getString("name"));
    }

    @Test
    public void putChangesThePassword() {
        ProbeActivity screen = screen();
        LoginActivity.saveLogin(screen, (JSONObject) login(screen, "13800000002", "qwe456").getData());
        Map<String, String> map = new HashMap<String, String>();
        map.put("oldPwd", MD5.getMD5("qwe456"));
        map.put("newPwd", MD5.getMD5("new789"));
        assertEquals(10000, screen.send(100011, signed(map), this).getCode());

        // After the change, the old password is refused with 20001 and the new one is accepted
        // with 10000.
        assertEquals(20001, login(screen, "13800000002", "qwe456").getCode());
        assertEquals(10000, login(screen, "13800000002", "new789").getCode());
    }

    @Test
    public void aesWrappedPostReadsTheLoginHistory() throws Exception {
        ProbeActivity screen = screen();
        LoginActivity.saveLogin(screen, (JSONObject) login(screen, "13800000001", "abc123").getData());
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        // These paging parameters go unsigned. The reply's data holds logList, whose first entry
        // carries the device model of the login just made, while page sits at the top level of the
        // reply.
        ZjsyParseResponse history = screen.send(100099, map, this);
        assertEquals(10000, history.getCode());
        JSONArray logList = ((JSONObject) history.getData()).getJSONArray("logList");
        assertTrue(logList.length() > 0);
        assertEquals(Build.MODEL, logList.getJSONObject(0).getString("devModel"));
        assertTrue(history.getJsonObj().getJSONObject("page").getInt("totalPages") >= 1);
    }

    @Test
    public void jsonPostListsActivities() {
        ProbeActivity screen = screen();
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNo", "1");
        ZjsyParseResponse list = screen.send(100122, map, this);
        assertEquals(10000, list.getCode());
        assertTrue(((JSONArray) list.getData()).length() > 0);
    }

    @Test
    public void multipartUploadSetsTheAvatar() throws Exception {
        ProbeActivity screen = screen();
        LoginActivity.saveLogin(screen, (JSONObject) login(screen, "13800000001", "abc123").getData());
        // A small file named head.jpg in the cache directory is what gets uploaded, passed by its
        // path and file name.
        File picture = new File(screen.getCacheDir(), "head.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        out.close();
        Map<String, String> map = new HashMap<String, String>();
        map.put("fileName", "head");
        map.put("filePath", picture.getPath());
        // the upload allows a compressed reply, and the stand-in compresses it
        ZjsyParseResponse upload = screen.send(100026, map, this);
        assertEquals(10000, upload.getCode());
        String avatar = upload.getJsonObj().getString("body");
        // The avatar address lies under the server's /files/, and a later user read returns the
        // same address.
        assertTrue(avatar, avatar.startsWith(backend.baseUrl() + "/files/"));

        ZjsyParseResponse info = screen.send(100009, signed(new HashMap<String, String>()), this);
        assertEquals(avatar, info.getJsonObj().getJSONObject("body").getString("avatar"));
    }

    @Test
    public void refusedRequestShowsTheServersMessage() {
        ProbeActivity screen = screen();
        ZjsyParseResponse refused = login(screen, "13800000001", "wrong");
        assertEquals(20001, refused.getCode());
        // A refused login still reaches onPostHandle, carrying the server's message in msg, and
        // showNetworkError toasts that message.
        assertEquals("账号或密码错误", screen.msg);
        ZjsyNetUtil.showNetworkError(screen, 100009, screen.code, screen.msg);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerGivesTheFailureCode() {
        backend.stop();
        ProbeActivity screen = screen();
        ZjsyParseResponse failed = screen.send(100009, signed(new HashMap<String, String>()), this);
        // With the server stopped, a reply still arrives, with code -100001 and no JSON, and it
        // produces a general failure toast.
        assertEquals(-100001, failed.getCode());
        assertNull(failed.getJsonObj());
        ZjsyNetUtil.showNetworkError(screen, 100009, screen.code, screen.msg);
        assertEquals("接口异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        // A new server is stored in backend so the shared field again refers to a running one.
        backend = BackendServer.start(0);
    }

    @Test
    public void aesRoundTripAndPlainTextIsNoCipher() {
        String cipher = AesUtil.encrypt("{\"code\":10000,\"msg\":\"成功\"}", Constants.NET_KEY);
        assertEquals("{\"code\":10000,\"msg\":\"成功\"}", AesUtil.decrypt(cipher, Constants.NET_KEY));
        // Plain JSON is not a cipher, so decrypting it gives null, as does decrypting with a
        // different key.
        assertNull(AesUtil.decrypt("{\"code\":10000}", Constants.NET_KEY));
        assertNull(AesUtil.decrypt(cipher, "AnotherKey123456"));
    }
}
