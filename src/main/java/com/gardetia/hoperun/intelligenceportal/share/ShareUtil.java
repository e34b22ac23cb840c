/*
 * Drives the share flow: each entry point records a mode index, a share key and the calling
 * activity in the singleton, then requests the share configuration as request 2907 through
 * HttpManager with MHandler as the callback. When the reply arrives, the handler stores title,
 * sharemsg and url. Depending on the index, it then either calls showShare directly, builds a news
 * share URL, or uploads the saved screenshot, whose 10000 reply carries sharePicUrl for a picture
 * share URL. The button-based entry points make imgShare visible and set index and activity again
 * on every tap. The dynamic ones capture and save the screenshot before the request, so the file
 * exists when the upload starts.
 */
package com.gardetia.hoperun.intelligenceportal.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.BaseActivity;
import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.constants.Constants;
import com.gardetia.hoperun.intelligenceportal.model.BaseParseResponse;
import com.gardetia.hoperun.intelligenceportal.model.ParseResponse;
import com.gardetia.hoperun.intelligenceportal.net.HttpSubmitForm;
import com.gardetia.hoperun.intelligenceportal.utils.ErrorTracker;
import com.gardetia.hoperun.intelligenceportal.utils.FileOperator;
import com.gardetia.pukou.R;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance holding the state of the latest share request; every entry point
 * overwrites index, shareKey and baseActivity, a share button sets its own index and activity
 * again when tapped, and the 2907 reply is dispatched on whatever index is current when it arrives.
 */
public class ShareUtil {

    private String shareKey;
    private int index = -1; //index: 0--分享应用 1--动态图片  2--南京政协（分享应用+分享新闻）
    private static ShareUtil shareUtil = null;
    private BaseActivity baseActivity;
    private String title;
    private String sharemsg;
    private String url;

    /**
     * These three are set only by shareNJZX and read only when index is 2.
     */
    private String NJZXtitle;
    private String NJZXcontent;
    private String NJZXUrl;

    /**
     * The reply is treated as a success only when the header's retStatus equals this value; any
     * other status shows the server's retMessage.
     */
    public static final int SHAREUTIL_SUCCESS = 0;
    /**
     * The instance is created on the first call and reused afterwards, so all callers share the
     * same index, key and activity.
     */
    public static ShareUtil getInstance(){
        if(shareUtil == null){
            shareUtil = new ShareUtil();
        }
        return shareUtil;
    }

    /**
     * A Handler built with the no-argument constructor binds to the Looper of the constructing
     * thread, so the first getInstance call has to happen on a thread with a Looper, normally the
     * main thread.
     */
    Handler MHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // The activity's popup dialog, if showing, is dismissed before any reply is
                // handled, whatever its code.
                if (baseActivity != null && baseActivity.mPopupDialog != null && baseActivity.mPopupDialog.isShowing())
                    baseActivity.mPopupDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (msg.what) {

                case 0:

                    if ("0".equals(IpApplication.getInstance().getRealNameState())) {

                    }

                    break;
                case 10003:
                    // 10003 and 10001 only show a toast on the current baseActivity; no state is
                    // reset.
                    ToastUtils.makeText(baseActivity, "亲，网络不给力，请再试一次！", Toast.LENGTH_LONG).show();
                    break;
                case 10001:
                    ToastUtils.makeText(baseActivity,"分享失败，请检查您的网络！", Toast.LENGTH_LONG).show();
                    break;
                // 截图上传成功
                case 10000:
                    try {
                        String resultStr = (String) msg.obj;
                        JSONObject result = new JSONObject(resultStr);
                        JSONObject body = result.optJSONObject("body");
                        String sharePicUrl = body.optString("sharePicUrl");

                        // Example: with url U, sharePicUrl "a b" and sharemsg "hi there", this
                        // yields U?imgURL=a+b&text=hi+there, since URLEncoder encodes spaces as
                        // plus signs.
                        String picShareUrl = url + "?imgURL=" + URLEncoder.encode(sharePicUrl, "UTF-8") + "&text=" + URLEncoder.encode(sharemsg, "UTF-8");
                        showShare(baseActivity, false, title, sharemsg, null, picShareUrl, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    break;
                // 分享接口
                case 2907:
                    try {
                        // Any exception from parsing or from the branches below is reported to
                        // ErrorTracker and the share stops silently.
                        ParseResponse response = (new BaseParseResponse()).parseResponse(msg.obj);
                        int retStatus = response.getHeader().getRetStatus();
                        String retMessage = response.getHeader().getRetMessage();
                        if (retStatus == SHAREUTIL_SUCCESS) {
                            JSONObject body = response.getBody();
                            // These fields are overwritten on every successful reply, and case
                            // 10000 reads url and sharemsg from here later.
                            title = body.optString("title");
                            sharemsg = body.optString("sharemsg");
                            url = body.optString("url");
                            // The index current when the reply arrives decides the branch; with
                            // the initial -1 nothing happens after the fields are stored.
                            if(index == 0) {
                                showShare(baseActivity, false, title, sharemsg, null, url, null);
                            } else if(index == 1) {
                                //这个只有动态分享用
                                uploadPic();
                            } else if(index == 2) {
                                //index == 2是南京政协的分享
                                String NJZX_shareUrl = url + "?imgURL=&text=" + URLEncoder.encode(NJZXcontent, "UTF-8") + "&contentURL=" + URLEncoder.encode(NJZXUrl, "UTF-8");
                                // Example: with url U, content "x y" and contentURL C, the link is
                                // U?imgURL=&text=x+y&contentURL= followed by C encoded, leaving
                                // imgURL empty.
                                showShare(baseActivity, false, NJZXtitle, NJZXcontent, null, NJZX_shareUrl, null);
                            }
                        } else {
                            ToastUtils.makeText(baseActivity, retMessage, Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        ErrorTracker.e(e, BaseActivity.class, "parse erro in activity request:" + msg.what);
                        e.printStackTrace();
                    }
                    break;
            }

        }

    };

    /**
     * This sends the request immediately, unlike the button-based methods below, which only wait
     * for a tap.
     */
    public void shareAppOper(BaseActivity activity, String key) {
        index = 0;
        shareKey = key;
        baseActivity = activity;
        sendQueryShareConfig(shareKey);
    }

    /**
     * 南京政协分享新闻详情专用
     */
    public void shareNJZX(BaseActivity activity, String key, String newsTitle, String newsContent, String contentURL) {
        NJZXtitle = newsTitle;
        NJZXcontent = newsContent;
        NJZXUrl = contentURL;
        index = 2;
        shareKey = key;
        baseActivity = activity;
        sendQueryShareConfig(shareKey);
    }

    /**
     * 由调用方提供分享key
     * @param activity
     * @param key 分享码
     */
    public void shareStaticOper(final BaseActivity activity, final String key) {
        // No request is sent here; the tap handler sends the key captured in the closure and does
        // not update shareKey.
        index = 0;
        shareKey = key;
        baseActivity = activity;
        // 设置右上角的分享按钮
        final ImageView imShare = (ImageView) activity.findViewById(R.id.imgShare);
        imShare.setVisibility(View.VISIBLE);
        imShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                index = 0;
                baseActivity = activity;
                sendQueryShareConfig(key);
            }
        });
    }

    public void shareDynamicOper(final BaseActivity activity, final View[] viewNoScreenShot, final String key) {
        index = 1;
        shareKey = key;
        baseActivity = activity;
        // 设置右上角的分享按钮
        final ImageView imShare = (ImageView) activity.findViewById(R.id.imgShare);
        imShare.setVisibility(View.VISIBLE);
        imShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Index and activity are reset on each tap because another entry point may have
                // overwritten them since this button was set up.
                index = 1;
                baseActivity = activity;
                // The screenshot is taken and saved synchronously before the request, so uploadPic
                // finds the file when reply 2907 arrives.
                ScreenShot.takeScreenShot(activity, viewNoScreenShot);
                sendQueryShareConfig(key);
            }
        });
    }

    /**
     * 分享动态截图
     * @param activity 必须
     * @param viewNoScreenShot 截图中从这些视图顶部往下涂黑
     * @param key 分享码
     * @param viewNoScreenShotDown 底部不要
     */
    public void shareDynamicOperDown(final BaseActivity activity, final View[] viewNoScreenShot, final String key, final View[] viewNoScreenShotDown) {
        index = 1;
        shareKey = key;
        baseActivity = activity;
        // 设置右上角的分享按钮
        final ImageView imShare = (ImageView) activity.findViewById(R.id.imgShare);
        imShare.setVisibility(View.VISIBLE);
        imShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                index = 1;
                baseActivity = activity;
                // Requires viewNoScreenShotDown to hold at least two views, as takeScreenShotDown
                // reads indexes 0 and 1.
                ScreenShot.takeScreenShotDown(activity, viewNoScreenShot, viewNoScreenShotDown);
                sendQueryShareConfig(key);
            }
        });
    }

    /**
     *
     * @param activity
     * @param key   只提供分享key调用该接口即可
     */
    public void shareStaticOtherApp(BaseActivity activity, String key) {
        // A null or empty key does nothing and leaves the previous index, key and activity
        // unchanged.
        if (key != null && !key.equals("")) {
            index = 0;
            shareKey = key;
            baseActivity = activity;
            sendQueryShareConfig(shareKey);
        }
    }

    /**
     * 动态分享专用上传
     */
    private void uploadPic() {
        // The upload reads the file by the same fixed FileOperator name that ScreenShot writes,
        // and its reply goes back to MHandler.
        HttpSubmitForm httpSubmitForm = new HttpSubmitForm(MHandler, Constants.UPLOAD_PIC_URL_UNDERLINE, FileOperator.fileScreenShotName, "", "", "0", "8");
        httpSubmitForm.start();
    }

    /**
     * 查询分享配置信息
     */
    private void sendQueryShareConfig(String key) {
        // A new HttpManager is created per request with the activity current at that moment.
        HttpManager httpManager = new HttpManager(baseActivity, MHandler);
        Map map = new HashMap();
        map.put("sharekey", key);
        httpManager.httpRequest(2907, map);
    }

    public void showShare(Context context, boolean silent, String title, String text, String imgUrl, String url, String contentURL) {
    }
}
