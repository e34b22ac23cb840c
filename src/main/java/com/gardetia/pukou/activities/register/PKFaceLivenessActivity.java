/*
 * Runs the face liveness check and then certifies the person. The name and ID number come from the
 * launching intent. When the SDK reports success, the captured images go into MySP and the best
 * image is sent in a signed detection request (task 100115). If that result shows liveness passed
 * and a score above 0.4, an MD5-signed certification request (task 100119) follows, and success
 * opens RealPersonAuthSuccessfulActivity. Responses reach onPostHandle through mHandler, which
 * HttpManager is built with, and the loading dialog is shown per request and dismissed when a
 * response arrives.
 */
package com.gardetia.pukou.activities.register;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.unitid.liveness.FaceLivenessActivity;
import cn.unitid.liveness.FaceStatusEnum;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.logger.Logger;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.constants.UnitidFaceConfig;
import com.gardetia.pukou.model.DetectionResponse;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.CommonUtil;
import com.gardetia.pukou.utils.MySP;
import com.gardetia.pukou.utils.NewStatusBarUtil;
import com.gardetia.pukou.utils.SignatureUtil;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;
import com.gardetia.pukou.views.LoadingDiaolog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * @Description 人脸活体检测
 */

public class PKFaceLivenessActivity extends FaceLivenessActivity {

    private Dialog mPopupDialog;
    private String name;
    private String idCard;
    /**
     * Image strings copied from the SDK result map on successful completion. They are also written
     * to MySP.
     */
    private String bestImage, eyeImage, mouthImage, headLORImage;
    private HttpManager http;

    /**
     * Only ZjsyParseResponse messages are handled, with msg.what as the task id. Anything else is
     * dropped, and exceptions are caught so the handler keeps running.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj instanceof ZjsyParseResponse) {
                    ZjsyParseResponse response = (ZjsyParseResponse) msg.obj;
                    onPostHandle(msg.what, response);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this call precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // In gray mode, a zero-saturation colour filter on a hardware layer renders the whole
        // window in grayscale.
        if (CommonUtil.isGray(this)) {
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0.0f);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
        //设置当前activity页面的状态栏颜色
        NewStatusBarUtil.setStatusBarColor(this, Color.parseColor("#2f2f32"), 0);
        mPopupDialog = new LoadingDiaolog(this);
        http = new HttpManager(this, mHandler);
        // name and idCard must be set here, before any completion callback passes them to
        // detective.
        getIdentityParams();       //获取身份信息
    }

    /**
     * Shows the dialog only if it is not already up. The caller chooses whether Back cancels it,
     * and touching outside never does.
     */
    private void showWaitDialog(boolean cancelable) {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.setCancelable(cancelable);
            mPopupDialog.setCanceledOnTouchOutside(false);
            mPopupDialog.show();
        }
    }

    private void dismissWaitDialog() {
        if (mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
    }

    /**
     * Runs for every handled response. The dialog is dismissed first, whichever task id arrived.
     */
    protected void onPostHandle(int taskId, Object object) {
        dismissWaitDialog();
        if (taskId == 100115) {           //活体检测结果
            try {
                ZjsyParseResponse response = (ZjsyParseResponse) object;

                if (response.getCode() == ZjsyParseResponse.CODE_FAILED) {
                    ToastUtils.makeText(this, "\u68c0\u6d4b\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    this.finish();
                    return;
                }

                // The response JSON is serialized and parsed again with fastjson into the
                // DetectionResponse model.
                String result = response.getJsonObj().toString();
                DetectionResponse detectionResponse = JSONObject.parseObject(result, DetectionResponse.class);

                if (detectionResponse != null) {
                    if (detectionResponse.getData() != null) {
                        DetectionResponse.DataBean data = detectionResponse.getData();
                        // 100 is the value that marks a passed liveness check. Any other value
                        // shows the server's message and finishes.
                        if (data.getIncorrect() == 100) {   //活体认证成功
                            // The test is strict, so a score of 0.41 proceeds and exactly 0.4
                            // fails.
                            if (data.getScore() > 0.4) {   //人脸相似度大于0.4，认为是同一个人
                                Map<String, String> params = new HashMap<>();
                                params.put("t", VolleyUtil.getDate());
                                params.put("sign_type", "md5");
                                String userId = ZjsyDataDictionary.getInstance(this).getDataDictionary("user_id");
                                params.put("userId", userId);
                                String openid = ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance()).getDataDictionary("user_openid");
                                params.put("openid", openid);
                                params.put("name", name);
                                params.put("idcard", idCard);
                                // The MD5 sign is computed over the six fields above and added
                                // afterwards, so it never signs itself.
                                String sign = MD5.getMD5(ParamUtils.getSign(params));
                                params.put("sign", sign);
                                http.httpRequest(100119, params);
                                // The dialog is shown again because it was dismissed at the top of
                                // this method.
                                showWaitDialog(true);
                            } else {     //人脸相似度不足
                                ToastUtils.makeText(this, "\u4eba\u8138\u6bd4\u5bf9\u5931\u8d25", Toast.LENGTH_SHORT).show();
                                this.finish();
                            }
                        } else {     //活体认证失败
                            ToastUtils.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
                            this.finish();
                        }
                    } else {
                        ToastUtils.makeText(this, detectionResponse.getMessage() + "", Toast.LENGTH_SHORT).show();
                        this.finish();
                    }
                } else {
                    ToastUtils.makeText(this, "\u68c0\u6d4b\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    this.finish();
                }
            } catch (Exception e) {
                ToastUtils.makeText(this, "\u6570\u636e\u89e3\u6790\u9519\u8bef", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                this.finish();
            }
        } else if (taskId == 100119) {          //实人认证
            ZjsyParseResponse response = (ZjsyParseResponse) object;
            // 10000 is the success code for certification. Other codes go to the shared
            // network-error display.
            if (response.getCode() == 10000) {
                Intent success = new Intent(this, RealPersonAuthSuccessfulActivity.class);
                startActivity(success);
                this.finish();
            } else {
                ZjsyNetUtil.showNetworkError(this, taskId, response.getCode(), response.getMsg());
                this.finish();
            }
        }
    }

    private void getIdentityParams() {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        idCard = intent.getStringExtra("idCard");
    }

    /**
     * 返回活检的结果
     */
    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> images) {
        // The superclass handles the result first. The inherited mIsCompletion flag must also be
        // set before the images are used.
        super.onLivenessCompletion(status, message, images);

        if (status == FaceStatusEnum.OK && mIsCompletion) {
            // The preview stops before the images are uploaded.
            stopPreview();
            try {
                String bestImg = images.get("bestImage0");
                // If there is no "bestImage0" entry, nothing happens: no request is sent and the
                // screen stays open.
                if (bestImg != null) {
                    bestImage = bestImg;
                    eyeImage = images.get("Eye");
                    mouthImage = images.get("Mouth");
                    headLORImage = images.get("HeadLeftOrRight");
                    // All four images are stored under the same keys the SDK map uses.
                    MySP.init(this).putString("Eye", eyeImage);
                    MySP.init(this).putString("Mouth", mouthImage);
                    MySP.init(this).putString("HeadLeftOrRight", headLORImage);
                    MySP.init(this).putString("bestImage", bestImage);
                    // Only the best image is sent; the eye, mouth and head images are just stored.
                    detective(UnitidFaceConfig.APPKEY, UnitidFaceConfig.SECRETKEY, name, idCard, bestImg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            ToastUtils.makeText(this, "\u68c0\u6d4b\u8d85\u65f6", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 视频用户活检
     *
     * @param appKey   appKey
     * @param secret   secret
     * @param realname 真实姓名
     * @param idcard   身份证号
     * @param image    图片
     */
    public void detective(String appKey, String secret, String realname, String idcard, String image) {
        // The dialog goes up before signing, so it covers the whole request until onPostHandle
        // dismisses it.
        showWaitDialog(true);
        Map<String, String> params = new HashMap<>(12);
        params.put("appKey", appKey);
        params.put("signMethod", "HMAC-SHA256");
        params.put("signVersion", "1");
        params.put("method", "realid.idcard.detectionFace");
        params.put("format", "JSON");
        params.put("timestamp", SignatureUtil.getTime());
        params.put("version", "1");
        params.put("nonce", UUID.randomUUID().toString()); // 请确保为每次请求生成不同的随机数
        params.put("realname", realname);
        params.put("idcard", idcard);
        params.put("image", image);
        // The content to sign is built from all params before "sign" is added, then signed with
        // the secret.
        String content = SignatureUtil.getSignatureContent(params);
        // Only the parameter names are logged, not their values.
        Logger.d("\u5f85\u7b7e\u540d\u53c2\u6570\uff1a" + params.keySet());
        String signature = SignatureUtil.computeSignature(secret, content);
        params.put("sign", signature);
        // Task id 100115 routes the reply to the detection branch of onPostHandle.
        http.httpRequest(100115, params);
    }
}
