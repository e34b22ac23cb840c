/*
 * Upgrade prompt page. It builds an UpdateDialog from the extras that openUpdateDialog sends.
 * Confirming starts the download service with the package url, opens the download progress page
 * and closes this one. Cancelling only closes this page.
 */
package com.gardetia.hoperun.intelligenceportal.activity.updateapp;

import android.content.Intent;
import android.os.Bundle;

import com.gardetia.hoperun.intelligenceportal.components.DownloadProgressDialog;
import com.gardetia.hoperun.intelligenceportal.services.DownLoadNewAppSer;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.views.UpdateDialog;

/**
 * 升级提示页面（本页面不做升级检测）：显示新版本和升级说明。"立即更新"在后台下载安装包并打开下载进度页，
 * "暂不更新"关闭本页；强制升级只有"立即更新"。
 */
public class UpdDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String downloadUrl = getIntent().getStringExtra("downloadUrl");
        // The version name gets a "V" prefix, so "2.1.0" is shown as "V2.1.0"; the force string is
        // passed to the dialog unchanged.
        UpdateDialog updateDialog = new UpdateDialog(this, getIntent().getStringExtra("force"),
                "V" + getIntent().getStringExtra("versionName"), getIntent().getStringExtra("upgradeHints"));
        updateDialog.setClicklistener(new UpdateDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // The download runs in the service, so it continues after this page finishes.
                Intent service = new Intent(UpdDialogActivity.this, DownLoadNewAppSer.class);
                service.putExtra("url", downloadUrl);
                startService(service);
                startActivity(new Intent(UpdDialogActivity.this, DownloadProgressDialog.class));
                // This page is closed so that Back from the progress page does not show the prompt
                // again.
                finish();
            }

            @Override
            public void doCancel() {
                finish();
            }
        });
        updateDialog.show();
    }
}
