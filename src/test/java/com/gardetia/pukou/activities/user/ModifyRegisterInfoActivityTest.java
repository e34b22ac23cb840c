/*
 * Tests the registration-info screen, which is built from the stored profile. It checks the masked
 * ID number, the department and party details, and a QR code whose content is a backend page URL
 * carrying an encrypted payload. It also follows a department pick through DepartmentInfoActivity
 * back to this screen, and the save to both local storage and the backend. Further tests cover the
 * server's message when there is no session, the address page taken from config, and ID masking
 * that depends on the number's length.
 */
package com.gardetia.pukou.activities.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.activity.newregister.DepartmentInfoActivity;
import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.gardetia.pukou.R;
import com.gardetia.pukou.utils.data.ConfigManager;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Base64;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModifyRegisterInfoActivityTest extends AccountTestCase {

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheStoredUserWithMaskedIdAndEncryptedQrCode() throws Exception {
        logInWithProfile("13800000001", "abc123");
        ModifyRegisterInfoActivity screen = Robolectric.buildActivity(ModifyRegisterInfoActivity.class).setup().get();
        assertEquals("张三", text(screen, R.id.tv_name));
        assertEquals("13800000001", text(screen, R.id.tv_phone));
        // An 18-character number keeps its first 8 characters and its last one, and masks the 9 in
        // between.
        assertEquals("11010519*********X", text(screen, R.id.tv_idcard));
        assertEquals("综合办公室", text(screen, R.id.tv_department));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_isPm).getVisibility());
        assertEquals("中共党员", text(screen, R.id.tv_politicsStatus));
        // The party row is visible for this profile and shows the stored status and value as they
        // are.
        assertEquals("14", text(screen, R.id.tv_pmtime));

        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_qrcode).getVisibility());
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
        // The bitmap's pixels are copied into an int array for ZXing's luminance source, then
        // binarised and decoded.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                // the screen draws the code with no white margin: read it as a bare code
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The QR content must be a page on the backend, with the payload in the qrjson query
        // value.
        String prefix = backend.baseUrl() + "/static/html/qrcode/index.html?qrjson=";
        assertTrue(content, content.startsWith(prefix));
        // one RSA block of the 1024-bit key: the user's data, unreadable without the private key
        byte[] cipher = Base64.getDecoder().decode(URLDecoder.decode(content.substring(prefix.length()), "UTF-8"));
        assertEquals(128, cipher.length);
    }

    @Test
    public void departmentIsPickedAndSavedWithTheRecommender() {
        logInWithProfile("13800000001", "abc123");
        ModifyRegisterInfoActivity screen = Robolectric.buildActivity(ModifyRegisterInfoActivity.class).setup().get();
        tap(screen.findViewById(R.id.rel_department));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Request code 2000 carries the department result back; the same intent is passed to
        // receiveResult below.
        assertEquals(2000, pick.requestCode);
        assertEquals(DepartmentInfoActivity.class.getName(), pick.intent.getComponent().getClassName());

        DepartmentInfoActivity departments = Robolectric.buildActivity(DepartmentInfoActivity.class, pick.intent).setup().get();
        final ListView list = (ListView) departments.findViewById(R.id.department_list);
        // The department list fills only after the screen is set up, so the test waits for all
        // three entries.
        waitFor("the departments", new Condition() {
            @Override
            public boolean ok() {
                return list.getAdapter().getCount() == 3;
            }
        });
        assertEquals("规划建设部", list.getAdapter().getItem(2));
        // Clicking position 2 returns the code D03 in the value extra. The account screen then
        // shows the name that came from the list.
        list.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(departments).getResultCode());
        Intent picked = shadowOf(departments).getResultIntent();
        assertEquals("D03", picked.getStringExtra("value"));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertEquals("规划建设部", text(screen, R.id.tv_department));

        ((EditText) screen.findViewById(R.id.et_recommender)).setText("13800000002");
        // Commit is expected to save the department code, its name and the recommender both
        // locally and on the server. fetchUser reads the server copy so that both sides can be
        // compared.
        tap(screen.findViewById(R.id.btn_commit));
        waitForToast("修改成功");
        assertEquals("D03", stored("user_department"));
        assertEquals("规划建设部", stored("user_departmentName"));
        assertEquals("13800000002", stored("user_recommender"));
        JSONObject user = fetchUser();
        assertEquals("D03", user.optString("department"));
        assertEquals("规划建设部", user.optString("departmentName"));
        assertEquals("13800000002", user.optString("recommender"));
    }

    @Test
    public void savingWithoutASessionShowsTheServersMessage() {
        // With no login, the server's message is shown as the toast and no recommender is stored.
        ModifyRegisterInfoActivity screen = Robolectric.buildActivity(ModifyRegisterInfoActivity.class).setup().get();
        tap(screen.findViewById(R.id.btn_commit));
        waitForToast("登录已失效，请重新登录");
        assertEquals("", stored("user_recommender"));
    }

    @Test
    public void myAddressOpensTheConfiguredPage() {
        String address = "http://203.0.113.10:40021/static/html/address/index.html";
        // The address URL is saved under my_address before the screen is built. The tap must pass
        // it through unchanged as the url extra.
        ConfigManager.saveConfig(IpApplication.getInstance(), "my_address", address);
        ModifyRegisterInfoActivity screen = Robolectric.buildActivity(ModifyRegisterInfoActivity.class).setup().get();
        tap(screen.findViewById(R.id.rel_address));
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("我的地址", web.getStringExtra("title"));
        assertEquals(address, web.getStringExtra("url"));
    }

    @Test
    public void idNumberIsMaskedByItsLengthAndOptionalPartsStayHidden() {
        // Masking depends on length. 15 characters keep the first 8 and the last one, with 6
        // masked. 18 characters keep the same parts with 9 masked. A 10-character number and an
        // empty one are shown unchanged.
        String[][] cases = {{"110105491231002", "11010549******2"}, {"11010519491231002X", "11010519*********X"},
                {"1101051949", "1101051949"}, {"", ""}};
        ZjsyDataDictionary dictionary = ZjsyDataDictionary.getInstance(IpApplication.getInstance());
        for (String[] c : cases) {
            dictionary.saveDataDictionary("user_idcard", c[0]);
            // A new screen is built for each case, since the masked text is set when the screen is
            // built.
            ModifyRegisterInfoActivity screen = Robolectric.buildActivity(ModifyRegisterInfoActivity.class).setup().get();
            assertEquals(c[1], text(screen, R.id.tv_idcard));
            // No profile is logged in here, so the party and QR rows stay hidden whatever the ID
            // number is.
            assertEquals(View.GONE, screen.findViewById(R.id.lin_isPm).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.lin_qrcode).getVisibility());
        }
    }
}
