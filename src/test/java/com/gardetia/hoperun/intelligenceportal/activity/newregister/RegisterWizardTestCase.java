package com.gardetia.hoperun.intelligenceportal.activity.newregister;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.NewMainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Drives the registration wizard's screens the way a person does. */
public abstract class RegisterWizardTestCase extends BackendTestCase {

    @After
    public void clearRegistrationState() {
        IpApplication.configMap.clear();
        IpApplication.isRegister = false;
    }

    /** The identity form of that registration type. */
    protected RegisterOnLineSecondActivity form(int type) {
        return Robolectric.buildActivity(RegisterOnLineSecondActivity.class,
                new Intent().putExtra("register_type", type)).setup().get();
    }

    /** Ticks the agreement box and taps the form's next button. */
    protected void agreeAndNext(Activity form) {
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        tap(form, R.id.btn_next);
    }

    /** The Alipay client installed, which the face registration needs. */
    protected void alipayInstalled() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(ZjsyApplication.getInstance().getPackageManager()).installPackage(alipay);
    }

    /** Lets two seconds pass, more than the double-tap guard. */
    protected void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The message of the "提示" dialog the identity form shows. */
    protected String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    /**
     * The SMS step (the code is sent on opening), the password step, then the login screen the
     * wizard ends on, where the new account logs in.
     */
    protected void codePasswordAndLogIn(Intent toThird, String phone, String password) {
        assertEquals(RegisterOnLineThirdActivity.class.getName(), toThird.getComponent().getClassName());
        RegisterOnLineThirdActivity third = Robolectric.buildActivity(RegisterOnLineThirdActivity.class, toThird).setup().get();
        waitForCountdown(third.findViewById(R.id.linear_send));
        type(third, R.id.edit_code, backend.lastSmsCode(phone));
        tap(third, R.id.btn_next);
        Intent toFourth = waitForNextScreen(third);
        assertEquals(RegisterOnLineFourthActivity.class.getName(), toFourth.getComponent().getClassName());

        RegisterOnLineFourthActivity fourth = Robolectric.buildActivity(RegisterOnLineFourthActivity.class, toFourth).setup().get();
        assertEquals(phone, ((TextView) fourth.findViewById(R.id.text_loginname)).getText().toString());
        type(fourth, R.id.edit_password, password);
        type(fourth, R.id.edit_repassword, password);
        tap(fourth, R.id.btn_done);
        Intent toLogin = waitForNextScreen(fourth);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, password);
        tap(login, R.id.btn_login);
        assertEquals(NewMainActivity.class.getName(), waitForNextScreen(login).getComponent().getClassName());
    }
}
