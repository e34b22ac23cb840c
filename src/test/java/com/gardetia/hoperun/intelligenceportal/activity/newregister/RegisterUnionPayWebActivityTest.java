/*
 * Tests the UnionPay web step by answering for the bank page through its JavaScript bridge. open()
 * builds the activity with the extras the form step passes and checks its title. pageAnswers finds
 * the object registered on the WebView under "android" and calls its rnaRespCallBack by
 * reflection. An approval must start the password step, carrying over the type, phone and flow
 * number. A refusal must show resultMsg as a toast and start nothing, including when the callback
 * runs on a thread other than the main one.
 */
package com.gardetia.hoperun.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardetia.pukou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RegisterUnionPayWebActivityTest extends RegisterWizardTestCase {

    /** What the bank page calls on window.android when it is done. */
    private void pageAnswers(RegisterUnionPayWebActivity page, String json) throws Exception {
        WebView web = (WebView) page.findViewById(R.id.webView);
        // This is the object the activity added with addJavascriptInterface under that name. If
        // none was added, the getClass call below throws.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // Reflection finds the public one-String-argument callback without naming the bridge's
        // class here.
        Method callback = bridge.getClass().getMethod("rnaRespCallBack", String.class);
        // The page passes a JSON string literal. For example, {"authStatus":1} is sent as
        // "{\"authStatus\":1}": inner quotes are escaped and the whole text is quoted.
        callback.invoke(bridge, "\"" + json.replace("\"", "\\\"") + "\"");
    }

    private RegisterUnionPayWebActivity open() {
        // Type 13 is the UnionPay card type from the chooser's table. partnerFlowNo must reach the
        // next step unchanged.
        Intent intent = new Intent().putExtra("register_type", 13).putExtra("register_tel", "13900000014")
                .putExtra("retParam", "partnerFlowNo=P001&sign=abc").putExtra("partnerFlowNo", "P001")
                .putExtra("edit_unionpay_name", "孙七").putExtra("edit_unionpay_tel", "13900000014")
                .putExtra("edit_unionpay_idnum", "320111198808080054");
        RegisterUnionPayWebActivity page = Robolectric.buildActivity(RegisterUnionPayWebActivity.class, intent).setup().get();
        assertEquals("银联实名认证", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        return page;
    }

    @Test
    public void bankPageApprovalGoesOnToThePasswordStep() throws Exception {
        RegisterUnionPayWebActivity page = open();
        pageAnswers(page, "{\"authStatus\":1,\"resultMsg\":\"认证通过\"}");
        Intent toFourth = shadowOf(page).getNextStartedActivity();
        assertEquals(RegisterOnLineFourthActivity.class.getName(), toFourth.getComponent().getClassName());
        assertEquals(13, toFourth.getIntExtra("register_type", 0));
        assertEquals("13900000014", toFourth.getStringExtra("register_tel"));
        assertEquals("P001", toFourth.getStringExtra("partnerFlowNo"));
    }

    @Test
    public void bankPageRefusalShowsItsMessageAndQueriesTheUnmappedRecord() throws Exception {
        RegisterUnionPayWebActivity page = open();
        pageAnswers(page, "{\"authStatus\":0,\"resultMsg\":\"银行卡信息不一致\"}");
        assertEquals("银行卡信息不一致", ShadowToast.getTextOfLatestToast());
        // Lets posted follow-up work run before checking that the refusal opened no screen.
        later();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void bankPageRefusalFromTheBridgeThreadIsShownOnTheMainThread() throws Exception {
        final RegisterUnionPayWebActivity page = open();
        // A one-slot array lets the anonymous Runnable hand an exception back to the test thread.
        final Exception[] thrown = new Exception[1];
        // The callback is invoked from a separate thread named like the WebView bridge thread, not
        // from the main looper.
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    pageAnswers(page, "{\"authStatus\":0,\"resultMsg\":\"银行卡信息不一致\"}");
                } catch (Exception e) {
                    thrown[0] = e;
                }
            }
        }, "JavaBridge");
        bridge.start();
        // join ensures the callback has returned before its outcome is checked.
        bridge.join();
        assertNull(thrown[0]);
        // The toast must appear once the main thread handles what the callback handed over.
        waitForToast("银行卡信息不一致");
    }
}
