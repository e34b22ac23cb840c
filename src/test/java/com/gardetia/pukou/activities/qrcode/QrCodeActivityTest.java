/*
 * Tests the personal QR code screen. The tests log in through the start and login screens so the
 * server's constants are stored, then open the code screen directly or through its module key.
 * scan() decodes the drawn bitmap with ZXing and parses the text as JSON, so the code's content is
 * checked rather than the view. Other tests cover the fallback to the user's name, refreshing the
 * code, the enlarged code, the hotline call and the company points page.
 */
package com.gardetia.pukou.activities.qrcode;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.NewMainActivity;
import com.gardetia.pukou.utils.IntentActivityUtil;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QrCodeActivityTest extends BackendTestCase {

    /** Logs in as 13800000001; the start screen has stored the server's constants. */
    private void logInWithConstants() {
        // The splash runs before the login, and the test waits for the screen the login starts
        // next.
        startSplash(null);
        waitForNextScreen(loginScreen("13800000001", "abc123").get());
        // fromLogin is static state on IpApplication; it is set back to false before the code
        // screen is opened.
        IpApplication.fromLogin = false;
    }

    /** The personal code as the module "app_qrcode" opens it. */
    private QrCodeActivity openQrCode() {
        Intent intent = new Intent(ZjsyApplication.getInstance(), QrCodeActivity.class).putExtra("title", "我的二维码");
        return Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();
    }

    /** The personal code as the module "app_qrcode" opens it from the main screen. */
    private QrCodeActivity openQrCodeFromMain() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Intents started while the main screen was set up are cleared, so the wait returns the
        // one the module opens.
        shadowOf(main).clearNextStartedActivities();
        IntentActivityUtil.getInstance().openLocalModule(main, "app_qrcode", "我的二维码");
        Intent intent = waitForNextScreen(main);
        assertEquals(QrCodeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();
    }

    /** What a scan of the image shown reads. */
    private static JSONObject scan(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies every pixel as an ARGB int, row by row with a stride of the bitmap's width.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // ZXing turns the pixels into luminance values, and HybridBinarizer turns them into black
        // and white before decoding.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new JSONObject(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                // the screen draws the code with no white margin: read it as a bare code
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }

    @Test
    public void theCodeIsDrawnForTheUserAtFullBrightness() throws Exception {
        logInWithConstants();
        // One company in the stored list, so its name is shown above the code.
        ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance()).saveDataDictionary("companyList",
                "[{\"id\":\"C001\",\"companyName\":\"示例科技有限公司\"}]");
        QrCodeActivity qr = openQrCodeFromMain();
        assertEquals("我的二维码", ((TextView) qr.findViewById(R.id.text_title)).getText().toString());
        JSONObject payload = scan((ImageView) qr.findViewById(R.id.img_qrcode));
        // The payload carries the user id 1001 of this account and scan type "0".
        assertEquals("1001", payload.getString("uuid"));
        assertEquals("0", payload.getString("scanType"));
        assertEquals("示例科技有限公司", ((TextView) qr.findViewById(R.id.tv_entername)).getText().toString());
        assertTrue(((TextView) qr.findViewById(R.id.tv_time)).getText().toString().startsWith("更新时间："));
        // The window is set to full brightness, 1.0, within 0.001.
        assertEquals(1f, qr.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void withoutACompanyTheUsersNameIsShown() {
        // Without a login, and with an empty company list, the name set on the application is
        // shown instead.
        ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance()).saveDataDictionary("companyList", "[]");
        IpApplication.getInstance().setUserName("李四");
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        assertEquals("李四", ((TextView) qr.findViewById(R.id.tv_entername)).getText().toString());
    }

    @Test
    public void refreshingMakesANewCode() throws Exception {
        logInWithConstants();
        QrCodeActivity qr = openQrCode();
        ImageView image = (ImageView) qr.findViewById(R.id.img_qrcode);
        long before = scan(image).getLong("time");
        // The main looper's clock moves 5 seconds, so the new code's time differs whether it
        // counts seconds or milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        qr.findViewById(R.id.lin_update).performClick();
        JSONObject after = scan(image);
        assertEquals("1001", after.getString("uuid"));
        // The same user, but a new time stamp in the code.
        assertNotEquals(before, after.getLong("time"));
        // Refreshing starts an animation on the refresh icon.
        assertTrue(qr.findViewById(R.id.img_update).getAnimation() != null);
    }

    @Test
    public void theCodeIsEnlargedAndTheLargeOneCloses() throws Exception {
        logInWithConstants();
        QrCodeActivity qr = openQrCode();
        ImageView small = (ImageView) qr.findViewById(R.id.img_qrcode);
        small.performClick();
        Intent large = shadowOf(qr).getNextStartedActivity();
        assertEquals(QrCodeLargeActivity.class.getName(), large.getComponent().getClassName());

        QrCodeLargeActivity big = Robolectric.buildActivity(QrCodeLargeActivity.class, large).setup().get();
        ImageView image = (ImageView) big.findViewById(R.id.img_qrcode);
        // Both images decode to the same payload, compared as JSON text.
        assertEquals(scan(small).toString(), scan(image).toString());
        // The large screen draws the same code at a larger size.
        assertTrue(image.getDrawable().getIntrinsicWidth() > small.getDrawable().getIntrinsicWidth());
        big.findViewById(R.id.lin_bg).performClick();
        assertTrue(big.isFinishing());
    }

    @Test
    public void theHotlineIsCalledOnceCallingIsAllowed() {
        logInWithConstants();
        QrCodeActivity qr = openQrCode();
        // The hotline number comes from the stored constants.
        assertEquals("025-12345678", ((TextView) qr.findViewById(R.id.tv_call)).getText().toString());
        // CALL_PHONE is granted first, and the click then starts a direct call to the number.
        shadowOf(ZjsyApplication.getInstance()).grantPermissions(Manifest.permission.CALL_PHONE);
        qr.findViewById(R.id.lin_call).performClick();
        Intent call = shadowOf(qr).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:025-12345678", call.getDataString());
    }

    @Test
    public void companyPointsOpenTheConfiguredPage() {
        logInWithConstants();
        QrCodeActivity qr = openQrCode();
        qr.findViewById(R.id.tv_jf).performClick();
        Intent web = shadowOf(qr).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("企业积分", web.getStringExtra("title"));
        // The title and address of the points page come from the stored constants.
        assertEquals(backend.baseUrl() + "/static/html/score/index.html", web.getStringExtra("url"));
    }
}
