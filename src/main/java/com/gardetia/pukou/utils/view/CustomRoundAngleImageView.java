/*
 * Image view that clips its drawing to a rectangle with 12-pixel rounded corners. onLayout caches
 * the view size, and onDraw builds the clip path from it before letting the parent draw the image.
 */
package com.gardetia.pukou.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CustomRoundAngleImageView extends AppCompatImageView {
    public CustomRoundAngleImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // clipPath is only hardware-accelerated from API 18, so earlier versions draw this view in
        // software.
        if (Build.VERSION.SDK_INT < 18) { // 低版本使用软件绘制
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    float width, height;

    @Override
    protected void onDraw(Canvas canvas) {
        // Views too small to hold the 12-pixel corners skip clipping and draw normally.
        if (width < 12 || height <= 12) {
            super.onDraw(canvas);
            return;
        }
        // 圆角裁剪路径
        float roundBy = 12;
        // Each corner is a quadratic curve with the corner point as control; for a 100x50 view the
        // top edge runs from (12,0) to (88,0), then curves to (100,12).
        Path roundPath = new Path();
        roundPath.moveTo(roundBy, 0);
        roundPath.lineTo(width- roundBy, 0);
        roundPath.quadTo(width, 0, width, roundBy);
        roundPath.lineTo(width, height- roundBy);
        roundPath.quadTo(width, height,  width-roundBy, height);
        roundPath.lineTo(roundBy, height);
        roundPath.quadTo(0, height, 0,  height- roundBy);
        roundPath.lineTo(0, roundBy);
        roundPath.quadTo(0, 0, roundBy, 0);
        canvas.clipPath(roundPath);
        super.onDraw(canvas);
    }


}
