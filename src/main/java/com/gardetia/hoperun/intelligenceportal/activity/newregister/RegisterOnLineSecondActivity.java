/*
 * Collects the identity details for one registration method, validates them and submits them to
 * the server, then opens the next registration screen when the server accepts them. The launching
 * intent's register_type decides everything: initRes picks the progress header, loadItem inflates
 * and binds one form, and onClick runs that form's check method and then its send method. Each
 * send method puts the form values into a map and calls HttpManager.httpRequest with a numeric
 * request type. The reply comes back through one of the two onPostHandle overloads, which switch
 * on that same number. Shared results are written to the ConstRegister singleton, and
 * waitForResult links the face-recognition callback to onResume.
 */
package com.gardetia.hoperun.intelligenceportal.activity.newregister;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.activity.newregister.alipay.AlipayEntity;
import com.gardetia.hoperun.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.gardetia.hoperun.intelligenceportal.alipay.AlipayUtils;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal.utils.CheckRule;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.hoperun.intelligenceportal.utils.OnClickUtil;
import com.gardetia.hoperun.intelligenceportal.utils.UtilSoftKeyBoard;
import com.gardetia.hoperun.intelligenceportal.utils.flow.FlowLine;
import com.gardetia.hoperun.intelligenceportal.utils.flow.FlowLineMessage;
import com.gardetia.hoperun.intelligenceportal.utils.register.RegisterType;
import com.gardetia.hoperun.intelligenceportal.utils.register.RegisterUtil;
import com.gardetia.hoperun.intelligenceportal.utils.tipdialog.TipDialog;
import com.gardetia.hoperun.intelligenceportal_demo.idckeyboard.IdcKeyboardUtil;
import com.gardetia.pukou.R;
import com.gardetia.pukou.activities.register.AuthResult;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ConfigManager;
import com.gardetia.pukou.views.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请完成信息页面
 *
 */
public class RegisterOnLineSecondActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Record id for this registration. Type 8 reads it from the intent, and the 100017 reply
     * overwrites it. It is then sent as userId by alipayHandler, as "id" in request 100013, and
     * passed on to the third screen.
     */
    private String id;
    private TextView text_title;
    private RelativeLayout btn_left;
    private TextView text_tips;
    private CheckBox checkbox;
    private TextView protocol;
    private TextView text_account_tip;
    private RelativeLayout relate;
    private SharedPreferences sp;
    /**
     * The account phone, ID, code and name fields are bound only in loadItem case 10. Other
     * registration types leave them null.
     */
    private EditText edit_account_phone;//手机号码
    private EditText edit_account_sfz;//身份证号码


    //请完善信息页面输入框
    private EditText edit_shebaoName;//姓名
    /**
     * Each group of form fields is bound only by its own loadItem case; these belong to case 0.
     * Fields of every other group stay null. A check or send method must therefore run only for
     * the registerType whose layout it reads.
     */
    private EditText edit_shebao;//社会保障卡号
    private EditText edit_shebao_password;// 社保卡密码
    private EditText edit_shebao_tel;// 手机号码

    //unicon 联通  yidong 移动  telecom 电信
    private EditText edit_chinaunicon_name;//姓名
    /**
     * The chinaunicon fields are bound in case 14 and the telecom fields in case 15. Their check
     * methods compare the phone prefix against uniconMobile or telecomMobile.
     */
    private EditText edit_chinaunicon_idnum;//身份证号
    private EditText edit_chinaunicon_tel;//手机号
    private EditText edit_telecom_name;//姓名
    private EditText edit_telecom_idnum;//身份证号
    private EditText edit_telecom_tel;//手机号


    /**
     * Bound in case 1. The ID number is passed through CheckRule.sfzToX before it goes into the
     * request.
     */
    private EditText edit_gjj_sfz;// 身份证号码
    private EditText edit_gjj_password;// 查询密码
    private EditText edit_gjj_tel;// 手机号码

    /**
     * Bound in case 2 and sent with bindType "2".
     */
    private EditText edit_tax;//  税务账号
    private EditText edit_tax_password;// 查询密码
    private EditText edit_tax_tel;// 手机号码

    /**
     * Bound in case 3. The household book number and ID go out under the keys hkbzh and sfzh with
     * bindType "6".
     */
    private EditText edit_house_num;//  户口簿号
    private EditText edit_house_sfz;// 身份证号码
    private EditText edit_house_tel;// 手机号码

    /**
     * Bound in case 4. checkTraffic requires edit_traffic_num, but sendRealname sends only the ID,
     * engine number and phone.
     */
    private EditText edit_traffic_sfz;// 身份证号码
    private EditText edit_traffic_num;// 车辆识别号
    private EditText edit_traffic_enginenum;// 发动机号
    private EditText edit_traffic_tel;// 手机号


    /**
     * Bound in case 5. edit_tel_num doubles as the SMS phone and registerTel.
     */
    private EditText edit_tel_sfz;// 身份证号码
    private EditText edit_tel_num;// 手机号
    private EditText edit_tel_password;// 密码

    /**
     * Bound in case 6 and sent with bindType "8".
     */
    private EditText edit_ciziten_num;//  市民卡号
    private EditText edit_ciziten_password;// 市民卡密码
    private EditText edit_citizen_tel;// 手机号


    /**
     * Bound in case 8. The phone is stored in shared preferences together with the ID number
     * before the request is sent.
     */
    private EditText edit_under_name;// 姓名
    private EditText edit_under_tel;// 手机号码
    private EditText edit_under_sfz;// 身份证号码

    /**
     * Bound in case 7. edit_nfc_card is hidden and never checked when nfcType is 0. The card
     * number actually sent is the one held by ConstRegister, not this field's text.
     */
    private EditText edit_nfc_card;//市民卡号
    private EditText edit_nfc_name;//姓名
    private EditText edit_nfc_sfz;//身份证号码
    private EditText edit_nfc_tel;//手机号
    private LinearLayout nfcline;

    /**
     * Bound in case 13. The card number is sent as cardNo in request 100030.
     */
    private EditText edit_unionpay_name;//姓名
    private EditText edit_unionpay_idnum;//身份证号
    private EditText edit_unionpay_tel;//手机号
    private EditText edit_unionpay_card;//银行卡号

    private EditText edit_account_code;//邀请码
    private EditText edit_account_name;//姓名
    /**
     * These three labels show the department picked in DepartmentInfoActivity. onActivityResult
     * fills one of them, according to the request code that started the picker.
     */
    private TextView edit_mobile_department;//下拉列表方式选择部门
    private TextView edit_zmxy_department;//下拉列表方式选择部门
    private TextView edit_alipay_department;//下拉列表方式选择部门
    /**
     * Bound in case 100 and read by checkMobile and sendOperator.
     */
    private EditText edit_mobile_name;//姓名
    private EditText edit_mobile_idnum;//身份证号
    private EditText edit_mobile_tel;//手机号
    private EditText edit_mobile_people;//推荐人
    /**
     * Bound in case 18, the face-recognition form. That case also wires the department picker to
     * DepartmentInfoResult_Zmxy.
     */
    private EditText edit_zmxy_name;//姓名
    private EditText edit_zmxy_idnum;//身份证号
    private EditText edit_zmxy_tel;//手机号
    private EditText edit_zmxy_people;//推荐人
    /**
     * Bound in case 16 and case 200. Case 200 binds only name, ID and phone, so the department
     * label and recommender field stay null for it.
     */
    private EditText edit_alipay_name;//姓名
    private EditText edit_alipay_idnum;//身份证号
    private EditText edit_alipay_tel;//手机号
    private EditText edit_alipay_people;//推荐人

    /**
     * Bound in case 17. checkYiDong matches the phone's prefix against yidongMobile.
     */
    private EditText edit_yidong_name;//姓名
    private EditText edit_yidong_idnum;//身份证号
    private EditText edit_yidong_tel;//手机号


    /**
     * Container that loadItem empties and then fills with the single inflated form for the current
     * type.
     */
    private LinearLayout linear_item;
    /**
     * Enabled and disabled by the agreement checkbox listener, so the next step is only clickable
     * while the agreement is ticked.
     */
    private Button btn_next;

    //请完善信息页面对应类型的动态界面
    private View vItem;

    /**
     * ID-number fields are registered with this helper in loadItem through addIdcEditText.
     */
    private IdcKeyboardUtil idcKeyboardUtil;
    /**
     * Read from the "register_type" extra, defaulting to 0. It selects the header in initRes, the
     * form in loadItem and the send branch in onClick, and it is forwarded to every next screen.
     */
    private int registerType;
    /**
     * Phone number captured by whichever send method ran last. It is forwarded as register_tel and
     * passed to IpApplication.setUserId.
     */
    private String registerTel;
    /**
     * The launching intent. It is kept so that the 100013 and 2617 handlers can read
     * underLinePicId from it later.
     */
    private Intent data;
    /**
     * Built in onCreate around the base class's mHandler. Every httpRequest call made here is
     * answered through one of the onPostHandle overloads.
     */
    private HttpManager httpManger;
    /**
     * From the "nfctype" extra. A value of 0 hides the NFC card field and skips the card checks; 1
     * makes them required.
     */
    private int nfcType;
    /**
     * Reset at the start of sendRealname and set only when a case's check passes. Request 500 is
     * sent only when it is true.
     */
    private boolean checkFlag = false;
    /**
     * Bind type sent as "bindType" by several requests and forwarded as register_bind_type. It
     * stays null for forms whose send method never sets it.
     */
    private String bindType;
    private PopupWindow tipWindow;
    /**
     * Each of these three holds three-digit prefixes joined by '#', for example "130#131".
     * isChinaUnion splits the string and compares the prefix exactly. They stay "" until the
     * matching loadItem case fills them.
     */
    private String uniconMobile = "";//联通手机号段，以#分隔
    private String telecomMobile = "";//电信手机号段，以#分隔
    private String yidongMobile = "";//移动手机号段，以#分隔
    /**
     * Value of the department chosen in DepartmentInfoActivity. It is shared by all three pickers,
     * so the last pick wins. It remains "" when nothing was picked.
     */
    private String departmentValue = "";

    /**
     * These three request codes must differ, because onActivityResult uses them to tell which
     * form's department label to update.
     */
    private static final int DepartmentInfoResult_Zmxy = 2000;
    private static final int DepartmentInfoResult_Alipay = 3000;
    private static final int DepartmentInfoResult_Mobile = 4000;

    // 支付宝
    private static final int SDK_AUTH_FLAG = 0;

    /**
     * Both are set in the 100116 handler. bizCode comes from the Alipay verify SDK's
     * ServiceFactory, and certifyId comes from the server reply; both go into the requestInfo sent
     * to startService.
     */
    private String bizCode;
    private String certifyId;
    /**
     * Set when face recognition reports that the result must be fetched later, either by the SDK
     * callback or by a returning URI with queryResult=true. onResume clears it and sends request
     * 100110 once.
     */
    private boolean waitForResult = false;

    /**
     * Receives the outcome of the auth started by AlipayEntity. Only SDK_AUTH_FLAG messages are
     * handled, and their obj must be an AuthResult. The memo, result and status are forwarded with
     * id as request 100018, whose success opens the third screen.
     */
    private Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    Map<String, String> map = new HashMap<>();
                    //调用接口，将从支付宝获取到的数据传给服务器
                    AuthResult authResult = (AuthResult) msg.obj;
                    map.put("memo", authResult.getMemo());
                    map.put("result", authResult.getResult());
                    map.put("resultStatus", authResult.getResultStatus());
                    map.put("userId", id);
                    map.put("t", VolleyUtil.getDate());
                    map.put("sign_type", "md5");
                    // The sign is computed over the map as it stands, which already holds t and
                    // sign_type. It is added last, so the sign value is never part of its own
                    // input.
                    map.put("sign", MD5.getMD5(ParamUtils.getSign(map)));
                    httpManger.httpRequest(100018, map);
                    break;
                }
            }
        }
    };

    /**
     * Reads the launch data before building the UI. register_type and nfctype must be in the
     * fields before initRes and loadItem run, because both branch on them. queryCertifyResult runs
     * first, but it only touches waitForResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_register_second);
        // 外部打开
        queryCertifyResult(getIntent());

        idcKeyboardUtil = new IdcKeyboardUtil(this);
        data = getIntent();
        sp = getSharedPreferences("spName", MODE_PRIVATE);
        // Global flag in IpApplication, set to true for the whole app when this screen is created.
        IpApplication.isRegister = true;//判断是否是注册系统
        registerType = data.getIntExtra("register_type", 0);
        nfcType = data.getIntExtra("nfctype", 0);
        httpManger = new HttpManager(RegisterOnLineSecondActivity.this, mHandler);
        initRes();
        loadItem();
    }

    /**
     * 初始化资源
     */
    private void initRes() {

        // Looks up the shared header views and picks the progress header for the type. It also
        // ties the next button to the agreement checkbox. Form fields are bound later, in
        // loadItem.
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_tips = (TextView) findViewById(R.id.text_tips);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        text_account_tip = (TextView) findViewById(R.id.text_account_tip);
        protocol = (TextView) findViewById(R.id.protocol);
        protocol.setText(RegisterUtil.getRegisterDeal());
        linear_item = (LinearLayout) findViewById(R.id.linear_item);
        btn_next = (Button) findViewById(R.id.btn_next);
        relate = (RelativeLayout) findViewById(R.id.relate);

        // FlowLine.getView receives the step values as written. Types 8, and 7 with a non-zero
        // nfcType, pass 2 as the second value; every other branch passes 1. The message set comes
        // from FlowLineMessage, chosen by type.
        if (registerType == 8) {
            // id is read from the intent only for type 8. For type 16 it is filled later from the
            // 100017 reply.
            id = data.getStringExtra("id");
            relate.addView(FlowLine.getView(this, 3, 2, FlowLineMessage.getInstance().getUnderRegisterMessage()));
        } else if (registerType == 7) {
            if (nfcType == 0) {
                relate.addView(FlowLine.getView(this, 3, 1, FlowLineMessage.getInstance().getNFCMessage()));
            } else {
                relate.addView(FlowLine.getView(this, 3, 2, FlowLineMessage.getInstance().getNFCMessage()));
            }
        } else if (registerType == 10) {
            relate.addView(FlowLine.getView(this, 3, 1, FlowLineMessage.getInstance().getActAccount()));
        } else if (registerType == 14 || registerType == 15
                || registerType == 13 || registerType == 16
                || registerType == 17 || registerType == 200) {
            relate.addView(FlowLine.getView(this, 3, 1, FlowLineMessage.getInstance().getChinaUniconMessage()));
        } else {
            relate.addView(FlowLine.getView(this, 3, 1, FlowLineMessage.getInstance().getRegisterMessage()));
        }
        btn_next.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        protocol.setOnClickListener(this);

        //注册协议
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The next button's enabled state mirrors the checkbox on every change. The check
                // methods still test checkbox.isChecked before allowing a submit.
                if (isChecked) {
                    btn_next.setEnabled(true);
                } else {
                    btn_next.setEnabled(false);
                }
            }
        });
    }

    /**
     * 加载请完善信息页面对应的类型的布局文件
     */
    private void loadItem() {
        // Each case sets the title and tips, replaces linear_item's content with that type's
        // layout, and binds its fields. It also registers ID fields with the ID keyboard and
        // focuses the first field. A type with no case, such as 9, leaves the container unchanged
        // and binds nothing.
        switch (registerType) {
            case 0: {
                // The title list from RegisterType is indexed by registerType, so this works only
                // for types that have an entry in that list.
                text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
                // The resource text uses "##" to mark four segments. Example: "AA##BB##CC##DD"
                // displays as "AABBCCDD". The second segment is coloured over [2,4), and the
                // fourth is coloured and clickable over [6,8). The string needs at least four
                // segments, or splitStrings[3] is out of range.
                String removeEnterStr = getResources().getString(R.string.register_tips_shebao);
                String replaceAllStr = removeEnterStr.replace("##", "");
                String[] splitStrings = removeEnterStr.split("##");
                SpannableString spannable = new SpannableString(replaceAllStr);
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_fast)),
                        splitStrings[0].length(),
                        splitStrings[0].length() + splitStrings[1].length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Clicking the fourth segment opens WebViewLoadActivity with a fixed title and the
                // key key_socail_register_help.
                spannable.setSpan(new IntentSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RegisterOnLineSecondActivity.this, WebViewLoadActivity.class);
                        intent.putExtra("WEBVIEW_TITLE", "社保注册注意事项");
                        intent.putExtra("WEBVIEW_KEY", "key_socail_register_help");
                        startActivity(intent);
                    }
                }),
                        splitStrings[0].length() + splitStrings[1].length() + splitStrings[2].length(),
                        splitStrings[0].length() + splitStrings[1].length() + splitStrings[2].length() + splitStrings[3].length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_fast)),
                        splitStrings[0].length() + splitStrings[1].length() + splitStrings[2].length(),
                        splitStrings[0].length() + splitStrings[1].length() + splitStrings[2].length() + splitStrings[3].length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod makes the TextView pass touches to the ClickableSpan; without
                // it the IntentSpan would never fire.
                text_tips.setMovementMethod(LinkMovementMethod.getInstance());
                text_tips.setText(spannable);

                // The account tip line is hidden for every form except the invitation-code form in
                // case 10.
                text_account_tip.setVisibility(View.GONE);
                vItem = LayoutInflater.from(this).inflate(R.layout.register_item_shebao, null);
                linear_item.removeAllViews();
                linear_item.addView(vItem);
                edit_shebaoName = (EditText) vItem.findViewById(R.id.edit_shebaoName);
                edit_shebao = (EditText) vItem.findViewById(R.id.edit_shebao);
                edit_shebao_password = (EditText) vItem.findViewById(R.id.edit_shebao_password);
                edit_shebao_tel = (EditText) vItem.findViewById(R.id.edit_shebao_tel);
                // Focuses the name field and opens the soft keyboard on it.
                getFocus(edit_shebaoName);
                break;
            }
            case 1:
                text_account_tip.setVisibility(View.GONE);
                text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
                text_tips.setText(getResources().getString(R.string.register_tips_gongjijin));
                vItem = LayoutInflater.from(this).inflate(R.layout.register_item_gongjijin, null);
                linear_item.removeAllViews();
                linear_item.addView(vItem);
                edit_gjj_sfz = (EditText) vItem.findViewById(R.id.edit_gjj_sfz);
                // The gjj ID field gets the ID keyboard. The house, traffic, tel, nfc, under,
                // unionpay, carrier, alipay, zmxy, account and mobile forms do the same for their
                // ID fields.
                idcKeyboardUtil.addIdcEditText(edit_gjj_sfz);
                edit_gjj_tel = (EditText) vItem.findViewById(R.id.edit_gjj_tel);
                edit_gjj_password = (EditText) vItem.findViewById(R.id.edit_gjj_password);
                getFocus(edit_gjj_sfz);
                break;
            case 2:
                text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
                text_tips.setText(getResources().getString(R.string.register_tips_tax));
                vItem = LayoutInflater.from(this).inflate(R.layout.register_item_tax, null);
                linear_item.removeAllViews();
                linear_item.addView(vItem);
                edit_tax = (EditText) vItem.findViewById(R.id.edit_tax);
                edit_tax_password = (EditText) vItem.findViewById(R.id.edit_tax_password);
                edit_tax_tel = (EditText) vItem.findViewById(R.id.edit_tax_tel);
                getFocus(edit_tax);
                break;
            case 3:
                text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
                text_tips.setText(getResources().getString(R.string.register_tips_housebook));
                vItem = LayoutInflater.from(this).inflate(R.layout.register_item_housebook, null);
                linear_item.removeAllViews();
                linear_item.addView(vItem);
                edit_house_num = (EditText) vItem.findViewById(R.id.edit_house_num);
                edit_house_sfz = (EditText) vItem.findViewById(R.id.edit_house_sfz);
                idcKeyboardUtil.addIdcEditText(edit_house_sfz);
                edit_house_tel = (EditText) vItem.findViewById(R.id.edit_house_tel);
                getFocus(edit_house_num);
                break;
            case 4:
                text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
                text_tips.setText(getResources().getString(R.string.register_tips_traffic));
                vItem = LayoutInflater.from(this).inflate(R.layout.register_item_cheliang, null);
                linear_item.removeAllViews();
                linear_item.addView(vItem);
                edit_traffic_sfz = (EditText) vItem.findViewById(R.id.edit_traffic_sfz);
                idcKeyboardUtil.addIdcEditText(edit_traffic_sfz);
                edit_traffic_num = (EditText) vItem.findViewById(R.id.edit_traffic_num);
                edit_traffic_enginenum = (EditText) vItem.findViewById(R.id.edit_traffic_enginenum);
                edit_traffic_tel = (EditText) vItem.findViewById(R.id.edit_traffic_tel);
                getFocus(edit_traffic_sfz);
                break;
            case 5:
                text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
                text_tips.setText(getResources().getString(R.string.register_tips_tel));
                vItem = LayoutInflater.from(this).inflate(R.layout.register_item_tel, null);
                linear_item.removeAllViews();
                linear_item.addView(vItem);
                edit_tel_sfz = (EditText) vItem.findViewById(R.id.edit_tel_sfz);
                idcKeyboardUtil.addIdcEditText(edit_tel_sfz);
                edit_tel_num = (EditText) vItem.findViewById(R.id.edit_tel_num);
                edit_tel_password = (EditText) vItem.findViewById(R.id.edit_tel_password);
                getFocus(edit_tel_sfz);
                break;
            case 6:
                text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
                text_tips.setText(getResources().getString(R.string.register_tips_citizen));
                vItem = LayoutInflater.from(this).inflate(R.layout.register_item_ciziten, null);
                linear_item.removeAllViews();
                linear_item.addView(vItem);
                edit_ciziten_num = (EditText) vItem.findViewById(R.id.edit_ciziten_num);
                edit_ciziten_password = (EditText) vItem.findViewById(R.id.edit_ciziten_password);
                edit_citizen_tel = (EditText) vItem.findViewById(R.id.edit_citizen_tel);
                getFocus(edit_ciziten_num);
                break;
            case 7:
                // The title depends on nfcType: 0 shows the NFC verification title, and any other
                // value shows the card binding title.
                if (nfcType == 0) {
                    text_title.setText("市民卡NFC认证");
                } else {
                    text_title.setText("市民卡绑定");
                }
                text_account_tip.setVisibility(View.GONE);
                text_tips.setText(getResources().getString(R.string.register_tips_nfc));
                vItem = LayoutInflater.from(this).inflate(R.layout.register_item_nfc, null);
                linear_item.removeAllViews();
                linear_item.addView(vItem);
                nfcline = (LinearLayout) vItem.findViewById(R.id.nfcline);
                edit_nfc_card = (EditText) vItem.findViewById(R.id.edit_nfc_card);
                edit_nfc_name = (EditText) vItem.findViewById(R.id.edit_nfc_name);
                edit_nfc_sfz = (EditText) vItem.findViewById(R.id.edit_nfc_sfz);
                edit_nfc_tel = (EditText) vItem.findViewById(R.id.edit_nfc_tel);
                idcKeyboardUtil.addIdcEditText(edit_nfc_sfz);
                // With nfcType 0, the card field is hidden and checkNFC never looks at it.
                if (nfcType == 0) {
                    edit_nfc_card.setVisibility(View.GONE);
                }
                nfcline.setVisibility(View.VISIBLE);
                getFocus(edit_nfc_name);
                break;
            case 8:
                text_account_tip.setVisibility(View.GONE);
                text_title.setText("手持身份证照片认证");
                text_tips.setText(getResources().getString(R.string.register_tips_fast));
                vItem = LayoutInflater.from(this).inflate(R.layout.register_item_underline, null);
                linear_item.removeAllViews();
                linear_item.addView(vItem);
                edit_under_tel = (EditText) vItem.findViewById(R.id.edit_under_tel);
                edit_under_sfz = (EditText) vItem.findViewById(R.id.edit_under_sfz);
                edit_under_name = (EditText) vItem.findViewById(R.id.edit_under_name);
                idcKeyboardUtil.addIdcEditText(edit_under_sfz);
                getFocus(edit_under_name);
                break;
            case 13: {
                text_title.setText(getResources().getString(R.string.register_unionpay));
                String tips = getResources().getString(R.string.register_tips_unionpay);
                // The tip's highlight is the text between the full-width brackets. Example: for
                // "ab（cd）ef", splitAtOpen[0] is "ab", so the start is 2+1=3. splitAtClose[0] is
                // "ab（cd", so the end is 5, and the span covers "cd". The text needs both
                // brackets.
                String[] splitAtOpen = tips.split("（");
                String[] splitAtClose = tips.split("）");
                SpannableString spannable = new SpannableString(tips);
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_fast)),
                        splitAtOpen[0].length() + 1,
                        splitAtClose[0].length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The bracketed text is both coloured and clickable. A click opens
                // RegisterBankListActivity.
                spannable.setSpan(new IntentSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(RegisterOnLineSecondActivity.this, RegisterBankListActivity.class));
                    }
                }),
                        splitAtOpen[0].length() + 1,
                        splitAtClose[0].length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text_tips.setMovementMethod(LinkMovementMethod.getInstance());
                text_tips.setText(spannable);

                vItem = LayoutInflater.from(this).inflate(R.layout.register_item_unionpay, null);
                text_account_tip.setVisibility(View.GONE);
                linear_item.removeAllViews();
                linear_item.addView(vItem);
                edit_unionpay_name = (EditText) vItem.findViewById(R.id.edit_unionpay_name);
                edit_unionpay_idnum = (EditText) vItem.findViewById(R.id.edit_unionpay_idnum);
                edit_unionpay_tel = (EditText) vItem.findViewById(R.id.edit_unionpay_tel);
                edit_unionpay_card = (EditText) vItem.findViewById(R.id.edit_unionpay_card);
                idcKeyboardUtil.addIdcEditText(edit_unionpay_idnum);
                getFocus(edit_unionpay_name);
                break;
            }
            // The tip comes from config key lian_tong_tips when its value is non-null. Otherwise
            // it is built from register_tips_chinaunicon with the mobile_auth_haoduan segments, or
            // with a built-in list when that key is missing or null.
            case 14: {
                text_title.setText("联通实名认证");
                String tips = "";

                if (IpApplication.configMap.containsKey("lian_tong_tips")) {
                    if (IpApplication.configMap.get("lian_tong_tips").getValue() != null) {
                        tips = IpApplication.configMap.get("lian_tong_tips").getValue();
                    } else {
                        if (IpApplication.configMap.containsKey("mobile_auth_haoduan")) {
                            if (IpApplication.configMap.get("mobile_auth_haoduan").getValue() != null) {
                                uniconMobile = IpApplication.configMap.get("mobile_auth_haoduan").getValue();
                                // The '#' separators are turned into full-width commas for display
                                // only. uniconMobile keeps the '#' form that isChinaUnion splits
                                // on.
                                tips = getResources().getString(R.string.register_tips_chinaunicon, uniconMobile.replaceAll("#", "，"));
                            } else {
                                tips = getResources().getString(R.string.register_tips_chinaunicon, "130，131，132，155，156，186，145，176");
                            }
                        } else {
                            tips = getResources().getString(R.string.register_tips_chinaunicon, "130，131，132，155，156，186，145，176");
                        }
                    }
                } else {
                    if (IpApplication.configMap.containsKey("mobile_auth_haoduan")) {
                        if (IpApplication.configMap.get("mobile_auth_haoduan").getValue() != null) {
                            uniconMobile = IpApplication.configMap.get("mobile_auth_haoduan").getValue();
                            tips = getResources().getString(R.string.register_tips_chinaunicon, uniconMobile.replaceAll("#", "，"));
                        } else {
                            tips = getResources().getString(R.string.register_tips_chinaunicon, "130，131，132，155，156，186，145，176");
                        }
                    } else {
                        tips = getResources().getString(R.string.register_tips_chinaunicon, "130，131，132，155，156，186，145，176");
                    }
                }

                //获取联通号段
                if (IpApplication.configMap.containsKey("mobile_auth_haoduan")) {
                    if (IpApplication.configMap.get("mobile_auth_haoduan").getValue() != null) {
                        uniconMobile = IpApplication.configMap.get("mobile_auth_haoduan").getValue();
                    } else {
                        uniconMobile = "130#131#132#155#156#186#145#176";
                    }
                } else {
                    uniconMobile = "130#131#132#155#156#186#145#176";
                }

                // An optional "##" pair marks one highlighted stretch. Example: "x##yy##z" shows
                // "xyyz" with [1,3) coloured. With no marker, the split has one part and no span
                // is set.
                String[] strings = tips.split("##");
                String replaceString = tips.replaceAll("##", "");
                SpannableString spannable = new SpannableString(replaceString);
                if (strings.length >= 2) {
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_fast)),
                            strings[0].length(),
                            strings[0].length() + strings[1].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                text_tips.setText(spannable);


                vItem = LayoutInflater.from(this).inflate(R.layout.register_item_unicon, null);
                text_account_tip.setVisibility(View.GONE);
                linear_item.removeAllViews();
                linear_item.addView(vItem);
                edit_chinaunicon_name = (EditText) vItem.findViewById(R.id.edit_chinaunicon_name);
                edit_chinaunicon_idnum = (EditText) vItem.findViewById(R.id.edit_chinaunicon_idnum);
                edit_chinaunicon_tel = (EditText) vItem.findViewById(R.id.edit_chinaunicon_tel);
                idcKeyboardUtil.addIdcEditText(edit_chinaunicon_idnum);
                getFocus(edit_chinaunicon_name);
                break;
            }
            case 15: {

                text_title.setText("电信实名认证");
                String textTips = "";

                // Same steps as case 14, with keys dian_xin_tips and mobile_dianxin_haoduan. The
                // segments are kept in telecomMobile, which checkTelecom reads.
                if (IpApplication.configMap.containsKey("dian_xin_tips")) {
                    if (IpApplication.configMap.get("dian_xin_tips").getValue() != null) {
                        textTips = IpApplication.configMap.get("dian_xin_tips").getValue();
                    } else {
                        if (IpApplication.configMap.containsKey("mobile_dianxin_haoduan")) {
                            if (IpApplication.configMap.get("mobile_dianxin_haoduan").getValue() != null) {
                                telecomMobile = IpApplication.configMap.get("mobile_dianxin_haoduan").getValue();
                                textTips = getResources().getString(R.string.register_tips_telecom, telecomMobile.replaceAll("#", "，"));
                            } else {
                                textTips = getResources().getString(R.string.register_tips_telecom, "177，189，181，180，153，133");
                            }
                        } else {
                            textTips = getResources().getString(R.string.register_tips_telecom, "177，189，181，180，153，133");
                        }
                    }
                } else {
                    if (IpApplication.configMap.containsKey("mobile_dianxin_haoduan")) {
                        if (IpApplication.configMap.get("mobile_dianxin_haoduan").getValue() != null) {
                            telecomMobile = IpApplication.configMap.get("mobile_dianxin_haoduan").getValue();
                            textTips = getResources().getString(R.string.register_tips_telecom, telecomMobile.replaceAll("#", "，"));
                        } else {
                            textTips = getResources().getString(R.string.register_tips_telecom, "177，189，181，180，153，133");
                        }
                    } else {
                        textTips = getResources().getString(R.string.register_tips_telecom, "177，189，181，180，153，133");
                    }
                }

                //获取电信号段
                if (IpApplication.configMap.containsKey("mobile_dianxin_haoduan")) {
                    if (IpApplication.configMap.get("mobile_dianxin_haoduan").getValue() != null) {
                        telecomMobile = IpApplication.configMap.get("mobile_dianxin_haoduan").getValue();
                    } else {
                        telecomMobile = "177#189#181#180#153#133";
                    }
                } else {
                    telecomMobile = "177#189#181#180#153#133";
                }


                // As in case 14, the first "##"-delimited stretch of textTips is coloured, but
                // only when at least two parts exist.
                String[] splitStrings = textTips.split("##");
                String replaceAllString = textTips.replaceAll("##", "");
                SpannableString spannableString = new SpannableString(replaceAllString);
                if (splitStrings.length >= 2) {
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_fast)),
                            splitStrings[0].length(),
                            splitStrings[0].length() + splitStrings[1].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                text_tips.setText(spannableString);

                vItem = LayoutInflater.from(this).inflate(R.layout.register_item_telecom, null);
                text_account_tip.setVisibility(View.GONE);
                linear_item.removeAllViews();
                linear_item.addView(vItem);
                edit_telecom_name = (EditText) vItem.findViewById(R.id.edit_telecom_name);
                edit_telecom_idnum = (EditText) vItem.findViewById(R.id.edit_telecom_idnum);
                edit_telecom_tel = (EditText) vItem.findViewById(R.id.edit_telecom_tel);
                idcKeyboardUtil.addIdcEditText(edit_telecom_idnum);
                getFocus(edit_telecom_name);
                break;
            }
            case 16: {
                text_title.setText("支付宝实名认证");
                // The resource tip is shown unless config key alipay_reg_tips has a non-null
                // value.
                String removeEnter = getResources().getString(R.string.register_tips_alipay);

                if (IpApplication.configMap.containsKey("alipay_reg_tips")) {
                    if (IpApplication.configMap.get("alipay_reg_tips").getValue() != null) {
                        removeEnter = IpApplication.configMap.get("alipay_reg_tips").getValue();
                    }
                }
                text_tips.setText(removeEnter);
                vItem = LayoutInflater.from(this).inflate(R.layout.register_item_alipay, null);
                text_account_tip.setVisibility(View.GONE);
                linear_item.removeAllViews();
                linear_item.addView(vItem);
                edit_alipay_name = (EditText) vItem.findViewById(R.id.edit_alipay_name);
                edit_alipay_idnum = (EditText) vItem.findViewById(R.id.edit_alipay_idnum);
                edit_alipay_tel = (EditText) vItem.findViewById(R.id.edit_alipay_tel);
                edit_alipay_department = (TextView) vItem.findViewById(R.id.tv_department);
                edit_alipay_people = (EditText) vItem.findViewById(R.id.edit_alipay_people);
                idcKeyboardUtil.addIdcEditText(edit_alipay_idnum);
                getFocus(edit_alipay_name);
                // Opens DepartmentInfoActivity for a result. onActivityResult writes the chosen
                // value into departmentValue and the text into edit_alipay_department.
                edit_alipay_department.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RegisterOnLineSecondActivity.this, DepartmentInfoActivity.class);
                        startActivityForResult(intent, DepartmentInfoResult_Alipay);
                    }
                });
                break;
            }
            case 18: {
                text_title.setText("人脸识别认证");
                String zmxyStr = "";

                // The tip stays "" unless config key faceRec_reg_tips has a non-null value.
                if (IpApplication.configMap.containsKey("faceRec_reg_tips")) {
                    if (IpApplication.configMap.get("faceRec_reg_tips").getValue() != null) {
                        zmxyStr = IpApplication.configMap.get("faceRec_reg_tips").getValue();
                    }
                }

                text_tips.setText(zmxyStr);
                vItem = LayoutInflater.from(this).inflate(R.layout.register_item_zmxy, null);
                text_account_tip.setVisibility(View.GONE);
                linear_item.removeAllViews();
                linear_item.addView(vItem);
                edit_zmxy_name = (EditText) vItem.findViewById(R.id.edit_zmxy_name);
                edit_zmxy_idnum = (EditText) vItem.findViewById(R.id.edit_zmxy_idnum);
                edit_zmxy_tel = (EditText) vItem.findViewById(R.id.edit_zmxy_tel);
                edit_zmxy_department = (TextView) vItem.findViewById(R.id.tv_department);
                edit_zmxy_people = (EditText) vItem.findViewById(R.id.edit_zmxy_people);
                idcKeyboardUtil.addIdcEditText(edit_zmxy_idnum);
                getFocus(edit_zmxy_name);

                // The face flow depends on the Alipay app. If AlipayUtils finds it missing, a
                // one-button dialog is shown whose only button finishes this screen.
                if (!AlipayUtils.getInstance().hasApplication(RegisterOnLineSecondActivity.this)) {
                    TipDialog.getInstance().TipOneClick(RegisterOnLineSecondActivity.this, getResources().getString(R.string.register_zmxy_uninstall), "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                edit_zmxy_department.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RegisterOnLineSecondActivity.this, DepartmentInfoActivity.class);
                        startActivityForResult(intent, DepartmentInfoResult_Zmxy);
                    }
                });
                break;
            }
            case 17: {
                text_title.setText("移动实名认证");

                String yidongTips = "";
                // The string resource gives the default segments. When yidong_auth_haoduan is
                // absent or null, both the tip and checkYiDong fall back to them.
                yidongMobile = getResources().getString(R.string.yidong_mobile_haoduan);

                if (IpApplication.configMap.containsKey("yidong_china_tips")) {
                    if (IpApplication.configMap.get("yidong_china_tips").getValue() != null) {
                        yidongTips = IpApplication.configMap.get("yidong_china_tips").getValue();
                    } else {
                        if (IpApplication.configMap.containsKey("yidong_auth_haoduan")) {
                            if (IpApplication.configMap.get("yidong_auth_haoduan").getValue() != null) {
                                yidongMobile = IpApplication.configMap.get("yidong_auth_haoduan").getValue();
                                yidongTips = getResources().getString(R.string.register_tips_yidong, yidongMobile.replaceAll("#", "，"));
                            } else {
                                yidongTips = getResources().getString(R.string.register_tips_yidong, yidongMobile.replaceAll("#", "，"));
                            }
                        } else {
                            yidongTips = getResources().getString(R.string.register_tips_yidong, yidongMobile.replaceAll("#", "，"));
                        }
                    }
                } else {
                    if (IpApplication.configMap.containsKey("yidong_auth_haoduan")) {
                        if (IpApplication.configMap.get("yidong_auth_haoduan").getValue() != null) {
                            yidongMobile = IpApplication.configMap.get("yidong_auth_haoduan").getValue();
                            yidongTips = getResources().getString(R.string.register_tips_yidong, yidongMobile.replaceAll("#", "，"));
                        } else {
                            yidongTips = getResources().getString(R.string.register_tips_yidong, yidongMobile.replaceAll("#", "，"));
                        }
                    } else {
                        yidongTips = getResources().getString(R.string.register_tips_yidong, yidongMobile.replaceAll("#", "，"));
                    }
                }

                // yidongMobile is refreshed from config, apart from the tip branch, so a custom
                // yidong_china_tips text does not leave validation on stale segments.
                if (IpApplication.configMap.containsKey("yidong_auth_haoduan")) {
                    if (IpApplication.configMap.get("yidong_auth_haoduan").getValue() != null) {
                        yidongMobile = IpApplication.configMap.get("yidong_auth_haoduan").getValue();
                    }
                }

                // As in the other carrier cases, the first "##"-delimited stretch is coloured only
                // when the split yields at least two parts.
                String[] yidongTipStrings = yidongTips.split("##");
                String replaceAllYidongStrings = yidongTips.replaceAll("##", "");
                SpannableString yidongSpSpannableString = new SpannableString(replaceAllYidongStrings);
                if (yidongTipStrings.length >= 2) {
                    yidongSpSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_fast)),
                            yidongTipStrings[0].length(),
                            yidongTipStrings[0].length() + yidongTipStrings[1].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                text_tips.setText(yidongSpSpannableString);

                vItem = LayoutInflater.from(this).inflate(R.layout.register_item_yidong, null);
                text_account_tip.setVisibility(View.GONE);
                linear_item.removeAllViews();
                linear_item.addView(vItem);
                edit_yidong_name = (EditText) vItem.findViewById(R.id.edit_yidong_name);
                edit_yidong_idnum = (EditText) vItem.findViewById(R.id.edit_yidong_idnum);
                edit_yidong_tel = (EditText) vItem.findViewById(R.id.edit_yidong_tel);
                idcKeyboardUtil.addIdcEditText(edit_yidong_idnum);
                getFocus(edit_yidong_name);
                break;
            }
            case 10:
                text_title.setText("邀请码认证");
                text_tips.setText(getResources().getString(R.string.register_tips_account));
                vItem = LayoutInflater.from(this).inflate(R.layout.register_item_accountact, null);
                // Case 10 is the only form that shows text_account_tip. Focus starts on the
                // invitation code rather than the name.
                text_account_tip.setVisibility(View.VISIBLE);
                linear_item.removeAllViews();
                linear_item.addView(vItem);
                edit_account_phone = (EditText) vItem.findViewById(R.id.edit_account_phone);
                edit_account_sfz = (EditText) vItem.findViewById(R.id.edit_account_sfz);
                edit_account_code = (EditText) vItem.findViewById(R.id.edit_account_code);
                edit_account_name = (EditText) vItem.findViewById(R.id.edit_account_name);

                idcKeyboardUtil.addIdcEditText(edit_account_sfz);
                getFocus(edit_account_code);
                // Adds the focus listener that pulls focus back to an empty invitation-code field.
                loseAccountFoucsListener();
                break;
            case 100: {
                text_title.setText(getResources().getString(R.string.register_operator));
                yidongMobile = getResources().getString(R.string.yidong_mobile_haoduan);
                String yidongTipTest = "";
                // The tip comes from ConfigManager key mobileReg_tips, with each literal
                // backslash-n turned into a real line break. The resource text
                // register_tips_mobile is used when the key is missing or null.
                if (ConfigManager.haveConfig(RegisterOnLineSecondActivity.this, "mobileReg_tips")) {
                    if (ConfigManager.getConfig(RegisterOnLineSecondActivity.this, "mobileReg_tips") != null) {
                        yidongTipTest = ConfigManager.getConfig(RegisterOnLineSecondActivity.this, "mobileReg_tips").replace("\\n", "\n");
                    } else {
                        yidongTipTest = getResources().getString(R.string.register_tips_mobile);
                    }
                } else {
                    yidongTipTest = getResources().getString(R.string.register_tips_mobile);
                }
                String[] splitStr = yidongTipTest.split("##");
                String replaceAllSign = yidongTipTest.replaceAll("##", "");
                SpannableString spannableText = new SpannableString(replaceAllSign);
                // Six "##" segments give three coloured stretches, at the odd indexes 1, 3 and 5.
                // Example: "a##b##c##d##e##f" shows "abcdef" and colours [1,2), [3,4) and [5,6).
                // With fewer than six parts, nothing is coloured.
                if (splitStr.length >= 6) {
                    spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_fast)),
                            splitStr[0].length(),
                            splitStr[0].length() + splitStr[1].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_fast)),
                            splitStr[0].length() + splitStr[1].length() + splitStr[2].length(),
                            splitStr[0].length() + splitStr[1].length() + splitStr[2].length() + splitStr[3].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_fast)),
                            splitStr[0].length() + splitStr[1].length() + splitStr[2].length() + splitStr[3].length() + splitStr[4].length(),
                            splitStr[0].length() + splitStr[1].length() + splitStr[2].length() + splitStr[3].length() + splitStr[4].length() + splitStr[5].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                text_tips.setText(spannableText);
                vItem = LayoutInflater.from(this).inflate(R.layout.register_item_mobile, null);
                text_account_tip.setVisibility(View.GONE);
                linear_item.removeAllViews();
                linear_item.addView(vItem);
                edit_mobile_name = (EditText) vItem.findViewById(R.id.edit_mobile_name);
                edit_mobile_idnum = (EditText) vItem.findViewById(R.id.edit_mobile_idnum);
                edit_mobile_tel = (EditText) vItem.findViewById(R.id.edit_mobile_tel);
                edit_mobile_department = (TextView) vItem.findViewById(R.id.tv_department);
                edit_mobile_people = (EditText) vItem.findViewById(R.id.edit_mobile_people);
                idcKeyboardUtil.addIdcEditText(edit_mobile_idnum);
                getFocus(edit_mobile_name);
                // Department picks for this form come back under DepartmentInfoResult_Mobile and
                // are sent by sendOperator.
                edit_mobile_department.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RegisterOnLineSecondActivity.this, DepartmentInfoActivity.class);
                        startActivityForResult(intent, DepartmentInfoResult_Mobile);
                    }
                });
                break;
            }
            case 200: {
                // Type 200 reuses the alipay layout and tip logic but binds no department picker
                // or recommender. onClick has no branch for it, so next falls through to
                // sendRealname, which has no case for 200.
                text_title.setText(getResources().getString(R.string.register_operator));
                String operatorTips = getResources().getString(R.string.register_tips_alipay);
                if (IpApplication.configMap.containsKey("alipay_reg_tips")
                        && IpApplication.configMap.get("alipay_reg_tips").getValue() != null) {
                    operatorTips = IpApplication.configMap.get("alipay_reg_tips").getValue();
                }
                text_tips.setText(operatorTips);
                vItem = LayoutInflater.from(this).inflate(R.layout.register_item_alipay, null);
                text_account_tip.setVisibility(View.GONE);
                linear_item.removeAllViews();
                linear_item.addView(vItem);
                edit_alipay_name = (EditText) vItem.findViewById(R.id.edit_alipay_name);
                edit_alipay_idnum = (EditText) vItem.findViewById(R.id.edit_alipay_idnum);
                edit_alipay_tel = (EditText) vItem.findViewById(R.id.edit_alipay_tel);
                idcKeyboardUtil.addIdcEditText(edit_alipay_idnum);
                getFocus(edit_alipay_name);
                break;
            }
            default:
                break;
        }

    }

    /**
     * Handles a new intent delivered to the existing instance, such as a return through a URI
     * after face recognition. It only arms waitForResult; onResume, which follows, sends the
     * query.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 外部打开
        queryCertifyResult(intent);
    }

    /**
     * Clearing the flag before the request means a later resume does not query again. The id comes
     * from ConstRegister, where the 100116 handler stored it before starting the SDK.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 判断waitForResult，是否需要调用后台查询认证结果
        if (waitForResult) {
            waitForResult = false;
            alipayCertifyCallback(ConstRegister.getInstance(this).getId());
        }
    }

    /**
     * 刷脸之后的回调
     */
    protected void queryCertifyResult(Intent intent) {
        // Only a URI whose queryResult parameter is exactly "true" sets the flag. A missing
        // intent, missing data or any other value leaves it unchanged, and this method never
        // clears it.
        if (intent == null) {
            return;
        }

        Uri data = intent.getData();
        if (data == null) {
            return;
        }

        // queryResult为true时，回到本页面后查询认证结果
        String queryResult = data.getQueryParameter("queryResult");
        if ("true".equals(queryResult)) {
            waitForResult = true;
        }
    }

    /**
     * Target type for Gson when reading a departmentList array. Each item's text is the visible
     * name and value is its identifier.
     */
    class DepartmentInfo {
        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * ClickableSpan that hands the click to a plain OnClickListener, so a span can reuse the same
     * anonymous listener style as buttons.
     */
    public class IntentSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        public IntentSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }
    }

    /**
     * Back and protocol clicks are throttled through OnClickUtil.isMostPosts. For next, the
     * network check runs first, so an offline tap shows the toast even when the throttle would
     * have dropped it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left://返回按钮
                if (OnClickUtil.isMostPosts()) {
                    return;
                }
                UtilSoftKeyBoard.hideSoftKeyBoard(RegisterOnLineSecondActivity.this);
                finish();
                break;
            case R.id.btn_next://下一步按钮
                if (!NetworkUtils.checkNetwork(this)) {
                    ToastUtils.makeText(this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
                    return;
                }
                if (OnClickUtil.isMostPosts()) {
                    return;
                }

                // Types 8 and 10 validate inside their send methods. Type 1 validates and then
                // queries the fund status (2707), whose success handler calls sendRealname and
                // validates again. Types 0 and 2 to 7 go straight to sendRealname.
                if (registerType == 8) {
                    sendUnderLine();
                } else if (registerType == 10) {
                    sendValidateActive();
                } else if (registerType == 1) {
                    if (checkGongjijin()) {
                        sendQueryFundConfig();
                    }
                } else if (registerType == 14) {
                    if (checkChinaUnicon()) {
                        sendMobileAuthentication();
                    }
                } else if (registerType == 15) {
                    if (checkTelecom()) {
                        sendTelecomAuthentication();
                    }
                } else if (registerType == 13) {
                    if (checkUnionPay()) {
                        sendUnionpay();//手机银行
                    }
                } else if (registerType == 16) {
                    if (checkAlipay()) {
                        sendAlipay();
                    }
                } else if (registerType == 17) {
                    if (checkYiDong()) {
                        sendYiDongAuthentication();
                    }
                } else if (registerType == 100) {
                    if (checkMobile()) {
                        sendOperator();
                    }
                } else if (registerType == 18) {
                    if (checkZmxy()) {
                        sendZmxy();
                    }
                } else {
                    sendRealname();
                }

                break;
            case R.id.protocol:
                if (OnClickUtil.isMostPosts()) {
                    return;
                }
                ZjsyNetUtil.openProtocol(this);
                break;
            default:
                break;
        }
    }

    /**
     * 发送实名认证请求
     */
    private void sendRealname() {
        // checkFlag starts false so that a failed check, or a type without a case here, sends
        // nothing and leaves params null. Each passing case fills params, bindType and registerTel
        // from its own form.
        checkFlag = false;
        Map<String, String> params = null;
        switch (registerType) {
            case 0:
                if (checkShebao()) {
                    checkFlag = true;
                    if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                        mPopupDialog.show();
                    }
                    params = new HashMap<String, String>();
                    bindType = "0";
                    params.put("bindType", "0");
                    params.put("username", edit_shebaoName.getText().toString());
                    params.put("smsphone", edit_shebao_tel.getText().toString());
                    params.put("sbzh", edit_shebao.getText().toString());
                    params.put("bindpassword", edit_shebao_password.getText().toString());
                    registerTel = edit_shebao_tel.getText().toString();
                }
                break;
            case 1:
                if (checkGongjijin()) {
                    checkFlag = true;
                    params = new HashMap<String, String>();
                    bindType = "1";
                    params.put("bindType", "1");
                    params.put("bindpassword", edit_gjj_password.getText().toString());
                    params.put("smsphone", edit_gjj_tel.getText().toString());
                    // The ID goes through CheckRule.sfzToX before sending. The house and traffic
                    // cases send their ID text unchanged.
                    params.put("sfzh", CheckRule.sfzToX(edit_gjj_sfz.getText().toString()));
                    registerTel = edit_gjj_tel.getText().toString();
                }
                break;
            case 2:
                if (checkTax()) {
                    checkFlag = true;
                    params = new HashMap<String, String>();
                    bindType = "2";
                    params.put("bindType", "2");
                    params.put("smsphone", edit_tax_tel.getText().toString());
                    params.put("swzh", edit_tax.getText().toString());
                    params.put("bindpassword", edit_tax_password.getText().toString());
                    registerTel = edit_tax_tel.getText().toString();
                }
                break;
            case 3:
                if (checkHouse()) {
                    checkFlag = true;
                    params = new HashMap<String, String>();
                    bindType = "6";
                    params.put("bindType", "6");
                    params.put("smsphone", edit_house_tel.getText().toString());
                    params.put("hkbzh", edit_house_num.getText().toString());
                    params.put("sfzh", edit_house_sfz.getText().toString());
                    registerTel = edit_house_tel.getText().toString();
                }
                break;
            case 4:
                if (checkTraffic()) {
                    checkFlag = true;
                    params = new HashMap<String, String>();
                    bindType = "7";
                    params.put("bindType", "7");
                    params.put("smsphone", edit_traffic_tel.getText().toString());
                    params.put("sfzh", edit_traffic_sfz.getText().toString());
                    params.put("fdjh", edit_traffic_enginenum.getText().toString());
                    registerTel = edit_traffic_tel.getText().toString();
                }
                break;
            case 5:
                if (checkTel()) {
                    checkFlag = true;
                    params = new HashMap<String, String>();
                    bindType = "4";
                    params.put("bindType", "4");
                    params.put("smsphone", edit_tel_num.getText().toString());
                    params.put("sfzh", edit_tel_sfz.getText().toString());
                    params.put("bindpassword", edit_tel_password.getText().toString());
                    registerTel = edit_tel_num.getText().toString();
                }
                break;
            case 6:
                if (checkCitizen()) {
                    checkFlag = true;
                    params = new HashMap<String, String>();
                    bindType = "8";
                    params.put("bindType", "8");
                    params.put("smsphone", edit_citizen_tel.getText().toString());
                    params.put("smkh", edit_ciziten_num.getText().toString());
                    params.put("bindpassword", edit_ciziten_password.getText().toString());
                    registerTel = edit_citizen_tel.getText().toString();
                }
                break;
            case 7:
                if (checkNFC()) {
                    checkFlag = true;
                    // The NFC case sets the user id here and again in the common block, both times
                    // from the same phone text.
                    IpApplication.getInstance().setUserId(edit_nfc_tel.getText().toString());
                    params = new HashMap<String, String>();
                    bindType = "9";
                    params.put("bindType", "9");
                    params.put("smsphone", edit_nfc_tel.getText().toString());
                    // citizenCard is the card held by ConstRegister. For nfcType 1, checkNfCardNum
                    // has already confirmed that it equals the last 12 characters typed.
                    params.put("citizenCard", ConstRegister.getInstance(this).getNfcCard());
                    params.put("userName", edit_nfc_name.getText().toString());
                    params.put("idNumber", CheckRule.sfzToX(edit_nfc_sfz.getText().toString()));
                    registerTel = edit_nfc_tel.getText().toString();
                }
                break;
            default:
                break;
        }
        // Common tail for all realname cases. It adds realnameType "0", records the phone as the
        // app's user id and sends request 500, whose reply is handled in the boolean onPostHandle.
        if (checkFlag) {
            if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                mPopupDialog.show();
            }
            params.put("realnameType", "0");
            IpApplication.getInstance().setUserId(registerTel);
            httpManger.httpRequest(500, params);
        }
    }

    private void sendUnderLine() {
        if (checkUnderLine()) {
            // Writes "phone,idNumber" under key UNDERLINE_NAME_DFZ in the spName preferences.
            // commit() writes synchronously, before the request is made.
            SharedPreferences.Editor edit = getSharedPreferences("spName", MODE_PRIVATE).edit();

            edit.putString("UNDERLINE_NAME_DFZ", edit_under_tel.getText().toString() + "," + edit_under_sfz.getText().toString());
            edit.commit();
            if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                mPopupDialog.show();
            }
            IpApplication.getInstance().setUserId(edit_under_tel.getText().toString());
            //业务值
            Map<String, String> params = new HashMap<String, String>();
            bindType = "10";
            params.put("phone", edit_under_tel.getText().toString());
            params.put("idNumber", edit_under_sfz.getText().toString());
            registerTel = edit_under_tel.getText().toString();

            // The map sent as request 100013 holds phone, idcard, name, id and the timestamp. The
            // md5 sign is computed last over those entries.
            Map<String, String> params_not_sso = new HashMap<String, String>();
            params_not_sso.put("phone", edit_under_tel.getText().toString());//手机号
            params_not_sso.put("idcard", edit_under_sfz.getText().toString());//身份证
            params_not_sso.put("name", edit_under_name.getText().toString());//姓名
            params_not_sso.put("id", id);
            params_not_sso.put("t", VolleyUtil.getDate());
            params_not_sso.put("sign_type", "md5");
            params_not_sso.put("sign", MD5.getMD5(ParamUtils.getSign(params_not_sso)));
            // 请求接口
            httpManger.httpRequest(100013, params_not_sso);
        }
    }

    /**
     * Handles replies judged by ZjsyNetUtil.isSuccess(code). It first closes the progress dialog
     * and then switches on the request type. Most successes open RegisterOnLineThirdActivity with
     * the type, phone and bind type.
     */
    @Override
    protected void onPostHandle(int type, Object result, int code, String message) {
        super.onPostHandle(type, result, code, message);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }

        if (ZjsyNetUtil.isSuccess(code)) {
            switch (type) {
                case 100013: {//快速实名认证完善信息
                    ZjsyParseResponse response = (ZjsyParseResponse) result;
                    // This handler stores the ID number, not the name, through setUserName.
                    ConstRegister.getInstance(this).setUserName(edit_under_sfz.getText().toString());
                    Intent intent = new Intent(RegisterOnLineSecondActivity.this, RegisterOnLineThirdActivity.class);
                    intent.putExtra("register_type", registerType);
                    intent.putExtra("register_tel", registerTel);
                    intent.putExtra("register_bind_type", bindType);
                    intent.putExtra("register_underline_name", edit_under_tel.getText().toString());
                    // A fixed password string is passed with the phone as the underline login
                    // values. underLinePicId is copied from the launching intent.
                    intent.putExtra("register_underline_pass", "123456");
                    intent.putExtra("underLinePicId", data.getStringExtra("underLinePicId"));
                    intent.putExtra("id", id);
                    startActivity(intent);
                    break;
                }
                // The body carries pid, privateKey, appid and id. id replaces the field, so
                // alipayHandler later reports that record. alipayHandler is passed into
                // AlipayEntity, and its SDK_AUTH_FLAG branch sends request 100018.
                case 100017: {//支付宝认证，获取授权参数后调起支付宝
                    JSONObject body_obj = ((ZjsyParseResponse) result).getJsonObj().optJSONObject("body");
                    String alipayPid = body_obj.optString("pid");
                    String privateKey = body_obj.optString("privateKey");
                    String appid = body_obj.optString("appid");
                    id = body_obj.optString("id");
                    AlipayEntity.getInstance(RegisterOnLineSecondActivity.this, privateKey, appid, alipayPid, alipayHandler).auth();
                    break;
                }
                // The upload of the auth result succeeded, so the flow moves on with nfctype
                // included.
                case 100018: {//支付宝授权结果上传成功
                    Intent intentAlipayAuth = new Intent(RegisterOnLineSecondActivity.this, RegisterOnLineThirdActivity.class);
                    intentAlipayAuth.putExtra("register_type", registerType);
                    intentAlipayAuth.putExtra("register_tel", registerTel);//用户手机号码
                    intentAlipayAuth.putExtra("register_bind_type", bindType);
                    intentAlipayAuth.putExtra("id", id);
                    intentAlipayAuth.putExtra("nfctype", nfcType);
                    startActivity(intentAlipayAuth);
                    break;
                }
                case 100021: {//邀请码认证
                    // The name stored in ConstRegister comes from the reply, while the phone, code
                    // and ID forwarded come from the form. The record id comes from the reply
                    // body.
                    JSONObject jsonAct = ((ZjsyParseResponse) result).getJsonObj().optJSONObject("body");
                    ConstRegister.getInstance(this).setUserName(jsonAct.optString("name"));//姓名
                    Intent intentAccount = new Intent(RegisterOnLineSecondActivity.this, RegisterOnLineThirdActivity.class);
                    intentAccount.putExtra("register_type", registerType);
                    intentAccount.putExtra("register_tel", edit_account_phone.getText().toString());//用户手机号码
                    intentAccount.putExtra("activeCode", edit_account_code.getText().toString());//邀请码
                    intentAccount.putExtra("accountIdNumber", edit_account_sfz.getText().toString());//身份证号
                    intentAccount.putExtra("id", jsonAct.optString("id"));
                    startActivity(intentAccount);
                    break;
                }
                case 100029: {//手机号注册
                    ZjsyParseResponse mobileResponse = (ZjsyParseResponse) result;
                    Intent mobileIntent = new Intent(this, RegisterOnLineThirdActivity.class);
                    mobileIntent.putExtra("register_type", registerType);
                    mobileIntent.putExtra("register_tel", registerTel);//用户手机号码
                    mobileIntent.putExtra("register_bind_type", bindType);
                    // Here the whole "body" value of the reply is used as the id string.
                    mobileIntent.putExtra("id", mobileResponse.getJsonObj().optString("body"));
                    startActivity(mobileIntent);

                    break;
                }
                case 100030: {//银联认证
                    ZjsyParseResponse response_operator = (ZjsyParseResponse) result;
                    Intent intent_operator = new Intent(this, RegisterOnLineThirdActivity.class);
                    intent_operator.putExtra("register_type", registerType);
                    intent_operator.putExtra("register_tel", registerTel);//用户手机号码
                    intent_operator.putExtra("register_bind_type", bindType);
                    intent_operator.putExtra("id", response_operator.getJsonObj().optString("body"));
                    startActivity(intent_operator);
                    break;
                }
                case 100107: {//部门信息
                    ZjsyParseResponse depart_result = (ZjsyParseResponse) result;
                    JSONObject object = depart_result.getJsonObj();
                    String body = object.optString("msg");
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONObject(body).getJSONArray("departmentList");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Gson gson = new Gson();
                    List<DepartmentInfo> departments = gson.fromJson(
                            jsonArray.toString(),
                            new TypeToken<List<DepartmentInfo>>() {
                            }.getType());

                    ToastUtils.makeText(this, departments.get(0).getText(), Toast.LENGTH_SHORT).show();

                    break;
                }
                // The result query succeeded. The bind type and id are read back from
                // ConstRegister, because this reply can arrive on a resume after the face flow.
                case 100110: {//刷脸认证结果查询成功
                    Intent intent = new Intent(this, RegisterOnLineThirdActivity.class);
                    intent.putExtra("register_type", registerType);
                    intent.putExtra("register_tel", registerTel);//用户手机号码
                    intent.putExtra("register_bind_type", ConstRegister.getInstance(this).getBindType());
                    intent.putExtra("id", ConstRegister.getInstance(this).getId());
                    startActivity(intent);
                    break;
                }
                case 100116: {//人脸识别认证，启动支付宝刷脸
                    // The reply's name, ID, id, registerType, phone and bindType are saved to
                    // ConstRegister before the SDK starts. onResume and case 100110 read them back
                    // from there.
                    JSONObject body_zmxy = ((ZjsyParseResponse) result).getJsonObj().optJSONObject("body");
                    String idNumberS = body_zmxy.optString("idcard");
                    String userNameS = body_zmxy.optString("name");
                    ConstRegister.getInstance(this).setRegisterType(registerType);//注册类型
                    ConstRegister.getInstance(this).setRegisterTel(registerTel);//用户手机号码
                    ConstRegister.getInstance(this).setBindType(bindType);
                    ConstRegister.getInstance(this).setUserName(userNameS);//姓名
                    ConstRegister.getInstance(this).setIdNumber(idNumberS);//身份证号码
                    ConstRegister.getInstance(this).setId(body_zmxy.optString("id"));
                    com.alibaba.fastjson.JSONObject requestInfo = new com.alibaba.fastjson.JSONObject();
                    bizCode = ServiceFactory.build().getBizCode(this);
                    certifyId = body_zmxy.optString("certifyId");
                    requestInfo.put("url", body_zmxy.optString("url"));
                    requestInfo.put("certifyId", certifyId);
                    requestInfo.put("bizCode", bizCode);
                    // The SDK reports a resultStatus. "9001" defers the query until this screen
                    // resumes; "9000" queries at once with the stored id; any other status shows
                    // an authentication-failed toast.
                    ServiceFactory.build().startService(this, requestInfo, new ICallback() {
                        @Override
                        public void onResponse(Map<String, String> response) {
                            String resultStatus = response.get("resultStatus");
                            if ("9001".equals(resultStatus)) {
                                // 等待返回本页面后查询结果
                                waitForResult = true;
                            } else if ("9000".equals(resultStatus)) {
                                alipayCertifyCallback(ConstRegister.getInstance(RegisterOnLineSecondActivity.this).getId());
                            } else {
                                ToastUtils.makeText(RegisterOnLineSecondActivity.this, "认证失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        } else {
            // On failure, 100013 and 100029 use the standard network error. Failures of 100107 are
            // silent, a failed result query shows its own toast, and type 100 shows nothing.
            switch (type) {
                case 100013:
                case 100029:
                    ZjsyNetUtil.showNetworkError(this, type, code, message);
                    break;
                case 100107:
                    break;
                case 100110:
                    ToastUtils.makeText(this, "认证失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    if (type != 100) {
                        ZjsyNetUtil.showNetworkError(this, type, code, message);
                    }
                    break;
            }
        }
    }

    /**
     * Handles replies delivered with a separate ok flag and JSONObject results. Several cases also
     * require code 0. The progress dialog is closed first in every case.
     */
    @Override
    protected void onPostHandle(int type, Object result, boolean ok, int code, String message) {
        super.onPostHandle(type, result, ok, code, message);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (ok) {
            JSONObject jsonObject;
            switch (type) {
                case 500://实名认证
                    // A successful 500 stores the returned name, binding account and password, ID
                    // number and citizen card in ConstRegister. The social card number is added
                    // only when bindType is "0".
                    if (code == 0) {
                        jsonObject = (JSONObject) result;

                        ConstRegister.getInstance(this).setUserName(jsonObject.optString("userName"));//姓名
                        ConstRegister.getInstance(this).setBindingAccount(jsonObject.optString("bindingAccount"));//登录账号
                        ConstRegister.getInstance(this).setBindingPassword(jsonObject.optString("bindingPassword"));//登录密码
                        ConstRegister.getInstance(this).setIdNumber(jsonObject.optString("idNumber"));//身份证号码
                        ConstRegister.getInstance(this).setCitizenCard(jsonObject.optString("citizenCard"));//市民卡号

                        Intent nfcintent = new Intent(RegisterOnLineSecondActivity.this, RegisterOnLineThirdActivity.class);
                        nfcintent.putExtra("register_type", registerType);
                        nfcintent.putExtra("register_tel", registerTel);//用户手机号码
                        nfcintent.putExtra("register_bind_type", bindType);
                        if ("0".equals(bindType)) {
                            nfcintent.putExtra("REGISTER_SOCIAL_NUM", edit_shebao.getText().toString());
                        }
                        nfcintent.putExtra("nfctype", nfcType);
                        startActivity(nfcintent);
                    }
                    break;
                case 2617://当面认证
                    if (code == 0) {
                        // As in case 100013, the ID text is stored through setUserName and the
                        // fixed underline password is forwarded.
                        ConstRegister.getInstance(this).setUserName(edit_under_sfz.getText().toString());//姓名

                        Intent intentFast = new Intent(RegisterOnLineSecondActivity.this, RegisterOnLineThirdActivity.class);
                        intentFast.putExtra("register_type", registerType);
                        intentFast.putExtra("register_tel", registerTel);//用户手机号码
                        intentFast.putExtra("register_bind_type", bindType);
                        intentFast.putExtra("register_underline_name", edit_under_tel.getText().toString());//当面用户名
                        intentFast.putExtra("register_underline_pass", "123456");//当面用户密码
                        intentFast.putExtra("underLinePicId", data.getStringExtra("underLinePicId"));//头像id
                        startActivity(intentFast);
                    }
                    break;
                case 2621: {//邀请码认证
                    jsonObject = (JSONObject) result;
                    // resultFlag 1 continues to the third screen, and 2, 3 and 4 each show their
                    // own toast. Any other value, including 0 from a missing key, does nothing.
                    int result_flag = jsonObject.optInt("resultFlag");
                    if (result_flag == 1) {
                        ConstRegister.getInstance(this).setUserName(jsonObject.optString("userName"));//姓名
                        Intent intentAccount = new Intent(RegisterOnLineSecondActivity.this, RegisterOnLineThirdActivity.class);
                        intentAccount.putExtra("register_type", registerType);
                        intentAccount.putExtra("register_tel", edit_account_phone.getText().toString());//用户手机号码
                        intentAccount.putExtra("activeCode", edit_account_code.getText().toString());//邀请码
                        intentAccount.putExtra("accountIdNumber", edit_account_sfz.getText().toString());//身份证号
                        startActivity(intentAccount);
                    } else if (result_flag == 2) {
                        ToastUtils.makeText(RegisterOnLineSecondActivity.this, "邀请错误", Toast.LENGTH_LONG).show();
                    } else if (result_flag == 3) {
                        ToastUtils.makeText(RegisterOnLineSecondActivity.this, "该认证用户不存在", Toast.LENGTH_LONG).show();
                    } else if (result_flag == 4) {
                        ToastUtils.makeText(RegisterOnLineSecondActivity.this, "用户已完成认证", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                case 2707: {//公积金开放状态
                    jsonObject = (JSONObject) result;
                    String fundOpen = jsonObject.optString("fundOpen");
                    // fundOpen "0" runs sendRealname, which for type 1 checks the form again and
                    // sends request 500. Otherwise the dialog shows fundMsg, or a default text
                    // when fundMsg is empty, and a toast shows fundMsg as well.
                    if ("0".equals(fundOpen)) {//正常
                        sendRealname();
                    } else {
                        String fundMsg = jsonObject.optString("fundMsg");
                        if ("".equals(fundMsg)) {
                            makeDialogTips("公积金数据链接失败");
                        } else {
                            makeDialogTips(fundMsg);
                        }
                        ToastUtils.makeText(RegisterOnLineSecondActivity.this, jsonObject.optString("fundMsg"), Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                case 2964: {//支付宝认证
                    // The same ConstRegister fields as in case 500 are filled, then AlipayEntity
                    // auth starts with pID, privateKey and appID from this reply.
                    jsonObject = (JSONObject) result;
                    ConstRegister.getInstance(this).setUserName(jsonObject.optString("userName"));//姓名
                    ConstRegister.getInstance(this).setBindingAccount(jsonObject.optString("bindingAccount"));//登录账号
                    ConstRegister.getInstance(this).setBindingPassword(jsonObject.optString("bindingPassword"));//登录密码
                    ConstRegister.getInstance(this).setIdNumber(jsonObject.optString("idNumber"));//身份证号码
                    ConstRegister.getInstance(this).setCitizenCard(jsonObject.optString("citizenCard"));//市民卡号
                    String alipayPid = jsonObject.optString("pID");
                    AlipayEntity.getInstance(RegisterOnLineSecondActivity.this, jsonObject.optString("privateKey"), jsonObject.optString("appID"), alipayPid, alipayHandler).auth();
                    break;
                }
                case 2998: {//芝麻信用认证
                    // The returned ID and name, with the current type, phone and bindType, are
                    // stored in ConstRegister before ZmxyRegisterActivity starts, so that activity
                    // can read them.
                    jsonObject = (JSONObject) result;
                    String idNumberS = jsonObject.optString("idNumber");
                    String userNameS = jsonObject.optString("userName");
                    ConstRegister.getInstance(this).setRegisterType(registerType);//注册类型
                    ConstRegister.getInstance(this).setRegisterTel(registerTel);//用户手机号码
                    ConstRegister.getInstance(this).setBindType(bindType);
                    ConstRegister.getInstance(this).setUserName(userNameS);//姓名
                    ConstRegister.getInstance(this).setIdNumber(idNumberS);//身份证号码

                    startActivity(new Intent(RegisterOnLineSecondActivity.this, ZmxyRegisterActivity.class));
                    break;
                }
                case 100018: {
                    Intent nfcintent = new Intent(RegisterOnLineSecondActivity.this, RegisterOnLineThirdActivity.class);
                    nfcintent.putExtra("register_type", registerType);
                    nfcintent.putExtra("register_tel", registerTel);//用户手机号码
                    nfcintent.putExtra("register_bind_type", bindType);
                    nfcintent.putExtra("nfctype", nfcType);
                    startActivity(nfcintent);
                    break;
                }
                case 2710://银联登记信息
                    // With code 0, the name and ID come from the form and the account fields from
                    // the reply. retCode "1" and "2" stop with a toast; any other value opens
                    // RegisterUnionPayWebActivity with retParam and partnerFlowNo.
                    if (code == 0) {
                        jsonObject = (JSONObject) result;
                        ConstRegister.getInstance(this).setUserName(edit_unionpay_name.getText().toString());//姓名
                        ConstRegister.getInstance(this).setBindingAccount(jsonObject.optString("bindingAccount"));//登录账号
                        ConstRegister.getInstance(this).setBindingPassword(jsonObject.optString("bindingPassword"));//登录密码
                        ConstRegister.getInstance(this).setIdNumber(edit_unionpay_idnum.getText().toString());//身份证号码
                        ConstRegister.getInstance(this).setCitizenCard(jsonObject.optString("citizenCard"));//市民卡号

                        String retCode = jsonObject.optString("retCode");
                        if ("1".equals(retCode)) {
                            ToastUtils.makeText(this, "账号已经被注册", Toast.LENGTH_LONG).show();
                        } else if ("2".equals(retCode)) {
                            ToastUtils.makeText(this, "同一身份证一天只能最多注册3次", Toast.LENGTH_LONG).show();
                        } else {
                            Intent intentUnion = new Intent(RegisterOnLineSecondActivity.this, RegisterUnionPayWebActivity.class);
                            intentUnion.putExtra("register_type", registerType);
                            intentUnion.putExtra("register_tel", registerTel);//用户手机号码
                            intentUnion.putExtra("register_bind_type", bindType);
                            intentUnion.putExtra("retParam", jsonObject.optString("retParam"));
                            intentUnion.putExtra("partnerFlowNo", jsonObject.optString("partnerFlowNo"));
                            intentUnion.putExtra("edit_unionpay_name", edit_unionpay_name.getText().toString());
                            intentUnion.putExtra("edit_unionpay_tel", edit_unionpay_tel.getText().toString());
                            intentUnion.putExtra("edit_unionpay_idnum", edit_unionpay_idnum.getText().toString());
                            intentUnion.putExtra("nfctype", nfcType);
                            startActivity(intentUnion);
                        }
                    }
                    break;
                case 2711://联通、电信、移动实名认证
                    // The three carrier forms share request 2711. The bind type forwarded and
                    // stored is the one in the reply, not the local bindType field.
                    if (code == 0) {
                        jsonObject = (JSONObject) result;
                        ConstRegister.getInstance(this).setUserName(jsonObject.optString("userName"));//姓名
                        ConstRegister.getInstance(this).setBindingAccount(jsonObject.optString("bindingAccount"));//登录账号
                        ConstRegister.getInstance(this).setBindingPassword(jsonObject.optString("bindingPassword"));//登录密码
                        ConstRegister.getInstance(this).setIdNumber(jsonObject.optString("idNumber"));//身份证号码
                        ConstRegister.getInstance(this).setCitizenCard(jsonObject.optString("citizenCard"));//市民卡号
                        ConstRegister.getInstance(this).setBindType(jsonObject.optString("bindType"));
                        System.out.println("-------bindType----------" + jsonObject.optString("bindType"));

                        Intent nextintent = new Intent(RegisterOnLineSecondActivity.this, RegisterOnLineThirdActivity.class);
                        nextintent.putExtra("register_type", registerType);
                        nextintent.putExtra("register_tel", registerTel);//用户手机号码
                        nextintent.putExtra("register_bind_type", jsonObject.optString("bindType"));
                        nextintent.putExtra("nfctype", nfcType);
                        startActivity(nextintent);
                    }
                    break;
                default:
                    break;

            }
        } else {
            // Failures show the server message when it is non-empty. Otherwise 500 and 2707 show
            // their own texts, and any other type uses NetworkUtils.showNetWorkError.
            if (type == 500) {
                if (message != null && !"".equals(message)) {
                    ToastUtils.makeText(RegisterOnLineSecondActivity.this, message, Toast.LENGTH_LONG).show();
                } else {
                    ToastUtils.makeText(RegisterOnLineSecondActivity.this, "亲，网络不给力，请再试一次！", Toast.LENGTH_LONG).show();
                }
            } else if (type == 2707) {
                if (message != null && !"".equals(message)) {
                    ToastUtils.makeText(RegisterOnLineSecondActivity.this, message, Toast.LENGTH_LONG).show();
                } else {
                    ToastUtils.makeText(RegisterOnLineSecondActivity.this, "网络连接失败，请检查网络后再试", Toast.LENGTH_LONG).show();
                }
            } else {
                if (message != null && !"".equals(message)) {
                    ToastUtils.makeText(RegisterOnLineSecondActivity.this, message, Toast.LENGTH_LONG).show();
                } else {
                    NetworkUtils.showNetWorkError(RegisterOnLineSecondActivity.this);
                }
            }
        }
    }

    /**
     * 社保卡检查
     */
    private boolean checkShebao() {
        // Checks run in a fixed order, and only the first failure is reported, in a confirmation
        // dialog. The phone format is checked after all fields are confirmed non-empty, and the
        // agreement box is checked last.
        boolean result = false;
        if (!checkEditNull(edit_shebaoName)) {
            showConfirmDialog("请填写姓名");
        } else if (!checkEditNull(edit_shebao)) {
            showConfirmDialog("请填写社保卡号");
        } else if (!checkEditNull(edit_shebao_password)) {
            showConfirmDialog("请填写社保卡密码");
        } else if (!checkEditNull(edit_shebao_tel)) {
            showConfirmDialog("请填写手机号码");
        } else if (!CheckRule.checkTel(edit_shebao_tel.getText().toString())) {
            showConfirmDialog("手机号码不正确，请重新填写");
        } else if (!checkbox.isChecked()) {
            showConfirmDialog(RegisterUtil.getRegisterDealTip());
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 公积金检查
     */
    private boolean checkGongjijin() {
        // All three fields are tested for emptiness before any format check. So an empty phone is
        // reported before a malformed ID. Messages appear as toasts rather than dialogs.
        boolean result = false;
        if (!checkEditNull(edit_gjj_sfz)) {
            ToastUtils.makeText(this, "请输入身份证号码", Toast.LENGTH_LONG).show();
        } else if (!checkEditNull(edit_gjj_password)) {
            ToastUtils.makeText(this, "请输入6-20位数字密码", Toast.LENGTH_LONG).show();
        } else if (!checkEditNull(edit_gjj_tel)) {
            ToastUtils.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
        } else if (!CheckRule.checkShenfenzheng(edit_gjj_sfz.getText().toString())) {
            ToastUtils.makeText(this, "身份证号格式不正确", Toast.LENGTH_LONG).show();
        } else if (!CheckRule.checkTel(edit_gjj_tel.getText().toString())) {
            ToastUtils.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
        } else if (!checkbox.isChecked()) {
            ToastUtils.makeText(this, RegisterUtil.getRegisterDealTip(), Toast.LENGTH_LONG).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 税务检查
     */
    private boolean checkTax() {
        // The tax account is tested only for presence; just the phone gets a format check.
        boolean result = false;
        if (!checkEditNull(edit_tax)) {
            ToastUtils.makeText(this, "请输入税务帐号", Toast.LENGTH_LONG).show();
        } else if (!checkEditNull(edit_tax_password)) {
            ToastUtils.makeText(this, "请输入查询密码", Toast.LENGTH_LONG).show();
        } else if (!checkEditNull(edit_tax_tel)) {
            ToastUtils.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
        } else if (!CheckRule.checkTel(edit_tax_tel.getText().toString())) {
            ToastUtils.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
        } else if (!checkbox.isChecked()) {
            ToastUtils.makeText(this, RegisterUtil.getRegisterDealTip(), Toast.LENGTH_LONG).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 户籍信息检查
     */
    private boolean checkHouse() {
        // There is no phone format check here; only presence and the ID format are tested.
        boolean result = false;
        if (!checkEditNull(edit_house_num)) {
            ToastUtils.makeText(this, "请输入户口簿号", Toast.LENGTH_LONG).show();
        } else if (!checkEditNull(edit_house_sfz)) {
            ToastUtils.makeText(this, "请输入身份证号码", Toast.LENGTH_LONG).show();
        } else if (!checkEditNull(edit_house_tel)) {
            ToastUtils.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
        } else if (!CheckRule.checkShenfenzheng(edit_house_sfz.getText().toString())) {
            ToastUtils.makeText(this, "身份证号格式不正确", Toast.LENGTH_LONG).show();
        } else if (!checkbox.isChecked()) {
            ToastUtils.makeText(this, RegisterUtil.getRegisterDealTip(), Toast.LENGTH_LONG).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 交通信息检查
     */
    private boolean checkTraffic() {
        // The vehicle number must be non-empty even though it is not sent. The ID and phone
        // formats are checked after all four fields are present.
        boolean result = false;
        if (!checkEditNull(edit_traffic_sfz)) {
            ToastUtils.makeText(this, "请输入身份证号码", Toast.LENGTH_LONG).show();
        } else if (!checkEditNull(edit_traffic_num)) {
            ToastUtils.makeText(this, "请输入车辆识别码", Toast.LENGTH_LONG).show();
        } else if (!checkEditNull(edit_traffic_enginenum)) {
            ToastUtils.makeText(this, "请输入发动机号", Toast.LENGTH_LONG).show();
        } else if (!checkEditNull(edit_traffic_tel)) {
            ToastUtils.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
        } else if (!CheckRule.checkShenfenzheng(edit_traffic_sfz.getText().toString())) {
            ToastUtils.makeText(this, "身份证号格式不正确", Toast.LENGTH_LONG).show();
        } else if (!CheckRule.checkTel(edit_traffic_tel.getText().toString())) {
            ToastUtils.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
        } else if (!checkbox.isChecked()) {
            ToastUtils.makeText(this, RegisterUtil.getRegisterDealTip(), Toast.LENGTH_LONG).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 通话记录检查
     */
    private boolean checkTel() {
        // The ID is checked before the phone format, and the agreement box comes last.
        boolean result = false;
        if (!checkEditNull(edit_tel_sfz)) {
            ToastUtils.makeText(this, "请输入身份证号码", Toast.LENGTH_LONG).show();
        } else if (!checkEditNull(edit_tel_num)) {
            ToastUtils.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
        } else if (!checkEditNull(edit_tel_password)) {
            ToastUtils.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
        } else if (!CheckRule.checkShenfenzheng(edit_tel_sfz.getText().toString())) {
            ToastUtils.makeText(this, "身份证号格式不正确", Toast.LENGTH_LONG).show();
        } else if (!CheckRule.checkTel(edit_tel_num.getText().toString())) {
            ToastUtils.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
        } else if (!checkbox.isChecked()) {
            ToastUtils.makeText(this, RegisterUtil.getRegisterDealTip(), Toast.LENGTH_LONG).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 市民卡账号检查
     */
    private boolean checkCitizen() {
        // Only the phone has a format rule; the card number and password need only be non-empty.
        boolean result = false;
        if (!checkEditNull(edit_ciziten_num)) {
            ToastUtils.makeText(this, "请输入市民卡号", Toast.LENGTH_LONG).show();
        } else if (!checkEditNull(edit_ciziten_password)) {
            ToastUtils.makeText(this, "请输入市民卡密码", Toast.LENGTH_LONG).show();
        } else if (!checkEditNull(edit_citizen_tel)) {
            ToastUtils.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
        } else if (!CheckRule.checkTel(edit_citizen_tel.getText().toString())) {
            ToastUtils.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
        } else if (!checkbox.isChecked()) {
            ToastUtils.makeText(this, RegisterUtil.getRegisterDealTip(), Toast.LENGTH_LONG).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * NFC检查
     */
    private boolean checkNFC() {
        boolean result = false;
        // With nfcType 1 the card field must be filled and must pass checkNfCardNum. That method
        // shows its own toast, which is why its branch is empty.
        if (nfcType == 1 && !checkEditNull(edit_nfc_card)) {
            ToastUtils.makeText(this, "请输入市民卡号", Toast.LENGTH_LONG).show();
        } else if (!checkEditNull(edit_nfc_name)) {
            ToastUtils.makeText(this, "请输入姓名", Toast.LENGTH_LONG).show();
        } else if (!checkEditNull(edit_nfc_sfz)) {
            ToastUtils.makeText(this, "请输入身份证号码", Toast.LENGTH_LONG).show();
        } else if (!checkEditNull(edit_nfc_tel)) {
            ToastUtils.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
        } else if (nfcType == 1 && !checkNfCardNum()) {
            // 卡号校验失败时已在checkNfCardNum中提示
        } else if (!CheckRule.checkShenfenzheng(edit_nfc_sfz.getText().toString())) {
            ToastUtils.makeText(this, "身份证号输入格式不正确", Toast.LENGTH_LONG).show();
        } else if (!CheckRule.checkTel(edit_nfc_tel.getText().toString())) {
            ToastUtils.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
        } else if (!checkbox.isChecked()) {
            ToastUtils.makeText(this, RegisterUtil.getRegisterDealTip(), Toast.LENGTH_LONG).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * The typed number needs at least 12 characters, and its last 12 must equal the card stored in
     * ConstRegister. Example: typing "0000123456789012" compares "123456789012". Shorter input is
     * rejected with a toast.
     */
    private boolean checkNfCardNum() {
        boolean result = false;
        String edit_nfc_cardString = edit_nfc_card.getText().toString();
        if (edit_nfc_cardString.length() < 12) {
            ToastUtils.makeText(this, "输入的卡号不对", Toast.LENGTH_LONG).show();
        } else {
            if (!ConstRegister.getInstance(this).getNfcCard().equals(edit_nfc_cardString.substring(edit_nfc_cardString.length() - 12))) {
                ToastUtils.makeText(this, "输入的卡号与你所刷的卡不匹配", Toast.LENGTH_LONG).show();
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断快速认证的数据
     */
    private boolean checkUnderLine() {
        // Name and phone presence are tested separately, so both toasts can appear. The ID
        // presence and format chain runs regardless, and the result is true only when that chain
        // passes and both name and phone were filled.
        boolean result = false;
        boolean filled;
        if (!checkEditNull(edit_under_name)) {
            ToastUtils.makeText(this, "请输入姓名", Toast.LENGTH_LONG).show();
            filled = false;
        } else {
            filled = true;
        }
        if (!checkEditNull(edit_under_tel)) {
            ToastUtils.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
            filled = false;
        }
        if (!checkEditNull(edit_under_sfz)) {
            ToastUtils.makeText(this, "请输入身份证号", Toast.LENGTH_LONG).show();
        } else if (!CheckRule.checkTel(edit_under_tel.getText().toString())) {
            ToastUtils.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
        } else if (!CheckRule.checkShenfenzheng(edit_under_sfz.getText().toString())) {
            ToastUtils.makeText(this, "身份证号输入格式不正确", Toast.LENGTH_LONG).show();
        } else if (!checkbox.isChecked()) {
            ToastUtils.makeText(this, RegisterUtil.getRegisterDealTip(), Toast.LENGTH_LONG).show();
        } else {
            result = filled;
        }
        return result;
    }

    /**
     * 判断账号激活的数据
     */
    private boolean checkAccountAct() {
        // Used only by sendValidateActive. The code, ID, phone and name must all be present before
        // the phone and ID formats are checked.
        boolean result = false;
        if (!checkEditNull(edit_account_code)) {
            ToastUtils.makeText(this, "请输入邀请码", Toast.LENGTH_LONG).show();
        } else if (!checkEditNull(edit_account_sfz)) {
            ToastUtils.makeText(this, "请输入身份证号", Toast.LENGTH_LONG).show();
        } else if (!checkEditNull(edit_account_phone)) {
            ToastUtils.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
        } else if (!checkEditNull(edit_account_name)) {
            ToastUtils.makeText(this, "请输入姓名", Toast.LENGTH_LONG).show();
        } else if (!CheckRule.checkTel(edit_account_phone.getText().toString())) {
            ToastUtils.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
        } else if (!CheckRule.checkShenfenzheng(edit_account_sfz.getText().toString())) {
            ToastUtils.makeText(this, "身份证号格式不正确", Toast.LENGTH_LONG).show();
        } else if (!checkbox.isChecked()) {
            ToastUtils.makeText(this, RegisterUtil.getRegisterDealTip(), Toast.LENGTH_LONG).show();
        } else {
            result = true;
        }
        return result;
    }


    /**
     * 联通实名认证检查
     */
    private boolean checkChinaUnicon() {
        // isChinaUnion runs only after the phone passes CheckRule.checkTel. Its substring(0, 3)
        // needs at least three characters. The segments come from uniconMobile, filled in loadItem
        // case 14.
        boolean result = false;
        if (!checkEditNull(edit_chinaunicon_name)) {
            showConfirmDialog("请输入姓名");
        } else if (!checkEditNull(edit_chinaunicon_idnum)) {
            showConfirmDialog("请输入身份证号");
        } else if (!checkEditNull(edit_chinaunicon_tel)) {
            showConfirmDialog("请输入联通手机号");
        } else if (!CheckRule.checkShenfenzheng(edit_chinaunicon_idnum.getText().toString())) {
            showConfirmDialog("身份证错误");
        } else if (!CheckRule.checkTel(edit_chinaunicon_tel.getText().toString())) {
            showConfirmDialog("手机号错误");
        } else if (!isChinaUnion(edit_chinaunicon_tel.getText().toString(), uniconMobile)) {
            showConfirmDialog("您的手机号不是联通号码，请使用江苏联通号码认证");

        } else if (!checkbox.isChecked()) {
            showConfirmDialog(RegisterUtil.getRegisterDealTip());
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 电信实名认证检查
     */
    private boolean checkTelecom() {
        // Same order as checkChinaUnicon, but the prefix is matched against telecomMobile.
        boolean result = false;
        if (!checkEditNull(edit_telecom_name)) {
            showConfirmDialog("请输入姓名");
        } else if (!checkEditNull(edit_telecom_idnum)) {
            showConfirmDialog("请输入身份证号");
        } else if (!checkEditNull(edit_telecom_tel)) {
            showConfirmDialog("请输入电信手机号");
        } else if (!CheckRule.checkShenfenzheng(edit_telecom_idnum.getText().toString())) {
            showConfirmDialog("身份证错误");
        } else if (!CheckRule.checkTel(edit_telecom_tel.getText().toString())) {
            showConfirmDialog("手机号错误");
        } else if (!isChinaUnion(edit_telecom_tel.getText().toString(), telecomMobile)) {
            showConfirmDialog("您的手机号不是电信号码，请使用江苏电信号码认证");
        } else if (!checkbox.isChecked()) {
            showConfirmDialog(RegisterUtil.getRegisterDealTip());
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 判断手机号前三位是否在号段列表中
     */
    private boolean isChinaUnion(String mobile, String segments) {
        // Compares the first three characters with each '#'-separated segment exactly. Example:
        // "13012345678" against "130#131" matches "130". An empty segments string splits to a
        // single "", so nothing matches.
        boolean result = false;

        String mobile_head = mobile.substring(0, 3);//获取手机号码前三位

        String[] arr = segments.split("#");
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(mobile_head)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 银联认证检查
     */
    private boolean checkUnionPay() {
        // Same rules as the other dialog-based checks. The bank card field is not part of this
        // check.
        boolean result = false;
        if (!checkEditNull(edit_unionpay_name)) {
            showConfirmDialog("请输入姓名");
        } else if (!checkEditNull(edit_unionpay_idnum)) {
            showConfirmDialog("请输入身份证号");
        } else if (!checkEditNull(edit_unionpay_tel)) {
            showConfirmDialog("请输入手机号");
        } else if (!CheckRule.checkShenfenzheng(edit_unionpay_idnum.getText().toString())) {
            showConfirmDialog("身份证错误");
        } else if (!CheckRule.checkTel(edit_unionpay_tel.getText().toString())) {
            showConfirmDialog("手机号错误");
        } else if (!checkbox.isChecked()) {
            showConfirmDialog(RegisterUtil.getRegisterDealTip());
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 支付宝实名认证检查
     */
    private boolean checkAlipay() {
        boolean result = false;
        if (!checkEditNull(edit_alipay_name)) {
            showConfirmDialog("请输入姓名");
        } else if (!checkEditNull(edit_alipay_idnum)) {
            showConfirmDialog("请输入身份证号");
        } else if (!checkEditNull(edit_alipay_tel)) {
            showConfirmDialog("请输入手机号");
        } else if (!CheckRule.checkShenfenzheng(edit_alipay_idnum.getText().toString())) {
            showConfirmDialog("身份证错误");
        } else if (!CheckRule.checkTel(edit_alipay_tel.getText().toString())) {
            showConfirmDialog("手机号错误");
        } else if (!checkbox.isChecked()) {
            showConfirmDialog(RegisterUtil.getRegisterDealTip());
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 人脸识别检查
     */
    private boolean checkZmxy() {
        // Same sequence as checkAlipay, applied to the face-recognition form.
        boolean result = false;
        if (!checkEditNull(edit_zmxy_name)) {
            showConfirmDialog("请输入姓名");
        } else if (!checkEditNull(edit_zmxy_idnum)) {
            showConfirmDialog("请输入身份证号");
        } else if (!checkEditNull(edit_zmxy_tel)) {
            showConfirmDialog("请输入手机号");
        } else if (!CheckRule.checkShenfenzheng(edit_zmxy_idnum.getText().toString())) {
            showConfirmDialog("身份证错误");
        } else if (!CheckRule.checkTel(edit_zmxy_tel.getText().toString())) {
            showConfirmDialog("手机号错误");
        } else if (!checkbox.isChecked()) {
            showConfirmDialog(RegisterUtil.getRegisterDealTip());
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 移动实名认证检查
     */
    private boolean checkYiDong() {
        // The phone's prefix must be in yidongMobile, which loadItem case 17 always fills from
        // config or the resource.
        boolean result = false;
        if (!checkEditNull(edit_yidong_name)) {
            showConfirmDialog("请输入姓名");
        } else if (!checkEditNull(edit_yidong_idnum)) {
            showConfirmDialog("请输入身份证号");
        } else if (!checkEditNull(edit_yidong_tel)) {
            showConfirmDialog("请输入移动手机号");
        } else if (!CheckRule.checkShenfenzheng(edit_yidong_idnum.getText().toString())) {
            showConfirmDialog("身份证错误");
        } else if (!CheckRule.checkTel(edit_yidong_tel.getText().toString())) {
            showConfirmDialog("手机号错误");
        } else if (!isChinaUnion(edit_yidong_tel.getText().toString(), yidongMobile)) {
            showConfirmDialog("您的手机号不是移动号码，请使用南京移动号码认证");
        } else if (!checkbox.isChecked()) {
            showConfirmDialog(RegisterUtil.getRegisterDealTip());
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 手机号注册检查
     */
    private boolean checkMobile() {
        // Checks the case 100 form. The department and recommender are optional and not checked.
        boolean result = false;
        if (!checkEditNull(edit_mobile_name)) {
            showConfirmDialog("请输入姓名");
        } else if (!checkEditNull(edit_mobile_idnum)) {
            showConfirmDialog("请输入身份证号");
        } else if (!checkEditNull(edit_mobile_tel)) {
            showConfirmDialog("请输入手机号");
        } else if (!CheckRule.checkShenfenzheng(edit_mobile_idnum.getText().toString())) {
            showConfirmDialog("身份证错误");
        } else if (!CheckRule.checkTel(edit_mobile_tel.getText().toString())) {
            showConfirmDialog("手机号错误");
        } else if (!checkbox.isChecked()) {
            showConfirmDialog(RegisterUtil.getRegisterDealTip());
        } else {
            result = true;
        }
        return result;
    }


    /**
     * 检查输入框是否为空
     */
    private boolean checkEditNull(EditText edit) {
        // True means the field has text. Spaces count as text.
        return edit.getText() != null && !"".equals(edit.getText().toString());
    }

    /**
     * 编辑框获取焦点
     *
     * @param edit
     */
    private void getFocus(EditText edit) {
        // Making the field focusable in both modes before requesting focus lets requestFocus
        // succeed. The soft keyboard is then shown for that field.
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        UtilSoftKeyBoard.showSoftKeyBoard(this, edit);
    }

    /**
     * 邀请码认证提交跳转第三个界面
     */
    private void sendValidateActive() {
        // Sends the invitation code, the ID after sfzToX, the phone and the name as request
        // 100021. Form 10 has no department picker, so department is sent as departmentValue,
        // which stays "".
        if (checkAccountAct()) {
            if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                mPopupDialog.show();
            }
            registerTel = edit_account_phone.getText().toString();
            IpApplication.getInstance().setUserId(registerTel);
            Map<String, String> params = new HashMap<String, String>();
            params.put("code", edit_account_code.getText().toString());//邀请码
            params.put("idcard", CheckRule.sfzToX(edit_account_sfz.getText().toString()));//身份证号
            params.put("phone", edit_account_phone.getText().toString());//手机号
            params.put("name", edit_account_name.getText().toString());//姓名
            params.put("department", departmentValue);//部门
            params.put("t", VolleyUtil.getDate());
            params.put("sign_type", "md5");
            params.put("sign", MD5.getMD5(ParamUtils.getSign(params)));
            httpManger.httpRequest(100021, params);
        }
    }

    /**
     * 邀请码输入框失去焦点时检查是否已输入
     */
    private void loseAccountFoucsListener() {
        // When the code field loses focus while empty, a toast is shown and focus is handed back.
        // The refocus is posted to the field's handler, so it runs after the focus change in
        // progress has finished.
        edit_account_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String idCode = edit_account_code.getText().toString();
                    if (idCode == null || "".equals(idCode)) {
                        ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请先输入邀请码", Toast.LENGTH_LONG).show();
                        edit_account_code.getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                getFocus(edit_account_code);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Request 2707 carries no parameters. Its reply decides whether the fund registration
     * continues through sendRealname.
     */
    private void sendQueryFundConfig() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        httpManger.httpRequest(2707, params);
    }

    /**
     * 公积金未开放原因
     *
     * @param str
     */
    private void makeDialogTips(String str) {
        // Shows the fund-closed reason in a translucent dialog that a touch outside cannot
        // dismiss. Both buttons only dismiss it.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);
        View layout = LayoutInflater.from(this).inflate(R.layout.login_tips, null);
        dialog.setContentView(layout);
        //确定按钮
        Button ok = (Button) layout.findViewById(R.id.ok);
        //取消按钮
        Button cancel = (Button) layout.findViewById(R.id.cancel);
        //文本
        TextView textcontent = (TextView) layout.findViewById(R.id.textcontent);
        textcontent.setText(str);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 发送联通实名认证请求
     */
    private void sendMobileAuthentication() {
        // bindType "14" matches registerType 14. The reply, 2711, is handled in the boolean
        // onPostHandle.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        registerTel = edit_chinaunicon_tel.getText().toString();
        IpApplication.getInstance().setUserId(registerTel);
        Map<String, String> params = new HashMap<String, String>();
        bindType = "14";
        params.put("bindType", "14");
        params.put("userName", edit_chinaunicon_name.getText().toString());//姓名
        params.put("phone", edit_chinaunicon_tel.getText().toString());//手机号
        params.put("idNumber", edit_chinaunicon_idnum.getText().toString());//身份证
        httpManger.httpRequest(2711, params);
    }

    /**
     * 发送移动实名认证请求
     */
    private void sendYiDongAuthentication() {
        // bindType "17" is set for the same shared 2711 request used by the other carrier forms.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        registerTel = edit_yidong_tel.getText().toString();
        IpApplication.getInstance().setUserId(registerTel);
        Map<String, String> params = new HashMap<String, String>();
        bindType = "17";  //移动手机号认证
        params.put("bindType", "17");
        params.put("userName", edit_yidong_name.getText().toString());//姓名
        params.put("phone", edit_yidong_tel.getText().toString());//手机号
        params.put("idNumber", edit_yidong_idnum.getText().toString());//身份证
        httpManger.httpRequest(2711, params);
    }

    /**
     * 发送手机号实名认证请求
     */
    private void sendMobileNewAuthentication() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        registerTel = edit_mobile_tel.getText().toString();
        IpApplication.getInstance().setUserId(registerTel);
        Map<String, String> params = new HashMap<String, String>();
        params.put("bindType", "100");
        params.put("userName", edit_mobile_name.getText().toString());//姓名
        params.put("phone", edit_mobile_tel.getText().toString());//手机号
        params.put("idNumber", edit_mobile_idnum.getText().toString());//身份证
        httpManger.httpRequest(2711, params);
    }

    /**
     * 手机号注册
     */
    private void sendOperator() {
        // Stores the typed name in ConstRegister before sending. The signed request 100029
        // includes the department and recommender, and its reply supplies the id passed to the
        // third screen.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        registerTel = edit_mobile_tel.getText().toString();
        IpApplication.getInstance().setUserId(registerTel);
        Map<String, String> params = new HashMap<String, String>();

        params.put("name", edit_mobile_name.getText().toString());//姓名
        params.put("phone", edit_mobile_tel.getText().toString());//手机号
        params.put("idcard", edit_mobile_idnum.getText().toString());//身份证
        params.put("department", departmentValue);
        params.put("recommender", edit_mobile_people.getText().toString());
        params.put("t", VolleyUtil.getDate());
        params.put("sign_type", "md5");
        params.put("sign", MD5.getMD5(ParamUtils.getSign(params)));

        ConstRegister.getInstance(this).setUserName(edit_mobile_name.getText().toString() + "");//姓名
        httpManger.httpRequest(100029, params);
    }

    /**
     * 发送银联认证
     */
    private void sendUnionpay() {
        // Sends the bank card with the identity fields as signed request 100030. The typed name is
        // saved first so the later screens can read it from ConstRegister.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        registerTel = edit_unionpay_tel.getText().toString();
        IpApplication.getInstance().setUserId(registerTel);
        Map<String, String> params = new HashMap<String, String>();

        params.put("name", edit_unionpay_name.getText().toString());//姓名
        params.put("phone", edit_unionpay_tel.getText().toString());//手机号
        params.put("idcard", edit_unionpay_idnum.getText().toString());//身份证
        params.put("cardNo", edit_unionpay_card.getText().toString());//卡号
        params.put("department", departmentValue);
        params.put("t", VolleyUtil.getDate());
        params.put("sign_type", "md5");
        params.put("sign", MD5.getMD5(ParamUtils.getSign(params)));

        ConstRegister.getInstance(this).setUserName(edit_unionpay_name.getText().toString() + "");//姓名

        httpManger.httpRequest(100030, params);
    }

    /**
     * 发送电信实名认证请求
     */
    private void sendTelecomAuthentication() {
        // bindType "15" is set for the telecom form before the shared 2711 request.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        registerTel = edit_telecom_tel.getText().toString();
        IpApplication.getInstance().setUserId(registerTel);
        Map<String, String> params = new HashMap<String, String>();
        bindType = "15";
        params.put("bindType", "15");
        params.put("userName", edit_telecom_name.getText().toString());//姓名
        params.put("phone", edit_telecom_tel.getText().toString());//手机号
        params.put("idNumber", edit_telecom_idnum.getText().toString());//身份证
        httpManger.httpRequest(2711, params);
    }

    /**
     * 银联登记信息
     */
    private void sendQueryBankRecord() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        registerTel = edit_unionpay_tel.getText().toString();
        IpApplication.getInstance().setUserId(registerTel);
        Map<String, String> params = new HashMap<String, String>();
        bindType = "13";
        params.put("bindType", "13");
        params.put("username", edit_unionpay_name.getText().toString());//姓名
        params.put("phone", edit_unionpay_tel.getText().toString());//手机号
        params.put("idnumber", edit_unionpay_idnum.getText().toString());//身份证

        httpManger.httpRequest(2710, params);
    }

    /**
     * 支付宝认证
     */
    private void sendAlipay() {
        // Sends signed request 100017. Its reply carries the SDK keys and record id that start the
        // auth in the 100017 handler.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        registerTel = edit_alipay_tel.getText().toString();
        IpApplication.getInstance().setUserId(registerTel);
        Map<String, String> params = new HashMap<String, String>();
        params.put("idcard", edit_alipay_idnum.getText().toString());//身份证
        params.put("name", edit_alipay_name.getText().toString());//姓名
        params.put("phone", edit_alipay_tel.getText().toString());//手机号
        params.put("department", departmentValue);
        params.put("recommender", edit_alipay_people.getText().toString());
        params.put("t", VolleyUtil.getDate());
        params.put("sign_type", "md5");
        params.put("sign", MD5.getMD5(ParamUtils.getSign(params)));

        ConstRegister.getInstance(this).setUserName(edit_alipay_name.getText().toString() + "");//姓名
        httpManger.httpRequest(100017, params);
    }

    /**
     * 芝麻信用（人脸识别）认证
     */
    private void sendZmxy() {
        // Sends signed request 100116. bindType is not set here, so the handler stores whatever
        // value the field already holds.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        registerTel = edit_zmxy_tel.getText().toString();
        IpApplication.getInstance().setUserId(registerTel);
        Map<String, String> params = new HashMap<String, String>();
        params.put("idcard", edit_zmxy_idnum.getText().toString());//身份证
        params.put("name", edit_zmxy_name.getText().toString());//姓名
        params.put("phone", edit_zmxy_tel.getText().toString());//手机号
        params.put("department", departmentValue);
        params.put("recommender", edit_zmxy_people.getText().toString());
        params.put("t", VolleyUtil.getDate());
        params.put("sign_type", "md5");
        params.put("sign", MD5.getMD5(ParamUtils.getSign(params)));

        httpManger.httpRequest(100116, params);
    }

    /**
     * 支付宝认证回调
     */
    private void alipayCertifyCallback(String userId) {
        // Asks the server for the face-recognition result of the given record id through request
        // 100110. It is called from onResume and from the SDK callback when the status is "9000".
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("t", VolleyUtil.getDate());
        params.put("sign_type", "md5");
        params.put("sign", MD5.getMD5(ParamUtils.getSign(params)));
        httpManger.httpRequest(100110, params);
    }

    /**
     * Shows msg in a one-button CustomDialog. Both listener methods are empty, so the dialog only
     * informs; the calling check method has already returned false.
     */
    private void showConfirmDialog(String msg) {
        CustomDialog dialog = new CustomDialog(this, "提示", msg, "确定", "");
        dialog.show();
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
            }

            @Override
            public void doCancel() {
            }
        });
    }

    /**
     * Hides the soft keyboard after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UtilSoftKeyBoard.hideSoftKeyBoard(RegisterOnLineSecondActivity.this);
    }

    private void getDepartmentInfo() {
        Map<String, String> params = new HashMap<String, String>();
        httpManger.httpRequest(100107, params);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used; the request code chooses which department label to
        // update. data must carry "value" and "text" extras, and departmentValue is overwritten
        // whichever form asked.
        switch (resultCode) {
            case RESULT_OK: // 只有结果返回码等于RESULT_OK，才进行处理
                switch (requestCode) {
                    case DepartmentInfoResult_Zmxy:
                        departmentValue = data.getExtras().getString("value");
                        edit_zmxy_department.setText(data.getExtras().getString("text"));
                        break;
                    case DepartmentInfoResult_Alipay:
                        departmentValue = data.getExtras().getString("value");
                        edit_alipay_department.setText(data.getExtras().getString("text"));
                        break;
                    case DepartmentInfoResult_Mobile:
                        departmentValue = data.getExtras().getString("value");
                        edit_mobile_department.setText(data.getExtras().getString("text"));
                        break;
                }
                break;
        }
    }




}
