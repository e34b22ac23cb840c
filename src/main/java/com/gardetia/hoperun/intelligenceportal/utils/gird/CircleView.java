/*
 * Draws a row of circles, one per step, using the active paint for each value other than "0" and
 * the inactive paint for "0". Size, spacing, colours and fill or stroke style come from the
 * CircleFlowIndicator attributes or fixed defaults. The count is 3 unless viewFlow is non-null.
 * setComplete swaps the value array and redraws, and onMeasure sizes the view to fit exactly that
 * many circles when the parent does not fix the size.
 */
package com.gardetia.hoperun.intelligenceportal.utils.gird;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.gardetia.hoperun.intelligenceportal.components.taptwo.ViewFlow;
import com.gardetia.pukou.R;

public class CircleView extends View {

    /**
     * This is the default for the one-argument constructor; the attribute constructor uses 8f as
     * its default instead.
     */
    private float radius = 4f;

    /**
     * This is the distance from one centre to the next. Three radii leave a gap of one radius
     * between circles, for example 4 + 8 = 12.
     */
    private float circleSeparation = radius + 2 * radius;

    private final Paint mPaintInactive;
    private final Paint mPaintActive;

    private static final int STYLE_STROKE = 0;
    private static final int STYLE_FILL = 1;
    private String[] values;

    private ViewFlow viewFlow;

    public CircleView(Context context) {
        super(context);

        mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);

        initColors(0xFFFFFFFF, 0xFFFFFFFF, STYLE_FILL, STYLE_FILL);
        // All entries are "0", so every circle starts with the inactive paint.
        values = new String[] {"0", "0", "0"};
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
        values = new String[] {"0", "0", "0"};

        // Retrieve styles attributes
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);

        // The two style values go through getInt.
        int activeType = a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL);
        int activeColor =
                a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF);
        int inactiveType =
                a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_FILL);
        int inactiveColor =
                a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF);
        // getDimension returns pixels, so radius and separation are in pixels from here on.
        radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 8f);
        // The default uses the radius just read, so an 8 px radius gives a 24 px separation.
        circleSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation,
                radius + 2 * radius);
        a.recycle();

        initColors(activeColor, inactiveColor, activeType, inactiveType);
    }

    private void initColors(int activeColor, int inactiveColor, int activeType,
            int inactiveType) {

        // Any type other than STYLE_FILL strokes the inactive circles, while the active paint
        // fills for any type other than STYLE_STROKE.
        if (inactiveType != STYLE_FILL) {
            mPaintInactive.setStyle(Paint.Style.STROKE);
        } else {
            mPaintInactive.setStyle(Paint.Style.FILL);
        }

        mPaintInactive.setColor(inactiveColor);

        if (activeType != STYLE_STROKE) {
            mPaintActive.setStyle(Paint.Style.FILL);
        } else {
            mPaintActive.setStyle(Paint.Style.STROKE);
        }

        mPaintActive.setColor(activeColor);
    }

    /**
     * The array is kept by reference. It must hold at least as many entries as circles drawn,
     * because onDraw indexes it up to count - 1.
     */
    public void setComplete(String[] values) {
        this.values = values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = 3;
        if (viewFlow != null) {
            count = viewFlow.getViewsCount();
        }
        final int paddingLeft = getPaddingLeft();
        Paint paint;

        for (int iLoop = 0; iLoop < count; iLoop++) {
            // "0".equals keeps a null entry from throwing; a null entry is drawn with the active
            // paint.
            if ("0".equals(values[iLoop])) {
                paint = mPaintInactive;
            } else {
                paint = mPaintActive;
            }
            // With no padding, radius 8 and separation 24, the centres fall at x = 8, 32 and 56,
            // so the last circle ends at 64.
            final float dX =
                    paddingLeft + radius + iLoop * circleSeparation;
            final float dY = getPaddingTop() + radius;
            canvas.drawCircle(dX, dY, radius, paint);
        }
    }

    public void setResetView() {
        this.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int measuredWidth = measureWidth(widthMeasureSpec);
        final int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measureWidth(int pWidthMeasureSpec) {
        int result = 0;
        final int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            result = widthSize;
        } else {
            int count = 3;
            if (viewFlow != null) {
                count = viewFlow.getViewsCount();
            }
            // Width is count diameters plus the gaps between them, plus padding and 1 px. With
            // radius 8 and separation 24: 3*16 + 2*8 + 1 = 65.
            final float extraSpace = circleSeparation - 2 * radius;
            result =
                    (int) (getPaddingLeft() + getPaddingRight() + (count * 2 * radius)
                            + (count - 1) * extraSpace + 1);

            if (widthMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, widthSize);
            }
        }
        return result;
    }

    private int measureHeight(int pHeightMeasureSpec) {
        int result = 0;
        final int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            result = heightSize;
        } else {
            // This is one diameter plus vertical padding and 1 px, for example 2*8 + 1 = 17 with
            // no padding.
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            if (heightMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, heightSize);
            }
        }
        return result;
    }

    /**
     * This recolours the active paint whatever its style is.
     */
    public void setFillColor(int fillColor) {
        mPaintActive.setColor(fillColor);
        invalidate();
    }

    /**
     * This recolours the inactive paint whatever its style is.
     */
    public void setStrokeColor(int strokeColor) {
        mPaintInactive.setColor(strokeColor);
        invalidate();
    }

}
