// Stand-in for cn.unitid.liveness.FaceLivenessActivity of the face liveness SDK (not served by any
// registry), the base class of the app's liveness screen. The camera and the liveness recogniser
// are a device: this plain stand-in shows a dark preview with the actions of the FaceConfig, takes
// one frame (a small JPEG, Base64 as the SDK hands images) a second after the screen is shown and
// completes the check with it, under "bestImage0" and under each action's name, the way the SDK
// calls onLivenessCompletion.
package cn.unitid.liveness;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

public class FaceLivenessActivity extends Activity {

    private static final long CAPTURE_DELAY = 1000;

    /** True once the check has completed with status OK. */
    protected boolean mIsCompletion;

    private final Handler mHandler = new Handler();
    private final Runnable mCapture = new Runnable() {
        @Override
        public void run() {
            capture();
        }
    };
    private List<LivenessTypeEnum> mActions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActions = FaceSDKManager.getInstance().getFaceConfig().getLivenessTypeList();
        StringBuilder tips = new StringBuilder("请将脸移入框内");
        for (LivenessTypeEnum action : mActions) {
            tips.append('\n').append(action == LivenessTypeEnum.Eye ? "眨眨眼" : "张张嘴");
        }
        TextView preview = new TextView(this);
        preview.setGravity(Gravity.CENTER);
        preview.setBackgroundColor(Color.rgb(0x2f, 0x2f, 0x32));
        preview.setTextColor(Color.WHITE);
        preview.setTextSize(18);
        preview.setText(tips);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsCompletion) {
            mHandler.postDelayed(mCapture, CAPTURE_DELAY);
        }
    }

    @Override
    protected void onPause() {
        mHandler.removeCallbacks(mCapture);
        super.onPause();
    }

    /** Stops the camera preview: no further frame is taken. */
    public void stopPreview() {
        mHandler.removeCallbacks(mCapture);
    }

    /** The end of the check; subclasses take the images here. */
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> images) {
        if (status == FaceStatusEnum.OK) {
            mIsCompletion = true;
        }
    }

    private void capture() {
        Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(0xc8, 0xa0, 0x82));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        String image = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        HashMap<String, String> images = new HashMap<String, String>();
        images.put("bestImage0", image);
        for (LivenessTypeEnum action : mActions) {
            images.put(action.name(), image);
        }
        onLivenessCompletion(FaceStatusEnum.OK, "活体检测成功", images);
    }
}
