/*
 * Builds and shows a no-title share sheet whose grid lists the share targets that ShareUtil
 * returns when this object is constructed. Each showShareDialog call creates a new Dialog. It
 * stretches the window to the screen width and pins it to the top or bottom. It may also apply a
 * window animation and a grey filter, then wires the grid and cancel listeners before showing.
 * Tapping a grid item closes the sheet and hands the matching ShareInfo to the callback from
 * setClicklistener. setAnimation only takes effect if called before showShareDialog.
 */
package com.gardetia.pukou.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.gardetia.pukou.R;
import com.gardetia.pukou.adapters.main.ShareUIAdapter;
import com.gardetia.pukou.utils.CommonUtil;
import com.gardetia.pukou.utils.share.ShareInfo;
import com.gardetia.pukou.utils.share.ShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：分享dialog
 */

public class ShareDialog {
    private Context context;
    private Dialog dialog;
    private int theme; //dialog的样式
    private List<ShareInfo> shareInfoList;

    //动画
    private int animationStyle;
    //View
    private View convertView;

    //true:顶部显示，false:底部显示
    private boolean isTop = false;

    public ShareDialog(Context context, int theme) {
        this.theme = theme;
        this.context = context;
        shareInfoList = new ArrayList<>();
        // The grid adapter and the item click handler both read this same list, so a grid position
        // indexes the same ShareInfo in both.
        shareInfoList = ShareUtil.getShareInfoList();
    }


    public void showShareDialog() {
        //初始化dialog
        if (theme == 0) {
            // A theme of 0 uses the context's default dialog theme; any other value is passed on
            // as a style resource.
            dialog = new Dialog(context);
        } else {
            dialog = new Dialog(context, theme);
        }
        //设置dialog各个属性
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView or it throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Kept in a field so getView can return it; it is replaced on every show.
        convertView = View.inflate(context, R.layout.layout_share, null);
        dialog.setContentView(convertView);

        //设置窗口大小及显示位置
        Window window = dialog.getWindow();
        WindowManager windowManager = window.getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        //设置窗口的宽度为屏幕宽度
        layoutParams.width = defaultDisplay.getWidth() * 1;
        // Top or bottom placement only changes the gravity; the width set above is the same in
        // both cases.
        if (isTop) {
            layoutParams.gravity = Gravity.TOP;
        } else {
            layoutParams.gravity = Gravity.BOTTOM;
        }

        // Zero means no animation was set, so the theme's own window animation is kept.
        if (animationStyle != 0) {
            window.setWindowAnimations(animationStyle);
        }

        // The changes to layoutParams only reach the window once they are written back here.
        window.setAttributes(layoutParams);

        //gridview
        GridView gridView = (GridView) convertView.findViewById(R.id.gv_share);
        //取消
        TextView tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);

        // 灰色模式：去饱和显示
        if (CommonUtil.isGray(context)) {
            // Saturation 0 turns every colour into its grey value, and drawing the whole content
            // through a hardware layer with this paint greys out the entire sheet at once.
            Paint greyPaint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter greyFilter = new ColorMatrixColorFilter(cm);
            greyPaint.setColorFilter(greyFilter);
            convertView.setLayerType(View.LAYER_TYPE_HARDWARE, greyPaint);
        }

        //列表适配
        gridView.setAdapter(new ShareUIAdapter(context, shareInfoList));

        // Items and cancel get separate listener classes because they report through different
        // Android interfaces.
        gridView.setOnItemClickListener(new itemClickListener());
        tv_cancel.setOnClickListener(new clickListener());
        //显示dialog
        dialog.show();
    }


    /**
     * 设置窗口动画样式，为0时不设置
     */
    public void setAnimation(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    /**
     * Returns null until showShareDialog has run at least once.
     */
    public View getView() {
        return convertView;
    }

    /**
     * The null check covers a dismiss request made before any dialog has been created.
     */
    private void dismissBottomView() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    //取消按钮的点击事件
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the cancel text uses this listener, so other ids do nothing.
            int id = v.getId();
            if (id == R.id.tv_cancel) {
                dismissBottomView();
            }
        }
    }

    //item的点击事件
    private class itemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The sheet closes first; if no callback was set, the next call throws
            // NullPointerException after the sheet is already gone.
            dismissBottomView();
            clickListenerInterface.share(shareInfoList.get(position));
        }
    }


    /**
     * Receives the chosen share target; it must be set before the user taps an item.
     */
    private ClickListenerInterface clickListenerInterface;

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;

    }


    /**
     * Implemented by the caller to perform the actual share for the tapped ShareInfo.
     */
    public interface ClickListenerInterface {
        public void share(ShareInfo shareInfo);

    }
}
