/*
 * Shows the gesture-password unlock screen and acts on the pattern drawn in LocusPassWordView. A
 * correct pattern does one of three things: it returns RESULT_OK to the caller when isFromOther or
 * onlyVerify is set, opens the main screen, or signals the app's verify handler when isBack is
 * set. Three wrong patterns in a row reset the activity stack and go to the main screen through
 * intentToMainInputPassWrong. onStart sends users with no stored pattern to the setup screen. The
 * two text links clear the user session and open LoginActivity.
 */
package com.gardetia.hoperun.intelligenceportal.utils.gird;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal.utils.FileOperator;
import com.gardetia.hoperun.intelligenceportal.utils.SettingSharedPreferUtil;
import com.gardetia.hoperun.intelligenceportal.utils.gird.LocusPassWordView.OnCompleteListener;
import com.gardetia.hoperun.intelligenceportal_extends.SimiyunInterface;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.NewMainActivity;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.TokenManger;
import com.gardetia.pukou.utils.ImgUtils;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;

import java.util.List;

public class GridInputActivity extends BaseActivity implements OnClickListener {

    private TextView forgetPsw, useOther;
    private ImageView head_image;
    private AlphaAnimation start_anima;
    private LocusPassWordView lpwv;
    private RelativeLayout login_pre_background;
    private RelativeLayout grid_input_background;
    private RelativeLayout btn_left;
    /**
     * This is built once, when the activity is constructed, from the user id that is current at
     * that moment.
     */
    String fileName = FileOperator.filePath + "/"
            + IpApplication.getInstance().getCurUserId() + "/user.jpg";
    private String isBack;
    private String isNeedLoginPre;
    private boolean isFromOther;
    private boolean onlyVerify;
    /**
     * The counter is static, so failed attempts carry over across instances of this screen until a
     * success, a lockout or a reset path sets it back to 0.
     */
    public static int wrongTime = 0;
    public static final String INPUT_PAS_WRONG = "INPUT_PAS_WRONG";

    /**
     * The avatar is loaded only when the stored URL is non-null, non-empty and not the literal
     * string "null"; otherwise the layout's default image stays.
     */
    private void loadHeadIcon(ImageView iv) {
        String url = ZjsyDataDictionary.getInstance(this)
                .getDataDictionary("user_avatorurl");
        if (url != null && !url.equals("") && !url.equals("null")) {
            ImgUtils.loadRoundImageSrc(iv, url, 0);
        } 
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_activity);
        // These extras choose the outcome of a correct pattern. isBack is compared as null or
        // empty, and the two booleans default to false.
        isFromOther = getIntent().getBooleanExtra("isFromOther", false);
        onlyVerify = getIntent().getBooleanExtra("onlyVerify", false);
        isBack = getIntent().getStringExtra("isBack");
        isNeedLoginPre = getIntent().getStringExtra("isNeedLoginPre");
        isNeedLoginPre="0";
        forgetPsw = (TextView) findViewById(R.id.forgetPsw);
        useOther = (TextView) findViewById(R.id.useOther);
        head_image = (ImageView) findViewById(R.id.head_image);
        login_pre_background = (RelativeLayout) findViewById(R.id.login_pre_background);
        grid_input_background = (RelativeLayout) findViewById(R.id.grid_input_background);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        loadHeadIcon(head_image);
        forgetPsw.setOnClickListener(this);
        useOther.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
        // 完成绘制密码回调
        lpwv.setOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(String mPassword) {
                // Every success path resets wrongTime and clears both back-navigation flags before
                // choosing where to go.
                if (lpwv.verifyPassword(mPassword)) {
                    ConstRegister.From_Back = false;
                    IpApplication.isBack = false;
                    if (isBack == null || "".equals(isBack)) {
                        // A caller that only wants verification gets RESULT_OK and this screen
                        // closes. The flags are cleared so a later pattern on the same instance
                        // follows the normal path.
                        if (isFromOther || onlyVerify) {
                            onlyVerify = false;
                            wrongTime = 0;
                            System.out.println("--gridinputfinish----");
                            isFromOther = false;
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            wrongTime = 0;
                            ZjsyApplication.getInstance().intentToMain(
                                    GridInputActivity.this);
                            IpApplication.getInstance()
                                    .clearOpenModuleExtraParams();
                        }
                    } else {
                        if (isFromOther || onlyVerify) {
                            onlyVerify = false;
                            wrongTime = 0;
                            isFromOther = false;
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                        else {
                            wrongTime = 0;
                            // The message code is the caller's verifyId extra, or 0 when the extra
                            // is absent.
                            IpApplication.getInstance().getVerifyHandler()
                                    .sendEmptyMessage(getIntent().getIntExtra("verifyId", 0));
                            SettingSharedPreferUtil.setParam(GridInputActivity.this, "VerifyType", "1");
                            // Entries of this class are dropped from the app's activity list
                            // before finish.
                            setActivity(GridInputActivity.class);
                            finish();
                        }
                    }
                } else {
                    wrongTime++;
                    // The third consecutive failure resets the counter and the activity stack;
                    // failures one and two only show a toast and clear the drawn pattern so the
                    // user can retry.
                    if (3 == wrongTime) {
                        wrongTime = 0;
                        SimiyunInterface.removeAllActivity();
                        ZjsyApplication.getInstance()
                                .intentToMainInputPassWrong(
                                        GridInputActivity.this);//跳入MainActivity界面
                        GridInputActivity.this.finish();
                    }
                    else {
                        ToastUtils.makeText(GridInputActivity.this,"密码输入错误,请重新输入", Toast.LENGTH_SHORT).show();
                        lpwv.clearPassword();
                    }
                }
            }
        });
    }

    //删除指定的Activity
    private void setActivity(Class cls) {
        try {
            // The index is decremented after each removal so the element that shifts into the
            // removed slot is still checked. Any exception is only printed.
            List<Activity> list = IpApplication.getInstance().getActivityList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getClass().equals(cls)) {
                    IpApplication.getInstance().getActivityList().remove(i--);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag is "1", the pre-login background is shown for 1.5 s before the pattern
        // area appears; onTick does nothing.
        if (!TextUtils.isEmpty(isNeedLoginPre) && "1".equals(isNeedLoginPre)) {
            login_pre_background.setVisibility(View.VISIBLE);
            grid_input_background.setVisibility(View.GONE);
            CountDownTimer timer = new CountDownTimer(1500, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    login_pre_background.setVisibility(View.GONE);
                    grid_input_background.setVisibility(View.VISIBLE);
                }
            };
            timer.start();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView loginToast = (TextView) findViewById(R.id.login_toast);
        // With no stored pattern and no isBack, the user is sent to SetGirdPasswordActivity in
        // setup mode and this screen finishes. With isBack set, the main screen opens instead.
        if (lpwv.isPasswordEmpty()) {
            // 按back键推出，不需要再次设置密码
            if (TextUtils.isEmpty(isBack)) {
                lpwv.setVisibility(View.GONE);
                loginToast.setText("请先绘制手势密码");
                Intent mIntent = new Intent(GridInputActivity.this,
                        SetGirdPasswordActivity.class);
                mIntent.putExtra("fromLogin", "1");
                mIntent.putExtra("isSet", true);
                startActivity(mIntent);
                finish();
            } else  {
                ZjsyApplication.getInstance().intentToMain(this);
            }

        } else {
            // The stored user name replaces the prompt text only when it is non-null and
            // non-empty.
            String nickName = ZjsyDataDictionary.getInstance(GridInputActivity.this).getDataDictionary("user_name");
            if (nickName != null && !nickName.equals("") ) {
                loginToast.setText(nickName);
            }
            lpwv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.forgetPsw:
                wrongTime = 0;
                // LoginActivity is started from the NewMainActivity instance, and only when one
                // exists. gridtype "0" marks the forgot-password route and "1" marks switching
                // account.
                if (NewMainActivity.getInstance() != null) {
                    intent = new Intent(NewMainActivity.getInstance(), LoginActivity.class);
                    intent.putExtra("gridtype", "0");
                    NewMainActivity.getInstance().startActivity(intent);
                }
                // Both links then clear the user info, close other activities except the
                // LoginActivity instance, drop stored tokens and clear the module extra
                // parameters.
                ZjsyApplication.getInstance().clearUserInfo();
                ZjsyApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                TokenManger.getInstance().clearTokenItemList();
                IpApplication.getInstance().clearOpenModuleExtraParams();
                break;
            case R.id.useOther:
                wrongTime = 0;
                // Unlike forgetPsw, this link also blanks the saved account name.
                ZjsyDataDictionary.getInstance(GridInputActivity.this).saveDataDictionary("user_account", "");
                if (NewMainActivity.getInstance() != null) {
                    intent = new Intent(NewMainActivity.getInstance(), LoginActivity.class);
                    intent.putExtra("gridtype", "1");
                    NewMainActivity.getInstance().startActivity(intent);
                }
                ZjsyApplication.getInstance().clearUserInfo();
                ZjsyApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                TokenManger.getInstance().clearTokenItemList();
                IpApplication.getInstance().clearOpenModuleExtraParams();
                break;
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        wrongTime = 0;
        // A verify-only caller receives RESULT_CANCELED. Otherwise back resets the activity stack
        // and goes to the main screen through the same route as three wrong attempts.
        if (onlyVerify) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            SimiyunInterface.removeAllActivity();
            ZjsyApplication.getInstance().intentToMainInputPassWrong(this);//跳入MainActivity界面
        }
        IpApplication.getInstance().clearOpenModuleExtraParams();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras, but only isFromOther is
        // re-read here; onlyVerify and isBack keep their earlier values.
        setIntent(intent);
        isFromOther = getIntent().getBooleanExtra("isFromOther", false);
    }

}
