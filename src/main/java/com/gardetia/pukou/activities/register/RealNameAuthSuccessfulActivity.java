/*
 * Screen shown after the real-name step that leads into face liveness detection. On creation it
 * configures the face SDK with blink and open-mouth actions in random order, plus quality
 * thresholds. It also sizes the background to a fixed aspect ratio. Tapping the real-person button
 * requests storage and camera permissions, and only if all are granted does it start
 * PKFaceLivenessActivity and finish itself.
 */
package com.gardetia.pukou.activities.register;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.unitid.liveness.FaceConfig;
import cn.unitid.liveness.FaceSDKManager;
import cn.unitid.liveness.LivenessTypeEnum;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.gardetia.hoperun.intelligenceportal.utils.OnClickUtil;
import com.gardetia.pukou.R;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.utils.DensityUtil;
import com.gardetia.pukou.utils.NewStatusBarUtil;
import com.gardetia.pukou.utils.PermissionUtils;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.views.marqueen.util.Util;

import java.util.ArrayList;
import java.util.List;

public class RealNameAuthSuccessfulActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout btn_left;                //返回
    private TextView titleName, tv_realperson;
    private RelativeLayout item_top;
    private LinearLayout lin_bg;
    /**
     * Liveness actions handed to the SDK config. It must be filled before setFaceConfig runs.
     */
    private List<LivenessTypeEnum> livenessList = new ArrayList<LivenessTypeEnum>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realnameauth_successful);
        initView();
        setListener();
    }

    private void initView() {
        livenessList.add(LivenessTypeEnum.Eye);       //眨眨眼
        livenessList.add(LivenessTypeEnum.Mouth);   //检测张嘴
        // Called after the two actions are added, because the config takes this list as it stands.
        setFaceConfig();

        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        titleName = (TextView) findViewById(R.id.text_title);
        tv_realperson = (TextView) findViewById(R.id.tv_realperson);
        item_top = (RelativeLayout) findViewById(R.id.item_top);
        lin_bg = (LinearLayout) findViewById(R.id.lin_bg);

        item_top.setBackgroundColor(Color.parseColor("#00BAFF"));
        titleName.setText("\u7528\u6237\u6ce8\u518c");

        //设置背景图片的尺寸
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lin_bg.getLayoutParams();
        // Keeps a 345:496 width-to-height ratio. For example, a 1080 px window at density 3 (30dp
        // = 90 px) gives 990*496/345 = 1423 after integer division.
        linearParams.height = (Util.getWindowWidth(this) - DensityUtil.dip2px(this, 30)) * 496 / 345;
        lin_bg.setLayoutParams(linearParams);
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        tv_realperson.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When OnClickUtil.isMostPost() returns true, the click is dropped before any branch runs.
        if (OnClickUtil.isMostPost()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_realperson:      //加载人脸检测
                toFaceLiveness();
                break;
        }
    }

    /**
     * 设置人脸采集时的参数
     */
    private void setFaceConfig() {
        // The SDK's current config is read, changed and written back, so fields not set here keep
        // their values.
        FaceConfig faceConfig = FaceSDKManager.getInstance().getFaceConfig();
        faceConfig.setLivenessTypeList(livenessList);
        // Randomizes the order of the blink and mouth actions.
        faceConfig.setLivenessRandom(true);
        faceConfig.setBlurnessValue(0.5f);
        // 模糊阈值
        faceConfig.setBrightnessValue(40);
        // 亮度阈值 ：0-255
        faceConfig.setCropFaceValue(400);
        // 截取人脸大小：.setMinFaceSize(...)*cropFaceValue
        faceConfig.setHeadPitchValue(10);
        // 上下角度[-30,30]
        faceConfig.setHeadRollValue(10);
        // 左右角度[-30,30]
        faceConfig.setHeadYawValue(10);
        // 偏航角度[-30,30] 最好这3个角度值一样
        faceConfig.setMinFaceSize(200);
        // 最小人脸分辨率 ，小于该值 就提示人脸太远
        faceConfig.setNotFaceValue(0.6f);
        // 人脸清晰百分比 小于该值则提示人脸不清晰
        faceConfig.setOcclusionValue(0.5f);
        // 遮挡阈值
        faceConfig.setCheckFaceQuality(true);
        // 检测遮挡和清晰度之前是否检测人头ps:为true战士该项能减少质量检测消耗的时间可设为false
        faceConfig.setFaceDecodeNumberOfThreads(2);
        // 检测线程数
        // 将这些配置更新到SDK中
        FaceSDKManager.getInstance().setFaceConfig(faceConfig);
    }

    /**
     * 跳转到视频人脸识别界面进行检测
     */
    private void toFaceLiveness() {
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)   //需要存储权限
                .permission(Manifest.permission.CAMERA)   //需要相机权限
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // A partial grant does nothing: the screen stays open and no message is
                        // shown.
                        if (isAll) {           //如果获取了所有权限
                            Intent intent = new Intent(RealNameAuthSuccessfulActivity.this, PKFaceLivenessActivity.class);
                            intent.putExtra("name", getIntent().getStringExtra("name"));
                            // The incoming "idcard" extra is forwarded under "idCard", the key
                            // PKFaceLivenessActivity reads.
                            intent.putExtra("idCard", getIntent().getStringExtra("idcard"));
                            startActivity(intent);
                            RealNameAuthSuccessfulActivity.this.finish();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // When quick is true, the user is told to grant the permission manually.
                        // Otherwise a helper lists the denied permissions.
                        if (quick) {
                            ToastUtils.makeText(RealNameAuthSuccessfulActivity.this, "\u88ab\u6c38\u4e45\u62d2\u7edd\u6388\u6743\uff0c\u8bf7\u624b\u52a8\u6388\u4e88\u6743\u9650", Toast.LENGTH_SHORT).show();
                        } else {
                            PermissionUtils.showPermissionDeniedToast(RealNameAuthSuccessfulActivity.this, denied);
                        }
                    }
                });
    }

    /**
     * Override of the BaseActivity hook so the status bar matches the header colour.
     */
    @Override
    protected void setStatusBar() {
        //设置当前activity页面的状态栏颜色
        NewStatusBarUtil.setStatusBarColor(this, Color.parseColor("#00BAFF"), 0);
    }
}
