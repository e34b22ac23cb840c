/*
 * Drives the forgotten-password screens through the test backend: the first step checks phone,
 * identity number and picture code, the phone step checks a texted code, the third step sets the
 * password, and the login screen then accepts it. Each screen is built from the intent the
 * previous one started, so extras such as account and userid are the only state passed along, and
 * backend.lastSmsCode shows whether and which code was texted. Other tests open a single step with
 * hand-made extras to check its local validation toasts or the server's refusals.
 */
package com.gardetia.hoperun.intelligenceportal.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.utils.IdentifyingCodeBitmapUtil;
import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.NewMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackPasswordActivityTest extends BackendTestCase {

    private static final String PHONE = "13800000001";
    private static final String IDCARD = "11010519491231002X";

    /** Fills in the first step; a null code means the one the picture shows (read in lower case). */
    private BackPasswordActivity firstStep(String phone, String idcard, String code) {
        BackPasswordActivity first = Robolectric.buildActivity(BackPasswordActivity.class).setup().get();
        type(first, R.id.edit_account, phone);
        type(first, R.id.edit_sfz, idcard);
        // The null case lowercases the code read from the shared generator, so the passing flow
        // shows the check ignores letter case.
        type(first, R.id.edit_code, code != null ? code : IdentifyingCodeBitmapUtil.getInstance().getCode().toLowerCase());
        tap(first, R.id.btn_next);
        return first;
    }

    @Test
    public void findAccountCheckCodeAndSetNewPasswordThenLogIn() {
        // The identity number is lowercased too, so its final X is sent as x and still matches.
        BackPasswordActivity first = firstStep(PHONE, IDCARD.toLowerCase(), null);
        Intent toTel = waitForNextScreen(first);
        assertEquals(BackPasswordTelActivity.class.getName(), toTel.getComponent().getClassName());
        assertEquals(PHONE, toTel.getStringExtra("account"));
        // userid 1001 is the id the backend returns for this phone; the next steps carry it on.
        assertEquals("1001", toTel.getStringExtra("userid"));
        // A code has already been texted by the time the next screen is started.
        assertNotNull(backend.lastSmsCode(PHONE));

        BackPasswordTelActivity tel = Robolectric.buildActivity(BackPasswordTelActivity.class, toTel).setup().get();
        // The phone step opens by showing where the code went.
        assertEquals("验证码已发送至手机：" + PHONE, ((TextView) tel.findViewById(R.id.text_tel)).getText().toString());
        type(tel, R.id.edit_code, backend.lastSmsCode(PHONE));
        tap(tel, R.id.btn_next);
        Intent toThird = waitForNextScreen(tel);
        assertEquals(BackPasswordThirdActivity.class.getName(), toThird.getComponent().getClassName());
        assertEquals("1001", toThird.getStringExtra("userid"));

        BackPasswordThirdActivity third = Robolectric.buildActivity(BackPasswordThirdActivity.class, toThird).setup().get();
        type(third, R.id.edit_password, "newpass88");
        type(third, R.id.edit_repassword, "newpass88");
        tap(third, R.id.btn_done);
        Intent toLogin = waitForNextScreen(third);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        waitForToast("密码重置成功，请重新登录");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_password, "newpass88");
        // Reaching the main screen with the new password shows the reset took effect on the
        // server.
        tap(login, R.id.btn_login);
        assertEquals(NewMainActivity.class.getName(), waitForNextScreen(login).getComponent().getClassName());
    }

    @Test
    public void firstStepRefusesEmptyOrBadInputBeforeAnyRequest() {
        // Checks fire one per tap, in order: empty phone, empty identity number, empty code, phone
        // format, identity format, then the picture code; each field is made valid before the next
        // is tried.
        BackPasswordActivity first = firstStep("", IDCARD, "abcd");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(first, R.id.edit_account, PHONE);
        type(first, R.id.edit_sfz, "");
        tap(first, R.id.btn_next);
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        type(first, R.id.edit_sfz, IDCARD);
        type(first, R.id.edit_code, "");
        tap(first, R.id.btn_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(first, R.id.edit_code, IdentifyingCodeBitmapUtil.getInstance().getCode());
        // Ten digits, one short of a mobile number.
        type(first, R.id.edit_account, "1380000000");
        tap(first, R.id.btn_next);
        assertEquals("输入的内容不符合手机格式", ShadowToast.getTextOfLatestToast());
        type(first, R.id.edit_account, PHONE);
        // Differs from IDCARD only in its last character and is refused as malformed.
        type(first, R.id.edit_sfz, "110105194912310021");
        tap(first, R.id.btn_next);
        assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
        type(first, R.id.edit_sfz, IDCARD);
        type(first, R.id.edit_code, "0000");
        tap(first, R.id.btn_next);
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
        // No waiting dialog and no texted code: every refusal here happens on the device before
        // any request.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(backend.lastSmsCode(PHONE));
    }

    @Test
    public void tappingThePictureCodeDrawsANewOne() {
        BackPasswordActivity first = Robolectric.buildActivity(BackPasswordActivity.class).setup().get();
        View picture = first.findViewById(R.id.img_code);
        String before = IdentifyingCodeBitmapUtil.getInstance().getCode();
        // Keeps the old drawable to show the tap replaced the picture, not just the code.
        Object drawn = picture.getBackground();
        tap(first, R.id.img_code);
        assertNotEquals(before, IdentifyingCodeBitmapUtil.getInstance().getCode());
        assertNotEquals(drawn, picture.getBackground());
        // The new code keeps the four-character length.
        assertEquals(4, IdentifyingCodeBitmapUtil.getInstance().getCode().length());
    }

    @Test
    public void idNumberOfAnotherPersonIsRefusedByTheServer() {
        // A well-formed number belonging to another person; the refusal comes back from the
        // server, hence waitForToast.
        BackPasswordActivity first = firstStep(PHONE, "320111199003070013", null);
        waitForToast("身份证号码与手机号码不匹配");
        assertNull(shadowOf(first).getNextStartedActivity());
        assertNull(backend.lastSmsCode(PHONE));
    }

    @Test
    public void codeStepResendsAndRefusesAWrongCode() {
        // Opens the phone step directly with the extras the first step would pass.
        Intent toTel = new Intent().putExtra("account", PHONE).putExtra("userid", "1001").putExtra("userstatus", "");
        BackPasswordTelActivity tel = Robolectric.buildActivity(BackPasswordTelActivity.class, toTel).setup().get();
        // Opening the screen starts the send countdown shown in text_send.
        waitForCountdown(tel.findViewById(R.id.linear_send));
        assertTrue(((TextView) tel.findViewById(R.id.text_send)).getText().toString().endsWith("秒后\n可重新发送验证码"));

        tap(tel, R.id.btn_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // the countdown over, the code is sent again
        endCountdown(tel, tel.findViewById(R.id.linear_send));
        tap(tel, R.id.linear_send);
        waitFor("the code", new Condition() {
            @Override
            public boolean ok() {
                return backend.lastSmsCode(PHONE) != null;
            }
        });
        String sent = backend.lastSmsCode(PHONE);
        // Picks a six-digit code that cannot equal the one sent: 111111 if 000000 was sent,
        // otherwise 000000.
        type(tel, R.id.edit_code, sent.equals("000000") ? "111111" : "000000");
        tap(tel, R.id.btn_next);
        waitForToast("验证码错误");
        assertNull(shadowOf(tel).getNextStartedActivity());
        // A wrong entry neither moves on nor causes a new code to be sent.
        assertEquals(sent, backend.lastSmsCode(PHONE));
    }

    @Test
    public void newPasswordChecks() {
        BackPasswordThirdActivity third = Robolectric.buildActivity(BackPasswordThirdActivity.class,
                new Intent().putExtra("userid", "1001")).setup().get();
        // Order of checks: empty password, empty confirmation, format (a six-character entry such
        // as short1 is refused), then mismatch.
        tap(third, R.id.btn_done);
        assertEquals("请输入输入密码", ShadowToast.getTextOfLatestToast());
        type(third, R.id.edit_password, "newpass88");
        tap(third, R.id.btn_done);
        assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
        type(third, R.id.edit_password, "short1");
        type(third, R.id.edit_repassword, "short1");
        tap(third, R.id.btn_done);
        assertEquals(third.getString(R.string.password_format_wrong), ShadowToast.getTextOfLatestToast());
        type(third, R.id.edit_password, "newpass88");
        type(third, R.id.edit_repassword, "newpass89");
        tap(third, R.id.btn_done);
        assertEquals("输入的密码不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetWithoutAVerifiedCodeIsRefused() {
        // Opened without passing the phone step, so the server has no verified code for user 1001
        // and refuses the reset.
        BackPasswordThirdActivity third = Robolectric.buildActivity(BackPasswordThirdActivity.class,
                new Intent().putExtra("userid", "1001")).setup().get();
        type(third, R.id.edit_password, "newpass88");
        type(third, R.id.edit_repassword, "newpass88");
        tap(third, R.id.btn_done);
        waitForToast("请先验证手机号");
        assertNull(shadowOf(third).getNextStartedActivity());
    }

    @Test
    public void mailStepChecksItsInputAndEndsInTheUnmappedRequestsErrorPath() {
        // With userstatus 0 the identity field is shown and required.
        Intent toMail = new Intent().putExtra("account", "zhangsan@example.com").putExtra("userstatus", "0");
        BackPasswordEmailActivity mail = Robolectric.buildActivity(BackPasswordEmailActivity.class, toMail).setup().get();
        assertEquals("验证码已发送至邮箱：zhangsan@example.com",
                ((TextView) mail.findViewById(R.id.text_email)).getText().toString());
        assertEquals(View.VISIBLE, mail.findViewById(R.id.edit_sfz).getVisibility());
        // Checks in order: empty code, empty identity number, malformed identity number.
        tap(mail, R.id.btn_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(mail, R.id.edit_code, "123456");
        tap(mail, R.id.btn_next);
        assertEquals("请输入实名身份证", ShadowToast.getTextOfLatestToast());
        type(mail, R.id.edit_sfz, "110105194912310021");
        tap(mail, R.id.btn_next);
        assertEquals("身份证输入格式不正确", ShadowToast.getTextOfLatestToast());
        type(mail, R.id.edit_sfz, IDCARD);
        tap(mail, R.id.btn_next);
        // 507 has no address: the request fails, which this screen does not handle; it stays put
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(mail).getNextStartedActivity());
        assertFalse(mail.isFinishing());
    }
}
