/*
 * Walks the online registration wizard through the test backend for each identity route chosen by
 * the register_type extra: the second screen collects identity data for that route, the third
 * checks a texted code, the fourth sets a password, and codePasswordAndLogIn ends with a login.
 * Screens are built from the intents the previous screen started, so wizard state travels only in
 * extras such as register_type, register_tel and id. Local checks show as dialogs or toasts
 * depending on the route; server refusals arrive asynchronously and are awaited with waitForToast.
 */
package com.gardetia.hoperun.intelligenceportal.activity.newregister;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.gardetia.hoperun.intelligenceportal.utils.register.RegisterUtil;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.utils.data.ConfigManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterOnLineSecondActivityTest extends RegisterWizardTestCase {

    /**
     * Well-formed identity numbers reused across tests.
     */
    private static final String ID_LI = "320111199003070013";
    private static final String ID_WANG = "32011119851111003X";

    /** Taps the department field, picks the second department and comes back with it. */
    private void pickDepartment(RegisterOnLineSecondActivity form) {
        // Tapping the field opens the department list for a result.
        tap(form, R.id.tv_department);
        Intent toDepartments = shadowOf(form).getNextStartedActivity();
        assertEquals(DepartmentInfoActivity.class.getName(), toDepartments.getComponent().getClassName());
        final DepartmentInfoActivity departments = Robolectric.buildActivity(DepartmentInfoActivity.class, toDepartments).setup().get();
        final ListView list = (ListView) departments.findViewById(R.id.department_list);
        // The list fills asynchronously, so this waits for at least two entries before picking
        // index 1.
        waitFor("the departments", new Condition() {
            @Override
            public boolean ok() {
                return list.getAdapter().getCount() >= 2;
            }
        });
        shadowOf(list).performItemClick(1);
        // Picking an item finishes the list screen.
        assertTrue(departments.isFinishing());
        // Delivers the list's result back under the same intent, as the system would when it
        // finishes.
        shadowOf(form).receiveResult(toDepartments, Activity.RESULT_OK, shadowOf(departments).getResultIntent());
    }

    @Test
    public void operatorRegistrationWithDepartmentAndAgreementThenLogIn() {
        // Configures the agreement page that the protocol link opens in MoudleWebActivity.
        ConfigManager.saveConfig(ZjsyApplication.getInstance(), ConfigManager.CONFIG_AGREEMENT_URL,
                "http://203.0.113.10:40021/static/html/yszc/index1.html");
        RegisterOnLineSecondActivity form = form(100);
        assertEquals("运营商认证", ((TextView) form.findViewById(R.id.text_title)).getText().toString());
        type(form, R.id.edit_mobile_name, "李四");
        type(form, R.id.edit_mobile_idnum, ID_LI);
        type(form, R.id.edit_mobile_tel, "13900000011");
        pickDepartment(form);
        // Index 1 of the list is the enterprise service centre.
        assertEquals("企业服务中心", ((TextView) form.findViewById(R.id.tv_department)).getText().toString());

        tap(form, R.id.protocol);
        assertEquals(MoudleWebActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        agreeAndNext(form);
        Intent toThird = waitForNextScreen(form);
        // The third screen receives the route and the phone to text.
        assertEquals(100, toThird.getIntExtra("register_type", 0));
        assertEquals("13900000011", toThird.getStringExtra("register_tel"));
        // Finishes the wizard with the texted code and the chosen password, then logs in with
        // them.
        codePasswordAndLogIn(toThird, "13900000011", "regpass88");
    }

    @Test
    public void alipayRegistrationThroughTheAlipayAuthorisation() {
        RegisterOnLineSecondActivity form = form(16);
        type(form, R.id.edit_alipay_name, "王五");
        type(form, R.id.edit_alipay_idnum, ID_WANG);
        type(form, R.id.edit_alipay_tel, "13900000012");
        agreeAndNext(form);
        Intent toThird = waitForNextScreen(form);
        assertEquals(16, toThird.getIntExtra("register_type", 0));
        codePasswordAndLogIn(toThird, "13900000012", "alipay888");
    }

    @Test
    public void faceRegistrationThroughTheAlipayVerifyService() {
        // With the Alipay client present, no tip dialog appears on opening.
        alipayInstalled();
        RegisterOnLineSecondActivity form = form(18);
        assertNull(ShadowDialog.getLatestDialog());
        type(form, R.id.edit_zmxy_name, "赵六");
        type(form, R.id.edit_zmxy_idnum, "320102199206150041");
        type(form, R.id.edit_zmxy_tel, "13900000013");
        agreeAndNext(form);
        Intent toThird = waitForNextScreen(form);
        assertEquals(18, toThird.getIntExtra("register_type", 0));
        codePasswordAndLogIn(toThird, "13900000013", "face8888");
    }

    @Test
    public void faceRegistrationNeedsTheAlipayClient() {
        RegisterOnLineSecondActivity form = form(18);
        // Without the client a tip dialog appears at once; its button closes the form.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(form.getString(R.string.register_zmxy_uninstall),
                ((TextView) tip.findViewById(R.id.tip_message)).getText().toString());
        tip.findViewById(R.id.tip_button).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void unionPayRegistrationChecksTheCardNumberThenGoesOn() {
        RegisterOnLineSecondActivity form = form(13);
        TextView tips = (TextView) form.findViewById(R.id.text_tips);
        // The tips text carries clickable spans; the first opens the bank list.
        ClickableSpan[] banks = ((Spanned) tips.getText()).getSpans(0, tips.getText().length(), ClickableSpan.class);
        banks[0].onClick(tips);
        assertEquals(RegisterBankListActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        type(form, R.id.edit_unionpay_name, "孙七");
        type(form, R.id.edit_unionpay_idnum, "320111198808080054");
        type(form, R.id.edit_unionpay_tel, "13900000014");
        // This card number is refused by the server; the next one differs only in its last digit
        // and is accepted.
        type(form, R.id.edit_unionpay_card, "6222020200112233445");
        agreeAndNext(form);
        waitForToast("银行卡号有误");
        // The refusal keeps the form on screen.
        assertNull(shadowOf(form).getNextStartedActivity());

        type(form, R.id.edit_unionpay_card, "6222020200112233446");
        // Tapping next alone now leads on.
        tap(form, R.id.btn_next);
        Intent toThird = waitForNextScreen(form);
        assertEquals(13, toThird.getIntExtra("register_type", 0));
        codePasswordAndLogIn(toThird, "13900000014", "union888");
    }

    @Test
    public void invitationCodeRegistrationUsesTheCodeOnce() {
        RegisterOnLineSecondActivity form = form(10);
        assertEquals("邀请码认证", ((TextView) form.findViewById(R.id.text_title)).getText().toString());
        // The invitation route shows its own fields: code, name, identity number and phone.
        type(form, R.id.edit_account_code, "PK2024A1");
        type(form, R.id.edit_account_name, "周八");
        type(form, R.id.edit_account_sfz, "320111199501010064");
        type(form, R.id.edit_account_phone, "13900000015");
        agreeAndNext(form);
        Intent toThird = waitForNextScreen(form);
        // The invitation code travels to the third screen as activeCode.
        assertEquals("PK2024A1", toThird.getStringExtra("activeCode"));
        codePasswordAndLogIn(toThird, "13900000015", "invite88");

        // The same code on a second registration: the server now answers that it is invalid.
        RegisterOnLineSecondActivity again = form(10);
        type(again, R.id.edit_account_code, "PK2024A1");
        type(again, R.id.edit_account_name, "吴九");
        type(again, R.id.edit_account_sfz, ID_LI);
        type(again, R.id.edit_account_phone, "13900000016");
        agreeAndNext(again);
        waitForToast("邀请码无效");
    }

    @Test
    public void identityFormChecksItsFieldsInOrder() {
        // Dialogs, not toasts, carry this route's local checks; each tap shows the first failing
        // rule.
        RegisterOnLineSecondActivity form = form(100);
        tap(form, R.id.btn_next);
        assertEquals("请输入姓名", dialogMessage());
        type(form, R.id.edit_mobile_name, "李四");
        tap(form, R.id.btn_next);
        assertEquals("请输入身份证号", dialogMessage());
        // This number has a bad final character, but the empty phone is reported first: every
        // field is checked for emptiness before any format.
        type(form, R.id.edit_mobile_idnum, "320111199003070012");
        tap(form, R.id.btn_next);
        assertEquals("请输入手机号", dialogMessage());
        type(form, R.id.edit_mobile_tel, "1390000001");
        tap(form, R.id.btn_next);
        // Format checks: identity number before phone number.
        assertEquals("身份证错误", dialogMessage());
        type(form, R.id.edit_mobile_idnum, ID_LI);
        tap(form, R.id.btn_next);
        assertEquals("手机号错误", dialogMessage());
        type(form, R.id.edit_mobile_tel, "13900000011");
        tap(form, R.id.btn_next);
        // With every field valid, the remaining block is the unticked agreement, whose tip comes
        // from RegisterUtil; no code is texted.
        assertEquals(RegisterUtil.getRegisterDealTip(), dialogMessage());
        assertNull(backend.lastSmsCode("13900000011"));
    }

    @Test
    public void invitationFormChecksWithToasts() {
        // This route reports with toasts, checking the code first, then name, phone format and
        // identity format.
        RegisterOnLineSecondActivity form = form(10);
        tap(form, R.id.btn_next);
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_account_code, "PK2024A1");
        type(form, R.id.edit_account_sfz, ID_LI);
        type(form, R.id.edit_account_phone, "13900000015");
        tap(form, R.id.btn_next);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_account_name, "周八");
        // A leading 2 is refused by the phone format check.
        type(form, R.id.edit_account_phone, "23900000015");
        tap(form, R.id.btn_next);
        assertEquals("手机号码输入格式不正确", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_account_phone, "13900000015");
        type(form, R.id.edit_account_sfz, "320111199003070012");
        tap(form, R.id.btn_next);
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneOrIdNumberOfAnExistingAccountIsRefused() {
        RegisterOnLineSecondActivity form = form(100);
        type(form, R.id.edit_mobile_name, "李四");
        type(form, R.id.edit_mobile_idnum, ID_LI);
        // The phone of an account the backend already holds, also used by the password recovery
        // tests.
        type(form, R.id.edit_mobile_tel, "13800000001");
        agreeAndNext(form);
        waitForToast("该手机号已注册，请直接登录");
        // This identity number belongs to that existing account; paired with a new phone it is
        // refused on its own.
        type(form, R.id.edit_mobile_idnum, "11010519491231002X");
        type(form, R.id.edit_mobile_tel, "13900000017");
        tap(form, R.id.btn_next);
        waitForToast("该身份证号已注册");
        // Neither refusal leads on.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void codeStepRefusesAWrongCodeAndSendsAgain() {
        RegisterOnLineSecondActivity form = form(100);
        type(form, R.id.edit_mobile_name, "李四");
        type(form, R.id.edit_mobile_idnum, ID_LI);
        type(form, R.id.edit_mobile_tel, "13900000011");
        agreeAndNext(form);
        RegisterOnLineThirdActivity third = Robolectric.buildActivity(RegisterOnLineThirdActivity.class,
                waitForNextScreen(form)).setup().get();
        waitForCountdown(third.findViewById(R.id.linear_send));
        // The code texted on opening the third screen.
        String first = backend.lastSmsCode("13900000011");
        tap(third, R.id.btn_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Guaranteed wrong: 111111 when the sent code is 000000, otherwise 000000.
        type(third, R.id.edit_code, first.equals("000000") ? "111111" : "000000");
        tap(third, R.id.btn_next);
        waitForToast("验证码错误");
        assertNull(shadowOf(third).getNextStartedActivity());

        // With the countdown cut short, a tap on the send area must text a different code.
        endCountdown(third, third.findViewById(R.id.linear_send));
        tap(third, R.id.linear_send);
        waitFor("a new code", new Condition() {
            @Override
            public boolean ok() {
                // first is effectively final, so the anonymous condition can read it.
                return !first.equals(backend.lastSmsCode("13900000011"));
            }
        });
    }

    @Test
    public void passwordStepChecks() {
        // Opened directly with route, phone and id extras as the third screen passes them.
        RegisterOnLineFourthActivity fourth = Robolectric.buildActivity(RegisterOnLineFourthActivity.class,
                new Intent().putExtra("register_type", 100).putExtra("register_tel", "13900000011").putExtra("id", "1004"))
                .setup().get();
        // Order: empty password, empty confirmation, format, then mismatch, whose text here
        // differs from the recovery screen's.
        tap(fourth, R.id.btn_done);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(fourth, R.id.edit_password, "regpass88");
        tap(fourth, R.id.btn_done);
        assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
        type(fourth, R.id.edit_password, "short1");
        type(fourth, R.id.edit_repassword, "short1");
        tap(fourth, R.id.btn_done);
        assertEquals(fourth.getString(R.string.password_format_wrong), ShadowToast.getTextOfLatestToast());
        type(fourth, R.id.edit_password, "regpass88");
        type(fourth, R.id.edit_repassword, "regpass89");
        tap(fourth, R.id.btn_done);
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        // Every refusal is local; the screen stays open.
        assertFalse(fourth.isFinishing());
    }

    @Test
    public void operatorPasswordRefusedByTheServerIsNotReportedAsSuccess() {
        // An existing account's phone and id 1001 without a verified code; the server refuses and
        // the screen stays open.
        RegisterOnLineFourthActivity fourth = Robolectric.buildActivity(RegisterOnLineFourthActivity.class,
                new Intent().putExtra("register_type", 100).putExtra("register_tel", "13800000001").putExtra("id", "1001"))
                .setup().get();
        type(fourth, R.id.edit_password, "regpass88");
        type(fourth, R.id.edit_repassword, "regpass88");
        tap(fourth, R.id.btn_done);
        waitForToast("请先验证手机号");
        assertFalse(fourth.isFinishing());
    }

    @Test
    public void codeSentOnAnEarlierVisitStillLeadsOnWhenThisVisitsSendFailed() {
        Intent toThird = new Intent().putExtra("register_type", 16).putExtra("register_tel", "13900000012");
        // The earlier visit texts a code and is then destroyed.
        ActivityController<RegisterOnLineThirdActivity> earlier = Robolectric.buildActivity(RegisterOnLineThirdActivity.class, toThird).setup();
        waitForCountdown(earlier.get().findViewById(R.id.linear_send));
        earlier.pause().stop().destroy();
        // Redirects the pukou.server property so this visit's send fails.
        System.setProperty("pukou.server", "http://127.0.0.1:1");
        final RegisterOnLineThirdActivity third = Robolectric.buildActivity(RegisterOnLineThirdActivity.class, toThird).setup().get();
        waitFor("the failed send", new Condition() {
            @Override
            public boolean ok() {
                // The send text turning to the resend prompt marks the failed send.
                return "重新发送验证码".equals(((TextView) third.findViewById(R.id.text_send)).getText().toString());
            }
        });
        // Restored before the check, so only the send failed.
        System.setProperty("pukou.server", backend.baseUrl());
        // The code from the earlier visit is still accepted.
        type(third, R.id.edit_code, backend.lastSmsCode("13900000012"));
        tap(third, R.id.btn_next);
        assertEquals(RegisterOnLineFourthActivity.class.getName(), waitForNextScreen(third).getComponent().getClassName());
    }

    @Test
    public void nfcCardBindingAsksForTheCardNumber() {
        // Type 7 with nfctype 1 is the citizen card binding, which adds the card number field.
        RegisterOnLineSecondActivity binding = Robolectric.buildActivity(RegisterOnLineSecondActivity.class,
                new Intent().putExtra("register_type", 7).putExtra("nfctype", 1)).setup().get();
        assertEquals("市民卡绑定", ((TextView) binding.findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.VISIBLE, binding.findViewById(R.id.edit_nfc_card).getVisibility());
        // The same type without nfctype hides it.
        assertEquals(View.GONE, form(7).findViewById(R.id.edit_nfc_card).getVisibility());
    }

    @Test
    public void reopenedWithQueryResultAsksForTheFaceCheckResult() {
        // Face route form, later left for the face check.
        ActivityController<RegisterOnLineSecondActivity> form = Robolectric.buildActivity(RegisterOnLineSecondActivity.class,
                new Intent().putExtra("register_type", 18)).setup();
        // left for the face check, then opened again by its return link
        form.pause().stop().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pukou://register?queryResult=true")))
                .restart().resume();
        // The return with queryResult makes the form ask for the face check result, which here is
        // a failure.
        waitForToast("认证失败");
    }
}
