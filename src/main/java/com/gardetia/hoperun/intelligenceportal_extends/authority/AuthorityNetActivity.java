package com.gardetia.hoperun.intelligenceportal_extends.authority;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.constants.ConfigMethod;
import com.gardetia.hoperun.intelligenceportal.constants.ConstConfig;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal.utils.AesUtil;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.hoperun.intelligenceportal.view.LoadingDiaolog;
import com.gardetia.hoperun.intelligenceportal_demo.util.DataDictionary;
import com.gardetia.hoperun.intelligenceportal_extends.recorddb.RecordManager;
import com.gardetia.pukou.R;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.utils.ToastUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthorityNetActivity extends BaseActivity implements View.OnClickListener{


    private RelativeLayout btn_left;

    private TextView text_title;

    private RelativeLayout unloginXml;

    private LinearLayout loginXml;

    private EditText edit_password;

    private Button btn_login;

    private Dialog loginDialog;

    private String appName,callBackScheme;

    private String dataInfo;

    private String schemeName;
    
    /**
     * Chosen once at class load by the static block from the build-variant checks, so
     * IpApplication must already exist before this class is first used; getAppInfo splits incoming
     * data on SchemeName + "://".
     */
    public static String SchemeName ="";
    
    private String name,mobile,idNumber;
    
    static {
		if(IpApplication.getInstance().isGaoChun()){
			SchemeName = "mygcAccredit";
		}
		else if(IpApplication.getInstance().isPuKou()){
			SchemeName = "mypkAccredit";
		}else{
			SchemeName ="mynjAccredit";
		}
	}

    /**
     * Per-field status values read from the payload keys mynjNameStatus, mynjMobileStatus and
     * mynjIdNumberStatus.
     */
    private String mynjNameStatus,mynjMobileStatus,mynjIdNumberStatus;

    public static final String VALUE_NECESSARY = "1";
    public static final String VALUE_OPTIONAL = "2";
    public static final String VALUE_NOTNECESSARY = "3";

    private PopupWindow serviceTipWindow;

    public static final String APPNAME="appName";
    public static final String CallBackScheme="callBackScheme";
    public static final String MynjNameStatus="mynjNameStatus";
    public static final String MynjMobileStatus="mynjMobileStatus";
    public static final String MynjIdNumberStatus="mynjIdNumberStatus";

    /**
     * Used both to decrypt the incoming payload and to encrypt the callback result, so the calling
     * app must use the same key.
     */
    public static final String AESPAS="AES_KEY_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authoritynet);

        initRes();
        setLinstener();
        
        // getAppInfo may already have called callback and finish on a bad request. finish only
        // schedules teardown, so the setup below still runs, possibly with appName null.
        getAppInfo();
        RecordManager.getInstance(this).add3PartLogin(appName);

        // A verified session (see booleanLogin) takes its user fields from IpApplication and skips
        // the password form.
        if (booleanLogin()) {
            name = IpApplication.getInstance().getUserName();
            mobile = IpApplication.getInstance().getTelPhone();
            idNumber = IpApplication.getInstance().getIdNumber();
            setAuthorityType(true);
        } else {
            setAuthorityType(false);
        }

        // Failures while loading the config list are printed and ignored, so the screen still
        // opens.
        try {
            ConfigMethod configMethod = ConfigMethod.getInstance(this);
            configMethod.loadConfigList(ConstConfig.getInstance().getConfigList(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True shows loginXml (the authorized view) and false shows unloginXml (the password form);
     * the title changes to match.
     */
    private void setAuthorityType(boolean isLogin) {
        if (isLogin) {
            text_title.setText("我的南京授权");
            unloginXml.setVisibility(View.GONE);
            loginXml.setVisibility(View.VISIBLE);
        } else {
            text_title.setText("登录-智慧南京");
            unloginXml.setVisibility(View.VISIBLE);
            loginXml.setVisibility(View.GONE);
        }
    }

    private void initRes() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(R.id.text_title);
        unloginXml = (RelativeLayout) findViewById(R.id.unloginXml);
        loginXml = (LinearLayout) findViewById(R.id.loginXml);
        edit_password = (EditText) findViewById(R.id.edit_password);
        btn_login = (Button) findViewById(R.id.btn_login);
    }

    private void setLinstener(){
        btn_left.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                callback(true, "", "", "");
                break;
            case R.id.btn_login:
                // The login name sent is the current user id from IpApplication, together with the
                // password typed into the form.
                sendLogin(IpApplication.getInstance().getCurUserId(), edit_password.getText().toString());
                break;
            default:
                break;
        }
    }

    private void callback(boolean isCancel,String name,String mobile,String idNumber) {
        String result;
        try {
            if (isCancel) {
                result = AesUtil.encrypt(URLEncoder.encode("mynjName=&mynjMobile=&mynjIdNumber=", "utf-8"), AESPAS);
                Uri uri = Uri.parse(callBackScheme + "://" + result);
                Intent in = new Intent(Intent.ACTION_VIEW, uri);
                in.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
            } else {
                result = AesUtil.encrypt(URLEncoder.encode("mynjName=" + name
                        + "&mynjMobile=" + mobile
                        + "&mynjIdNumber=" + idNumber, "utf-8"), AESPAS);
                Uri uri = Uri.parse(callBackScheme + "://" + result);
                Intent in = new Intent(Intent.ACTION_VIEW, uri);
                in.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        IpApplication.getInstance().exit();
    }


    /**
     * Returns true only when the real-name state is "0" and the user name is non-empty; state "2",
     * which other screens here set on logout, always gives false.
     */
    private boolean booleanLogin() {
        String usernameStr = IpApplication.getInstance().getUserName();
        String realNameState = IpApplication.getInstance().getRealNameState();
        if ("0".equals(realNameState)) {
            if (usernameStr != null && !"".equals(usernameStr)) {
                return true;
            }
        }
        return false;
    }

    private void getAppInfo() {
        schemeName = getIntent().getScheme();
        dataInfo = getIntent().getDataString();
        Intent intentAuthority = getIntent();
        if (intentAuthority.getBooleanExtra("reopen", false)) {
            schemeName = ConstRegister.getInstance(this).getAuthorityDataInfo();
            dataInfo = ConstRegister.getInstance(this).getAuthorityDataInfo();
        }

        try {
            String access_token = dataInfo.split(SchemeName + "://")[1];
            access_token = AesUtil.decryptCode(access_token, AESPAS);
            access_token = URLDecoder.decode(access_token, "utf-8");

            String[] datas = access_token.split("&");
            for (int i = 0; i < datas.length; i++) {
                if (datas[i].contains(APPNAME)) {
                    appName = datas[i].split("=")[1];
                } else if (datas[i].contains(CallBackScheme)) {
                    callBackScheme = datas[i].split("=")[1];
                } else if (datas[i].contains(MynjNameStatus)) {
                    mynjNameStatus = datas[i].split("=")[1];
                } else if (datas[i].contains(MynjMobileStatus)) {
                    mynjMobileStatus = datas[i].split("=")[1];
                } else if (datas[i].contains(MynjIdNumberStatus)) {
                    mynjIdNumberStatus = datas[i].split("=")[1];
                }
            }

            // A missing or unlisted callback scheme is answered with a cancel.
            if (!checkSchemeAuthority(callBackScheme)) {
                callback(true, "", "", "");
            }

        } catch (Exception e) {
            callback(true, "", "", "");
        }
    }

    /**
     * authLoginKey holds the allowed schemes separated by "|", escaped because split takes a
     * regex, and the match is exact. For example, "appa|appb" accepts "appb" but not "app". An
     * empty scheme or an empty list gives false.
     */
    private boolean checkSchemeAuthority(String scheme) {
        if (scheme == null || scheme.equals("")) return false;

        DataDictionary dataDictionary = DataDictionary.newInstance(this);
        String authLoginKey = dataDictionary.getDataDictionary("authLoginKey");
        if (authLoginKey == null || authLoginKey.equals("")) return false;

        String[] authLoginKeys = authLoginKey.split("\\|");
        for (int i = 0; i < authLoginKeys.length; i++) {
            if (scheme.equals(authLoginKeys[i])) {
                return true;
            }
        }
        return false;
    }


    /**
     * Sent as request 37 with loginType "7"; the loading dialog stays up until onPostHandle
     * dismisses it.
     */
    private void sendLogin(String name, String pass) {
        loginDialog = new LoadingDiaolog(this, "登录中...");
        loginDialog.show();
        Map<String, String> params = new HashMap<String, String>();

        params.put("loginName", name);
        params.put("password", pass);

        params.put("loginType", "7");

        new HttpManager(this, mHandler).httpRequest(37, params);
    }

    @Override
    protected void onPostHandle(int requestType, Object data, boolean success, int retCode) {
        // The super call runs first, then the dialog is dismissed for every reply, success or
        // failure.
        super.onPostHandle(requestType, data, success, retCode);
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        if (success) {
            switch (requestType) {
                case 37:

                    JSONObject jsonObject = (JSONObject) data;
                    String retMessage = jsonObject.optString("retMessage");
                    // In single-demo mode, a reply whose data_type_cache is 2 is dropped; optInt
                    // defaults to -1, so replies without that key go on.
                    if (IpApplication.getInstance().isSingleDemo()) {
                        String userMsg = jsonObject.optInt("data_type_cache", -1) + "";
                        if (userMsg.equals("2")) {
                            return;
                        }
                    }

                    // Runs for every reply that gets this far, including rejected ones, before
                    // resultFlag is examined.
                    IpApplication.getInstance().setUserIdStr(IpApplication.getInstance().getCurUserId());

                    // optInt yields 0 when resultFlag is missing, which falls to the last branch:
                    // retMessage is shown if present, otherwise the generic login_other text.
                    int resultFlag = jsonObject.optInt("resultFlag");
                    if (resultFlag == 2) {
                        ToastUtils.makeText(this, getResources().getString(R.string.login_user_not), Toast.LENGTH_LONG).show();
                    }
                    else if (resultFlag == 3) {
                        ToastUtils.makeText(this, getResources().getString(R.string.login_password_not), Toast.LENGTH_LONG).show();
                    }
                    else if (resultFlag == 4) {
                        ToastUtils.makeText(this, getResources().getString(R.string.login_not_activated), Toast.LENGTH_LONG).show();
                    }
                    else if (resultFlag == 5) {
                        ToastUtils.makeText(this, getResources().getString(R.string.login_system_error), Toast.LENGTH_LONG).show();
                    }
                    else if (resultFlag == 1) {
                        // Success only stores the returned user fields and switches to the
                        // authorized view; the caller is not answered here.
                        intentAuthorityWebView(
                                 jsonObject.optString("userName"),
                                 jsonObject.optString("mobile"),
                                 jsonObject.optString("idNumber"));
                    }
                    else {
                        if (retMessage != null && !retMessage.equals("")) {
                            ToastUtils.makeText(this, retMessage, Toast.LENGTH_LONG).show();
                        } else {
                            ToastUtils.makeText(this, getResources().getString(R.string.login_other), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        } else {
            switch (requestType) {
                // A failed login reply shows nothing beyond the dismissed dialog; other request
                // types get the generic network error.
                case 37:
                    break;
                default:
                    NetworkUtils.showNetWorkError(this);
                    break;
            }
        }
    }

    private void intentAuthorityWebView(String name, String mobile, String idNumber) {
        this.name = name;
        this.mobile = mobile;
        this.idNumber = idNumber;
        setAuthorityType(true);
    }

    @Override
    public void onBackPressed() {
        // Back is a cancel: the caller receives empty fields and the app exits.
        callback(true, "", "", "");
    }

}
