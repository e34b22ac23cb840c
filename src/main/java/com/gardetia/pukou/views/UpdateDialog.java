/*
 * Shows a version update prompt as a custom-styled Dialog that the back key and outside taps
 * cannot close. The constructor only stores the version text, description and flag. The layout is
 * built in init, which runs from onCreate when the dialog is first created. A flag of "1" shows
 * one button row and any other value shows the other. Every button closes the dialog and then
 * calls the ClickListenerInterface: doCancel for the later button, doConfirm for both update
 * buttons. The callback must be set before any button is tapped.
 */
package com.gardetia.pukou.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.utils.InnerScrollView;
import com.gardetia.pukou.R;
import com.gardetia.pukou.utils.CommonUtil;

public class UpdateDialog extends Dialog {
    private Context context;
    private String versionName;//版本号 V1.0
    private String remark = "";//描述
    private String upgradeFlag;//是否强制更新

    /**
     * 定义回调事件，用于dialog的点击事件
     */
    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    /**
     * Nothing is inflated here; the stored values are read only when init runs.
     */
    public UpdateDialog(Context context, String upgradeFlag, String versionName, String remark) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.versionName = versionName;
        this.remark = remark;
        this.upgradeFlag = upgradeFlag;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building the views in onCreate means they exist only once the dialog is created,
        // normally on its first show.
        this.init();
    }

    /**
     * 初始化控件，设置点击事件
     */
    public void init() {
        // A null parent means the root layout's own layout params are not applied; the window
        // width set at the end controls sizing instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);//获取dialog布局
        this.setContentView(view);//绑定布局
        // With both cancel paths off, only the buttons below can dismiss the dialog.
        this.setCancelable(false);//不允许取消
        this.setCanceledOnTouchOutside(false);//不允许外部点击

        TextView tv_title = (TextView) findViewById(R.id.dialog_title);
        TextView tv_describe = (TextView) findViewById(R.id.dialog_message);
        Button btn_cancel = (Button) findViewById(R.id.left_btn);
        Button btn_confirm = (Button) findViewById(R.id.right_btn);
        InnerScrollView scrollView = (InnerScrollView) findViewById(R.id.scroll);
        LinearLayout layout_bottom = (LinearLayout) findViewById(R.id.bottom_btn_layout);
        LinearLayout layout_bottom2 = (LinearLayout) findViewById(R.id.bottom_2btn_layout);
        Button btn_single = (Button) findViewById(R.id.confirm_btn);

        // 灰色模式：去饱和显示
        if (CommonUtil.isGray(context)) {
            Paint greyPaint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter greyFilter = new ColorMatrixColorFilter(cm);
            greyPaint.setColorFilter(greyFilter);
            view.setLayerType(View.LAYER_TYPE_HARDWARE, greyPaint);
        }

        //按钮布局是否显示 强制更新只显示升级按钮
        if (upgradeFlag != null && upgradeFlag.equals("1")) {
            layout_bottom.setVisibility(View.VISIBLE);
            layout_bottom2.setVisibility(View.INVISIBLE);
        } else {
            layout_bottom.setVisibility(View.INVISIBLE);
            layout_bottom2.setVisibility(View.VISIBLE);
        }

        // The limit comes from a dimension resource, so it is a density-scaled pixel value.
        int maxHeight = context.getResources().getDimensionPixelSize(R.dimen.updatemaxheight);
        scrollView.setMaxHeight(maxHeight);

        btn_cancel.setText(context.getResources().getString(R.string.UpdDialog_next_update));
        btn_confirm.setText(context.getResources().getString(R.string.UpdDialog_update));

        tv_title.setText(this.versionName);
        tv_describe.setText(this.remark);

        //暂不更新按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back; a missing callback throws NullPointerException
                // after the dialog has closed.
                dismiss();
                clickListenerInterface.doCancel();
            }
        });

        //立即更新按钮
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                clickListenerInterface.doConfirm();
            }
        });

        //单个按钮
        btn_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single button reports the same doConfirm as the two-button update choice, so
                // callers see no difference between them.
                dismiss();
                clickListenerInterface.doConfirm();
            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // For example, a screen 1080 px wide gives (int)(1080 * 0.7) = 756 px.
        lp.width = (int) (metrics.widthPixels * 0.7); // 宽度为屏幕70%
        // The width only takes effect once the modified attributes are written back to the window.
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * Shared by all three buttons; it must be set before any of them is tapped.
     */
    private ClickListenerInterface clickListenerInterface;

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
