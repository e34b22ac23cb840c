/*
 * Shows download progress for an app update and then hands the downloaded APK to the system
 * installer. A static reference to the newest instance lets other code reach it through
 * getInstance, feed it updateProgress calls, and call downLoadFinished once the file is ready. On
 * API 26 and later it checks whether this app may install packages. If not, it requests that
 * permission, opens the unknown-sources settings screen once, and retries when that screen
 * returns. installApk builds a view intent for the APK and finishes the activity whether or not
 * that succeeded.
 */
package com.gardetia.hoperun.intelligenceportal.components;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.pukou.R;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.utils.FileOperator;
import com.gardetia.pukou.utils.NewStatusBarUtil;
import com.gardetia.pukou.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class DownloadProgressDialog extends BaseActivity {


    /**
     * Starts as an instance made with new, not by the framework, so its views are null until
     * onCreate runs and replaces it with the live activity.
     */
    private static DownloadProgressDialog s_downDownloadProgressDialog = new DownloadProgressDialog();
    private TextView textPercent;
    private ProgressBar progressBar;
    private TextView textDetail;
    private Context context;

    private static final int INSTALL_PACKAGES_REQUESTCODE = 123;
    /**
     * Never assigned, so it holds 0; the same value is the request code for the settings screen
     * and the one matched in onActivityResult.
     */
    private int GET_UNKNOWN_APP_SOURCES;
    /**
     * Set once the settings screen has been opened, so a second denial ends with a failure toast
     * instead of reopening settings.
     */
    private boolean hasOpenSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updateprogressdialog);
        s_downDownloadProgressDialog = this;
        this.context = this;
        showDialog();
    }

    public static DownloadProgressDialog getInstance()
    {
        return s_downDownloadProgressDialog;
    }

    /**
     * Only binds the views, so it must run after setContentView, as onCreate does.
     */
    public void showDialog(){
        textPercent =(TextView)findViewById(R.id.progress_percent);
        textDetail = (TextView)findViewById(R.id.progress_detail);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);

    }

    /**
     * Compares the top activity of the first running task with this class. Any exception, such as
     * an empty task list, leaves the result false.
     */
    public boolean isOnFront()
    {
        boolean bRet = false;

        try
        {
            ActivityManager manager = (ActivityManager)IpApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tast = manager.getRunningTasks(Integer.MAX_VALUE);
            String cmdName = tast.get(0).topActivity.getClassName();
            String realCmdName = getClass().getName();

            if ( cmdName.equals(realCmdName) )
            {
                bRet = true;//表示当前显示的是该Activity
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * Multiplies before dividing to keep integer precision: 512 of 2048 gives 512*100/2048 = 25,
     * shown as "25%" with detail "(512KB/2048KB)". A zero total skips the percent but still
     * updates the detail text.
     */
    public void updateProgress(int curLength,int totalLength){

        if(totalLength!= 0){
            textPercent.setText(curLength*100/totalLength+"%");
            progressBar.setProgress(curLength*100/totalLength);
        }
        textDetail.setText("("+curLength +"KB/"+totalLength+"KB)");
    }

    public void closseProgressDialog(){
        finish();
    }

    public void downLoadFinished() {
        installApkWithPermissions();
    }

    @Override
    protected void setStatusBar(){
        super.setStatusBar();
        NewStatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.update_bg),0);
    }

    private void installApkWithPermissions() {
        try {
            // canRequestPackageInstalls exists only from API 26, where installing from unknown
            // sources became a per-app permission.
            if (Build.VERSION.SDK_INT >= 26) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    installApk();//安装应用的逻辑
                } else {
                    //请求安装未知应用来源的权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
                }
            } else {
                installApk();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == INSTALL_PACKAGES_REQUESTCODE){
            // An empty result array counts as a denial.
            if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                installApk();
            }else{
                if (!hasOpenSettings) {
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageURI);
                    startActivityForResult(intent,GET_UNKNOWN_APP_SOURCES);
                    hasOpenSettings = true;
                    ToastUtils.makeText(this,"请勾选"+ IpApplication.getInstance().getAppName() + "“允许安装应用”",Toast.LENGTH_SHORT).show();
                }else{
                    finish();
                    ToastUtils.makeText(this,"安装失败",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code leads to a fresh check, since the permission state is read again rather
        // than taken from the result.
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            installApkWithPermissions();
        }
    }

    private void installApk() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(FileOperator.getBaseFilePath());
            if (file.exists()){
                file.mkdirs();
            }
            // The APK is expected in the base file directory, named after the app_name string plus
            // ".apk".
            file = new File(FileOperator.getBaseFilePath(), getString(com.umeng.R.string.app_name) + ".apk");
            Uri data = null;
            if (Build.VERSION.SDK_INT >= 24) {
                data = FileProvider.getUriForFile(this, "com.gardetia.pukou.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }else {
                data = Uri.fromFile(file);
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Left empty so the back button cannot dismiss the screen during download or install.
     */
    @Override
    public void onBackPressed() {

    }

}
