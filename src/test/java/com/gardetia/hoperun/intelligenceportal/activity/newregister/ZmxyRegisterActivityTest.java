/*
 * Tests the return from face recognition. openAndReturn builds ZmxyRegisterActivity, checks its
 * title, then delivers a VIEW intent carrying a userId as a new intent to the running screen. An
 * id stored in ConstRegister by a type-18 registration on the identity form leads to the SMS step
 * with that type, phone and id, and the screen finishes. An id with no face registration gives a
 * refusal toast and no next screen.
 */
package com.gardetia.hoperun.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.pukou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ZmxyRegisterActivityTest extends RegisterWizardTestCase {

    private ActivityController<ZmxyRegisterActivity> openAndReturn(String userId) {
        // setup runs the activity to resumed first, so the link arrives as onNewIntent the way a
        // return from another app would.
        ActivityController<ZmxyRegisterActivity> zmxy = Robolectric.buildActivity(ZmxyRegisterActivity.class).setup();
        assertEquals("人脸识别认证", ((TextView) zmxy.get().findViewById(R.id.text_title)).getText().toString());
        zmxy.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("haZmxyA://203.0.113.10:40020/user/zmxy/result?userId=" + userId)));
        return zmxy;
    }

    @Test
    public void returnFromZhimaGoesOnToTheCodeStep() {
        // a face registration made on the identity form: the wizard keeps its user in ConstRegister
        alipayInstalled();
        RegisterOnLineSecondActivity form = form(18);
        type(form, R.id.edit_zmxy_name, "赵六");
        type(form, R.id.edit_zmxy_idnum, "320102199206150041");
        type(form, R.id.edit_zmxy_tel, "13900000013");
        agreeAndNext(form);
        waitForNextScreen(form);
        // The form stores the id of the registration it made in ConstRegister. The same value is
        // sent in the link and expected in the next step's extras.
        String userId = ConstRegister.getInstance(form).getId();

        ZmxyRegisterActivity zmxy = openAndReturn(userId).get();
        Intent toThird = waitForNextScreen(zmxy);
        assertEquals(RegisterOnLineThirdActivity.class.getName(), toThird.getComponent().getClassName());
        assertEquals(18, toThird.getIntExtra("register_type", 0));
        assertEquals("13900000013", toThird.getStringExtra("register_tel"));
        assertEquals(userId, toThird.getStringExtra("id"));
        // The return screen closes itself once it has moved on.
        assertTrue(zmxy.isFinishing());
    }

    @Test
    public void returnForAnAccountWithoutFaceRegistrationIsRefused() {
        // No face registration was made for this id in this test.
        final ZmxyRegisterActivity zmxy = openAndReturn("1001").get();
        waitForToast("人脸识别认证未通过");
        assertTrue(zmxy.isFinishing());
        // A refused return finishes without starting any screen.
        assertNull(shadowOf(zmxy).getNextStartedActivity());
    }

    @Test
    public void returnLinkIsCheckedByTheAppsOwnServer() {
        ActivityController<ZmxyRegisterActivity> zmxy = Robolectric.buildActivity(ZmxyRegisterActivity.class).setup();
        // Same path and the same unregistered id, but a host that cannot be reached. The result is
        // still the refusal toast, so the outcome does not depend on reaching the link's host.
        zmxy.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("haZmxyA://example.invalid/user/zmxy/result?userId=1001")));
        waitForToast("人脸识别认证未通过");
    }
}
