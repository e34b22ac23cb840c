/*
 * Lets a logged-in user choose how later logins are verified. The gesture row stores "VerifyType"
 * = "1" and may open grid-password setup, while skip and back store "0" and go to the main screen.
 * The remaining option returns to the login screen. onCreate inflates the layout, binds the three
 * clickable views to onClick and then fills in the user's name and avatar.
 */
package com.gardetia.hoperun.intelligenceportal_extends;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.BaseActivity;
import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.utils.FileOperator;
import com.gardetia.hoperun.intelligenceportal.utils.ImageUtil;
import com.gardetia.hoperun.intelligenceportal.utils.SettingSharedPreferUtil;
import com.gardetia.hoperun.intelligenceportal.utils.gird.GridInputActivity;
import com.gardetia.hoperun.intelligenceportal.utils.gird.GridStringUtil;
import com.gardetia.pukou.R;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.NewMainActivity;

import java.io.File;

public class VerifyTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built when the activity instance is created, so it uses the user id current at that moment;
     * the avatar is looked up in that user's folder.
     */
    String fileName = FileOperator.filePath + "/" + IpApplication.getInstance().getCurUserId() + "/user.jpg";

    private ImageView head_image;
    private TextView login_toast, textSkip, textOther;

    private RelativeLayout relateGesture;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verifytype);
        initRes();
        setLinstener();
        showInfo();

    }

    private void initRes() {
        head_image = (ImageView) findViewById(R.id.head_image);
        login_toast = (TextView) findViewById(R.id.login_toast);

        relateGesture = (RelativeLayout) findViewById(R.id.relateGesture);
        textSkip = (TextView) findViewById(R.id.textSkip);
        textOther = (TextView) findViewById(R.id.textOther);

    }

    private void setLinstener() {
        relateGesture.setOnClickListener(this);
        textSkip.setOnClickListener(this);
        textOther.setOnClickListener(this);

    }

    /**
     * The name from IpApplication wins, and the "username" saved in "spName" is the fallback when
     * it is null or empty. When the avatar file is missing, the default head drawable is shown
     * instead of a decoded, rounded bitmap.
     */
    private void showInfo() {
        SharedPreferences sharedPreferences = getSharedPreferences("spName", MODE_PRIVATE);
        String username = sharedPreferences.getString("username", "");
        String userNameStr = IpApplication.getInstance().getUserName();
        if (userNameStr != null && !userNameStr.equals("")) {
            login_toast.setText(userNameStr);
        } else {
            login_toast.setText(username);
        }
        File headfile = new File(fileName);
        if (headfile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(fileName);
            head_image.setImageBitmap(ImageUtil.getRoundBitmap(bitmap));
        } else {
            head_image.setBackgroundResource(R.drawable.head_new);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.relateGesture:
                // The main screen is started first. Then, if this login name's "setting_date_"
                // preferences hold no grid password, the grid input screen is started on top of it
                // so the user sets one.
                SettingSharedPreferUtil.setParam(this, "VerifyType", "1");
                SharedPreferences sp = getSharedPreferences(
                        "setting_date_" + IpApplication.getInstance().getSessionLoginName(), MODE_PRIVATE);


                intent = new Intent(this, NewMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                String gridPassword = sp.getString("gridpassword", "");
                if (GridStringUtil.isEmpty(gridPassword)) {
                    startActivity(new Intent(this, GridInputActivity.class));
                }

                finish();
                break;
            case R.id.textSkip:
                // Skip records "0" and opens the main screen without grid setup.
                SettingSharedPreferUtil.setParam(this, "VerifyType", "0");
                startActivity(new Intent(this, NewMainActivity.class));
                finish();
                break;
            case R.id.textOther:
                // Clears the tracked activities except the login screen, sets real-name state "2"
                // and opens LoginActivity with gridtype "1".
                SimiyunInterface.removeAllActivity();
                IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                IpApplication.getInstance().setRealNameState("2");
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("gridtype", "1");
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back acts like skip but first clears the activities tracked by SimiyunInterface.
        SettingSharedPreferUtil.setParam(this, "VerifyType", "0");
        SimiyunInterface.removeAllActivity();
        startActivity(new Intent(this, NewMainActivity.class));
        finish();
    }

}
