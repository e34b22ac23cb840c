/*
 * Shows the account screen with a masked phone number and the avatar taken from
 * ZjsyDataDictionary, and links to the change-phone and change-password screens. The avatar flow
 * starts with a BottomView picker that is given a FileProvider URI for
 * FileOperator.FILEPATH_HEADIMAGE. Results with request code 1 (picked image) or 6 (camera) both
 * open CropImageActivity under code 7, and the cropped file's path is sent as request 100026. On
 * success the returned URL is saved as "user_avatorurl", then updateUserInfo runs and setBaseInfo
 * redraws the screen from the stored values.
 */
package com.gardetia.pukou.activities.user;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.cropimg.CropImageActivity;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.FileOperator;
import com.gardetia.pukou.utils.ImgUtils;
import com.gardetia.pukou.utils.StringUtils;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;
import com.gardetia.pukou.views.BottomView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ModifyAccountInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Built with the mHandler from BaseActivity; upload results come back in onPostHandle.
     */
    private HttpManager http;
    private TextView text_title;
    private RelativeLayout btn_left;
    private TextView tv_phone;
    private RelativeLayout rel_modify_avatar,rel_modify_phone,rel_modify_pwd;
    private ImageView img_head;
    /**
     * This divider is hidden together with the password row when no password is set.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_accountinfo);

        http = new HttpManager(this, mHandler);

        initView();
        setListener();
    }

    private void initView(){
        text_title = findViewById(R.id.text_title);
        text_title.setText("账户信息修改");
        btn_left = findViewById(R.id.btn_left);
        tv_phone = findViewById(R.id.tv_phone);
        rel_modify_avatar = findViewById(R.id.rel_modify_avatar);
        rel_modify_phone = findViewById(R.id.rel_modify_phone);
        rel_modify_pwd = findViewById(R.id.rel_modify_pwd);
        img_head = findViewById(R.id.img_head);
        view = findViewById(R.id.view);
        // setBaseInfo reads every value from ZjsyDataDictionary on each call, which lets
        // onPostHandle reuse it to refresh the screen after an upload.
        setBaseInfo();
    }

    private void setListener(){
        btn_left.setOnClickListener(this);
        rel_modify_avatar.setOnClickListener(this);
        rel_modify_phone.setOnClickListener(this);
        rel_modify_pwd.setOnClickListener(this);
    }

    /**
     * 设置基本信息
     */
    private void setBaseInfo(){
        //设置头像、电话
        tv_phone.setText(StringUtils.hindPhone(ZjsyDataDictionary.getInstance(this).getDataDictionary("user_phone")));
        // R.drawable.head_new is passed as the fallback image along with the stored avatar URL.
        ImgUtils.loadRoundImageSrc(img_head, ZjsyDataDictionary.getInstance(this).getDataDictionary("user_avatorurl"), R.drawable.head_new);
        //未设置密码时则不显示修改密码条目
        if (!"1".equals(ZjsyDataDictionary.getInstance(this).getDataDictionary("isSetPwd"))){
            rel_modify_pwd.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            // The phone row takes the item_bg background once the password row is gone; this
            // branch only hides views, and nothing in this class shows them again.
            rel_modify_phone.setBackgroundResource(R.drawable.item_bg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.rel_modify_avatar:
                //拍照或从图库选择 上传头像
                File file = new File(FileOperator.FILEPATH_HEADIMAGE);
                // The base directory is created before a URI is made for the file, so the camera
                // has somewhere to write.
                File dir = new File(FileOperator.getBaseFilePath());
                if(!dir.exists()){
                    dir.mkdirs();//如果不存在相应的目录则创建目录
                }
                // getUriForFile throws IllegalArgumentException when this authority or the file's
                // path is not configured for the app's FileProvider.
                Uri savePathUri = FileProvider.getUriForFile(ModifyAccountInfoActivity.this, "com.gardetia.pukou.fileprovider", file);
                BottomView bottomView = new BottomView(this, R.style.MyDialogStyle,R.layout.popuwindow_pic);
                bottomView.setAnimation(R.style.BottomToTopAnim);
                // The picker gets the camera output URI, and its results come back through
                // onActivityResult under request codes 1 and 6.
                bottomView.showPickPhotoWindow(true,ModifyAccountInfoActivity.this,savePathUri);
                break;
            case R.id.rel_modify_phone:
                Intent number_intent = new Intent(this,ModifyPhoneActivity.class);
                startActivity(number_intent);
                break;
            case R.id.rel_modify_pwd:
                Intent pwd_intent = new Intent(this,ModifyPwdActivity.class);
                startActivity(pwd_intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, is ignored for all three request
        // codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 从相册选择
                case 1:
                    if (data != null) {
                        Uri currImageURI = data.getData();
                        // A URI with an authority is resolved to a file path by querying its
                        // MediaStore DATA column; a URI without one has its path used as is.
                        if (!TextUtils.isEmpty(currImageURI.getAuthority())) {
                            Cursor c = getContentResolver().query(currImageURI, new String[] {MediaStore.Images.ImageColumns.DATA },null, null, null);
                            if (c == null) {
                                ToastUtils.makeText(this,"图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // An empty cursor is closed before the toast, so it does not leak on
                            // this early return.
                            if (!c.moveToFirst()) {
                                c.close();
                                ToastUtils.makeText(this,"图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String picturePath = c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                            c.close();
                            //启动裁剪页面
                            Intent cropintent = new Intent(this, CropImageActivity.class);
                            cropintent.putExtra("path", picturePath); // 图片路径
                            startActivityForResult(cropintent, 7);
                        } else {
                            //启动裁剪页面
                            Intent cropintent = new Intent(this, CropImageActivity.class);
                            cropintent.putExtra("path", currImageURI.getPath()); // 图片路径
                            startActivityForResult(cropintent, 7);
                        }
                    }
                    break;

                // 拍照
                case 6:
                    //启动裁剪页面
                    Intent cropintent = new Intent(this, CropImageActivity.class);
                    // The camera wrote to the same FILEPATH_HEADIMAGE file that was wrapped in the
                    // picker's URI, so the result Intent is not read here.
                    cropintent.putExtra("path", FileOperator.FILEPATH_HEADIMAGE); // 图片路径
                    startActivityForResult(cropintent, 7);
                    break;

                // 裁剪完成
                case 7:
                    //裁剪页存储图片
                    if (data!=null){
                        String path = data.getStringExtra("path");
                        Log.i("", "截取到的图片路径是 = "+path);
                        requestuploadUserAvatar(path);
                    }
                    break;
            }
        }
    }

    /**
     * 请求上传头像
     * @param path
     */
    private void requestuploadUserAvatar(String path){
        Map<String,String> map = new HashMap<String,String>();
        // The "regist" prefix plus a random UUID gives each upload a distinct file name.
        map.put("fileName", "regist"+ UUID.randomUUID().toString());
        map.put("filePath", path);
        map.put("t", VolleyUtil.getDate());
        map.put("sign_type", "md5");
        // The sign is computed after all other entries, so it covers fileName, filePath and t.
        map.put("sign", MD5.getMD5(ParamUtils.getSign(map)));

        http.httpRequest(100026, map);
        showWaitDialog(true);
    }

    @Override
    protected void onPostHandle(int nID, Object result, int code, String errorMsg) {
        super.onPostHandle(nID, result, code, errorMsg);
        // The dialog is closed at once for any response; failures reach no message in this method,
        // because only the success branch does anything.
        dismissWaitDialog();
        // 网络请求成功
        if (ZjsyNetUtil.isSuccess(code)) {
            switch (nID) {
                case 100026:
                    ZjsyParseResponse response = (ZjsyParseResponse) result;
                    //头像图片完整地址
                    String avatorUrl = response.getJsonObj().optString("body");
                    ZjsyDataDictionary.getInstance(ModifyAccountInfoActivity.this).saveDataDictionary("user_avatorurl", avatorUrl);
                    // updateUserInfo runs before setBaseInfo, and setBaseInfo then reloads the
                    // avatar from the value just saved.
                    ZjsyApplication.getInstance().updateUserInfo();
                    setBaseInfo();
                    break;
            }
        }
    }
}
