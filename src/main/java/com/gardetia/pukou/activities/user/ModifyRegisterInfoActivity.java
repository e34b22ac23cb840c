/*
 * Shows the signed-in user's registration details as stored in ZjsyDataDictionary and lets them
 * change only the department and the recommender. initView fills the base fields, and fills the
 * party-member section only when the stored flag allows it. setBaseInfo also draws a QR code from
 * the application's QR URL, after getQrUrl and RSAEncrypt put an encrypted JSON of identity fields
 * into it. A department picked in DepartmentInfoActivity comes back through onActivityResult into
 * departmentValue and tv_department. modifyDepartment sends that value as action 100108, and
 * onPostHandle writes the department and recommender back to the dictionary only when the request
 * succeeds.
 */
package com.gardetia.pukou.activities.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.activity.newregister.DepartmentInfoActivity;
import com.gardetia.hoperun.intelligenceportal.utils.rsa.Base64Utils;
import com.gardetia.hoperun.intelligenceportal.utils.rsa.RSAUtils;
import com.gardetia.pukou.R;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ConfigManager;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;
import com.gardetia.pukou.views.marqueen.util.Util;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改注册信息
 */
public class ModifyRegisterInfoActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout btn_left;        //返回按钮
    private TextView text_title;            //标题名称
    private TextView tv_name;               //姓名
    private TextView tv_phone;              //手机号
    private TextView tv_idcard;             //身份证号
    private TextView tv_department;         //行政组织名称
    private TextView tv_politicsStatus;     //政治面貌
    private TextView tv_workUnit;           //工作单位
    private TextView tv_joinDateTime;       //入党时间
    private TextView tv_partyOrganizationName; //所在党组织名称
    private TextView tv_pmtime;             //党龄
    private LinearLayout lin_isPm;          //党员信息布局
    private RelativeLayout rel_department;  //部门信息
    private RelativeLayout rel_address;     //我的地址
    private EditText et_recommender;        //推荐人
    private Button btn_commit;              //提交

    /**
     * Starts as the stored user_department id in setBaseInfo, is replaced by the picker's "value"
     * extra, and is what modifyDepartment sends as "department".
     */
    private String departmentValue = "";    //部门id

    private HttpManager http;
    private ImageView img_qrcode;               // 二维码
    private LinearLayout lin_qrcode;            //二维码布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifyuserinfo);
        //软键盘逻辑修改
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Responses to requests made through http come back via mHandler into onPostHandle, keyed
        // by the action number passed to httpRequest.
        http = new HttpManager(this, mHandler);
        initView();
        setListener();
    }

    private void initView() {
        text_title = (TextView) findViewById(R.id.text_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_idcard = (TextView) findViewById(R.id.tv_idcard);
        tv_politicsStatus = (TextView) findViewById(R.id.tv_politicsStatus);
        tv_workUnit = (TextView) findViewById(R.id.tv_workUnit);
        tv_joinDateTime = (TextView) findViewById(R.id.tv_joinDateTime);
        tv_partyOrganizationName = (TextView) findViewById(R.id.tv_partyOrganizationName);
        tv_pmtime = (TextView) findViewById(R.id.tv_pmtime);
        text_title.setText("修改注册信息");
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        rel_address = (RelativeLayout) findViewById(R.id.rel_address);
        lin_isPm = (LinearLayout) findViewById(R.id.lin_isPm);
        img_qrcode = (ImageView)findViewById(R.id.img_qrcode);
        lin_qrcode = (LinearLayout)findViewById(R.id.lin_qrcode);
        tv_department = (TextView) findViewById(R.id.tv_department);
        et_recommender = (EditText) findViewById(R.id.et_recommender);
        rel_department = (RelativeLayout) findViewById(R.id.rel_department);
        btn_commit = (Button) findViewById(R.id.btn_commit);

        setBaseInfo();
        // The party-member section is shown only when the stored flag equals "1"; any other value,
        // null included, hides it.
        if("1".equals(ZjsyDataDictionary.getInstance(this).getDataDictionary("user_isPm"))){
            lin_isPm.setVisibility(View.VISIBLE);
            setPmInfo();
        }else{
            lin_isPm.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        rel_address.setOnClickListener(this);
        rel_department.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }

    /**
     * 非党员部分信息
     */
    private void setBaseInfo() {
        departmentValue = ZjsyDataDictionary.getInstance(this).getDataDictionary("user_department");
        tv_name.setText(ZjsyDataDictionary.getInstance(this).getDataDictionary("user_name"));
        tv_phone.setText(ZjsyDataDictionary.getInstance(this).getDataDictionary("user_phone"));
        // The ID number is masked by setIdCard before display, while getQrUrl reads the unmasked
        // stored value.
        tv_idcard.setText(setIdCard(ZjsyDataDictionary.getInstance(this).getDataDictionary("user_idcard")));
        tv_department.setText(ZjsyDataDictionary.getInstance(this).getDataDictionary("user_departmentName"));
        String recommender = ZjsyDataDictionary.getInstance(this).getDataDictionary("user_recommender");
        et_recommender.setText(recommender);
        // For a recommender of 1 to 18 characters the cursor moves to the end of the text; longer
        // text keeps the default selection.
        if (!TextUtils.isEmpty(recommender) && recommender.length() > 0 && 19 > recommender.length()) {
            et_recommender.setSelection(recommender.length());
        }

        String url = IpApplication.getInstance().getQrCode();
        try {
            // With no QR URL nothing is drawn and lin_qrcode keeps whatever visibility the layout
            // gives it.
            if (!TextUtils.isEmpty(url)) {
                HmsBuildBitmapOption options = new HmsBuildBitmapOption.Creator()
                        .setBitmapBackgroundColor(Color.WHITE) //设置二维码背景色
                        .setBitmapColor(Color.BLACK)           // 设置二维码颜色
                        .setBitmapMargin(0)                    // 设置二维码白边大小
                        .create();
                // The square side is 4/7 of the window width, multiplied before dividing so
                // integer division loses less, e.g. 4 * 1080 / 7 = 4320 / 7 = 617 px.
                Bitmap bitmap = ScanUtil.buildBitmap(getQrUrl(url),
                        HmsScan.QRCODE_SCAN_TYPE, 4 * Util.getWindowWidth(this) / 7, 4 * Util.getWindowWidth(this) / 7, options); // 生成二维码
                BitmapDrawable drawable = new BitmapDrawable(getResources(),bitmap);
                img_qrcode.setImageDrawable(drawable);
                // The QR layout becomes visible only after the bitmap is built and set, so a
                // WriterException leaves it as it was.
                lin_qrcode.setVisibility(View.VISIBLE);

            }
        } catch (WriterException e) {
            e.printStackTrace();
        }


    }
    /**
     * 党员信息
     */
    private void setPmInfo() {
        tv_politicsStatus.setText(ZjsyDataDictionary.getInstance(this).getDataDictionary("user_politicsStatus"));
        tv_workUnit.setText(ZjsyDataDictionary.getInstance(this).getDataDictionary("user_workUnit"));
        tv_joinDateTime.setText(ZjsyDataDictionary.getInstance(this).getDataDictionary("user_joinDateTime"));
        tv_partyOrganizationName.setText(ZjsyDataDictionary.getInstance(this).getDataDictionary("user_partyOrganizationName"));
        tv_pmtime.setText(ZjsyDataDictionary.getInstance(this).getDataDictionary("user_partyAge"));
    }

    /**
     * 处理身份证星号
     *
     * @param idNum 身份证号
     * @return 打码后的身份证号，空输入返回空串
     */
    private String setIdCard(String idNum) {
        // A 15-character number keeps its first 8 and last character around 6 stars, an
        // 18-character one around 9 stars, so the length is unchanged; other lengths come back
        // unmasked and null becomes "".
        if (idNum != null && !"".equals(idNum)) {
            int len = idNum.length();
            if (len == 15) {
                idNum = idNum.substring(0, 8) + "******" + idNum.substring(len - 1, len);
            } else if (len == 18) {
                idNum = idNum.substring(0, 8) + "*********" + idNum.substring(len - 1, len);
            }
        } else {
            idNum = "";
        }
        return idNum;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.rel_address:
                ZjsyNetUtil.openH5Module(this, "about", "我的地址", ConfigManager.getConfig(this, "my_address"));
                break;
            case R.id.rel_department:
                // Request code 2000 must match the check in onActivityResult, or the picked
                // department is ignored.
                startActivityForResult(new Intent(this, DepartmentInfoActivity.class), 2000);
                break;
            case R.id.btn_commit:
                modifyDepartment();
                break;
        }
    }


    /**
     * 增加鉴权
     **/
    private String getQrUrl(String url) {
        // Builds a JSON of the stored name, phone, ID number and user id under the keys un, umb,
        // uin and uid; a JSONException only prints and the partial object is still used.
        JSONObject js = new JSONObject();
        try {
            js.put("un", ZjsyDataDictionary.getInstance(this).getDataDictionary("user_name"));
            js.put("umb", ZjsyDataDictionary.getInstance(this).getDataDictionary("user_phone"));
            js.put("uin", ZjsyDataDictionary.getInstance(this).getDataDictionary("user_idcard"));
            js.put("uid", ZjsyDataDictionary.getInstance(this).getDataDictionary("user_id"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // String.replace changes every "qrjson=" occurrence; a URL without it is returned
        // unchanged and RSAEncrypt is never called.
        if (url.contains("qrjson=")) {
            url = url.replace("qrjson=", "qrjson=" + RSAEncrypt(js.toString()));
        }

        return url;
    }

    /**
     * Encrypts the UTF-8 bytes with the embedded public key via RSAUtils, Base64-encodes the
     * result, then URL-encodes it so it can sit in a query parameter; on any exception it returns
     * null, which getQrUrl's concatenation turns into the text "null".
     */
    private String RSAEncrypt(String string) {
        String result = null;
        try {
            result = URLEncoder.encode(Base64Utils.encode(RSAUtils.encryptByPublicKey(string.getBytes("UTF-8"),"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCURmfjqDjZhXKb+6uIG7FDPytRhUM8fgFwQtG/5C1Kr27bfZyeCWkr945HEfOSOyCUkUencfngd3NLzFXKSwuat7X3huoq8ekFIIUtXBoqc7q9ZiZpY5WPo/fcAjzREjnWi7RvgVnbqpXBfxjnJaJFWYDu5A0vTEOpeFsNczFCgwIDAQAB")),"UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 2000 updates the selection; a cancelled picker keeps
        // the previous department id and name.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2000) {
                // The picker returns the id under "value" and the display name under "text"; both
                // must be present in the extras.
                departmentValue = data.getExtras().getString("value");
                tv_department.setText(data.getExtras().getString("text"));
            }
        }
    }
    /**
     * 修改信息
     */
    private void modifyDepartment() {
        // Sends the current departmentValue, whether stored or picked, the recommender exactly as
        // typed, and the stored user id.
        Map<String, String> params = new HashMap<>();
        params.put("department", departmentValue);
        params.put("recommender", et_recommender.getText().toString());
        params.put("userId", ZjsyDataDictionary.getInstance(this).getDataDictionary("user_id"));


        http.httpRequest(100108, params);
        // The wait dialog opened here is dismissed first thing in onPostHandle, whatever the
        // response.
        showWaitDialog(true);
    }

    @Override
    protected void onPostHandle(int action, Object object, int code, String errorMsg) {
        dismissWaitDialog();
        super.onPostHandle(action, object, code, errorMsg);
        if (ZjsyNetUtil.isSuccess(code)) {
            switch (action) {
                case 100108: // 修改信息
                    ZjsyNetUtil.showNetworkError(this, action, code, errorMsg);
                    // The dictionary is updated only on success, so a failed submit leaves the
                    // stored department, name and recommender as they were; the name saved is the
                    // text currently in tv_department.
                    ZjsyDataDictionary.getInstance(this).saveDataDictionary("user_department", departmentValue);
                    ZjsyDataDictionary.getInstance(this).saveDataDictionary("user_departmentName", tv_department.getText().toString());
                    ZjsyDataDictionary.getInstance(this).saveDataDictionary("user_recommender", et_recommender.getText().toString());
                    break;
            }
        } else {
            switch (action) {
                case 100108: // 修改信息
                    // On failure only the error is shown; departmentValue and the edited fields
                    // stay on screen for another try.
                    ZjsyNetUtil.showNetworkError(this, action, code, errorMsg);
                    break;
            }
        }
    }
}
