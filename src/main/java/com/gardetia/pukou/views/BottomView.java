/*
 * Wraps a Dialog docked full-width at the bottom of the screen. The constructor sets its layout,
 * and setAnimation optionally picks a window animation. showPickPhotoWindow wires the three
 * buttons, sizes and places the window, then shows it. Both action buttons dismiss the dialog
 * before starting their Intent on the given Activity.
 */
package com.gardetia.pukou.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gardetia.pukou.R;

/**
 * 从屏幕底部弹出的选择框。showPickPhotoWindow 用于选头像：拍照（结果请求码 6，照片写入给定的 Uri）
 * 或从相册选择（请求码 1），结果回到传入的 Activity 的 onActivityResult。
 */
public class BottomView {

    private final Dialog dialog;
    /**
     * Window animation style resource; the default 0 leaves the dialog's own animation in place.
     */
    private int animation;

    /**
     * style is the Dialog theme. layout must contain btn_take_photo, btn_pick_photo and
     * btn_cancel, or showPickPhotoWindow throws when it looks them up.
     */
    public BottomView(Context context, int style, int layout) {
        dialog = new Dialog(context, style);
        dialog.setContentView(layout);
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }

    /**
     * @param cancelOutside 点击选择框外部是否关闭
     * @param activity      接收拍照或选图结果的页面
     * @param savePathUri   拍照保存的位置
     */
    public void showPickPhotoWindow(boolean cancelOutside, final Activity activity, final Uri savePathUri) {
        // Listeners are set again on each call, so the Activity and Uri from the latest call are
        // the ones used.
        dialog.findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, savePathUri);
                // The write grant lets the camera app write into savePathUri when it is a content
                // Uri.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(intent, 6);
            }
        });
        dialog.findViewById(R.id.btn_pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                activity.startActivityForResult(intent, 1);
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // With false, only the buttons or the back key close the dialog.
        dialog.setCanceledOnTouchOutside(cancelOutside);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Checked only here, so setAnimation must come before showPickPhotoWindow to take effect.
        if (animation != 0) {
            window.setWindowAnimations(animation);
        }
        dialog.show();
    }
}
