/*
 * Custom view that lays out a 3 x 3 grid of circles, follows a finger across them and reports the
 * chosen sequence. onSizeChanged fixes the circle centres and radius that the touch, selection and
 * drawing code all read. Touch handling grows mSelected in order, and onDraw renders it together
 * with a live line to the finger. When the finger lifts, onFingerUp either marks the pattern as an
 * error or passes it to the listener. The caller then decides whether to call verifyPassword or
 * clearPassword, or to leave the pattern shown. The stored pattern is read from ZjsyDataDictionary
 * on each check, not cached.
 */
package com.gardetia.hoperun.intelligenceportal.utils.gird;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码盘。九个圆按行编号 0-8（第 n 个点在第 n/3 行、第 n%3 列），手指按下后依次划过的点
 * 连成轨迹；手指抬起时把图案以逗号分隔的点序号（如 "0,4,8"）交给 OnCompleteListener。
 * 直线划过中间未选的点时（如 0 到 2 经过 1），中间点按顺序一并选中。
 * 已保存的手势密码是 ZjsyDataDictionary 中的 "user_gestureCipher"（SetGirdPasswordActivity 保存的同一格式）。
 */
public class LocusPassWordView extends View {

    /** 保存手势密码的键（ZjsyDataDictionary） */
    public static final String KEY_GESTURE_CIPHER = "user_gestureCipher";

    /** 修改模式下图案至少要连接的点数 */
    private static final int MIN_POINTS = 4;

    private static final int COLOR_NORMAL = 0xFFBDBDBD;
    private static final int COLOR_NORMAL_FILL = 0xFFF5F5F5;
    private static final int COLOR_SELECTED = 0xFF1E88E5;
    private static final int COLOR_ERROR = 0xFFE53935;

    /**
     * Circle centres in view pixels, indexed 0 to 8; they are zero until the first onSizeChanged.
     */
    private final float[] mCenterX = new float[9];
    private final float[] mCenterY = new float[9];
    /**
     * Stays 0 until layout, and touches and drawing are ignored while it is 0.
     */
    private float mRadius;

    /** 已选中的点，按划过的顺序 */
    private final List<Integer> mSelected = new ArrayList<Integer>();
    /** 手指是否按在密码盘上 */
    private boolean mMoving;
    /**
     * Last finger position: it is the start of the next segment that addCrossedPoints checks and
     * the end of the live line in onDraw.
     */
    private float mMoveX;
    private float mMoveY;
    /** 图案错误（验证失败或修改模式下点数不足）时以红色显示，直到清除或重新绘制 */
    private boolean mError;
    /** 修改模式：少于 MIN_POINTS 个点的图案不上报，提示重新绘制 */
    private boolean mModifyMode;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every arrow so onDraw creates no new objects.
     */
    private final Path mArrowPath = new Path();

    private OnCompleteListener mCompleteListener;

    /**
     * 手势绘制完成（手指抬起）时回调
     */
    public interface OnCompleteListener {
        /**
         * @param password 逗号分隔的点序号，如 "0,4,8"
         */
        void onComplete(String password);
    }

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mFillPaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
        setClickable(true);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mCompleteListener = listener;
    }

    /**
     * 修改模式（修改手势密码时）：图案至少连接 4 个点才上报
     */
    public void setMode(boolean modify) {
        // Read only in onFingerUp, so a change takes effect at the next finger lift.
        mModifyMode = modify;
    }

    /**
     * 与已保存的手势密码比较；不一致时把当前图案标为错误（红色）
     */
    public boolean verifyPassword(String password) {
        String stored = getStoredPassword();
        // An empty stored pattern never matches, even an empty input; the texts are compared
        // exactly, so "0,4,8" and "8,4,0" differ.
        boolean right = !GridStringUtil.isEmpty(stored) && stored.equals(password);
        if (!right) {
            mError = true;
            // The error colour stays until the next ACTION_DOWN or clearPassword.
            invalidate();
        }
        return right;
    }

    /**
     * 是否还没有保存手势密码
     */
    public boolean isPasswordEmpty() {
        return GridStringUtil.isEmpty(getStoredPassword());
    }

    /**
     * 清除盘上的图案，等待重新绘制
     */
    public void clearPassword() {
        mSelected.clear();
        mError = false;
        // Clearing mMoving also makes the view ignore the remaining ACTION_MOVE and ACTION_UP of
        // the current gesture.
        mMoving = false;
        invalidate();
    }

    private String getStoredPassword() {
        return ZjsyDataDictionary.getInstance(getContext()).getDataDictionary(KEY_GESTURE_CIPHER);
    }

    /**
     * Example: selections 0, 1, 2, 5 give "0,1,2,5"; an empty selection gives "".
     */
    private String toPasswordString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mSelected.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(mSelected.get(i));
        }
        return sb.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Exact sizes are used as given, even when not square; onSizeChanged then centres a square
        // grid inside them.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, height);
            return;
        }
        int size;
        if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
            // With no constraints the view is 300 dp square, for example 900 px at density 3.
            size = (int) (300 * getResources().getDisplayMetrics().density);
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            size = height;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            size = width;
        } else {
            // With both sides bounded, the smaller bound makes the view square, e.g. 1080 x 800
            // gives 800 x 800; with one side unbounded, the bounded side is used for both.
            size = Math.min(width, height);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        // The grid is the largest square inside the padding; a negative content size is clamped to
        // 0, which leaves mRadius at 0 and the view inactive.
        float side = Math.max(0, Math.min(contentWidth, contentHeight));
        float cell = side / 3;
        float offsetX = getPaddingLeft() + (contentWidth - side) / 2;
        float offsetY = getPaddingTop() + (contentHeight - side) / 2;
        for (int i = 0; i < 9; i++) {
            // Example: a 900 px square with no padding gives 300 px cells, so point 5 (row 1,
            // column 2) is at (750, 450) and the radius is 90 px.
            mCenterX[i] = offsetX + cell * (i % 3 + 0.5f);
            mCenterY[i] = offsetY + cell * (i / 3 + 0.5f);
        }
        mRadius = cell * 0.3f;
        // Stroke widths scale with the radius but keep a minimum; radius 90 gives a 7.5 px ring
        // and a 15 px line.
        mRingPaint.setStrokeWidth(Math.max(2f, mRadius / 12));
        mLinePaint.setStrokeWidth(Math.max(3f, mRadius / 6));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the view is disabled or not yet laid out, ACTION_DOWN is refused, so the rest of
        // the gesture does not come to this view.
        if (!isEnabled() || mRadius <= 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSelected.clear();
                mError = false;
                mMoving = true;
                mMoveX = x;
                mMoveY = y;
                // A zero-length segment selects a circle only when the touch itself lands on it.
                addCrossedPoints(x, y, x, y);
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops a scrolling parent from taking over the gesture once drawing has
                    // started.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMoving) {
                    return false;
                }
                // The whole segment since the last event is checked, so a fast swipe still selects
                // circles lying between two samples.
                addCrossedPoints(mMoveX, mMoveY, x, y);
                mMoveX = x;
                mMoveY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoving) {
                    return false;
                }
                addCrossedPoints(mMoveX, mMoveY, x, y);
                // mMoving is cleared first so the redraw no longer shows the line to the finger.
                mMoving = false;
                onFingerUp();
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is discarded without calling the listener.
                clearPassword();
                return true;
            default:
                // Other actions, such as extra pointers, are consumed without effect.
                return true;
        }
    }

    private void onFingerUp() {
        // A lift with no circle touched reports nothing and sets no error.
        if (mSelected.isEmpty()) {
            return;
        }
        // In modify mode a short pattern stays on screen in red and is not reported; outside
        // modify mode a pattern of any length, even one point, is reported.
        if (mModifyMode && mSelected.size() < MIN_POINTS) {
            mError = true;
            ToastUtils.makeText(getContext(), "至少连接" + MIN_POINTS + "个点，请重新绘制",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (mCompleteListener != null) {
            mCompleteListener.onComplete(toPasswordString());
        }
    }

    /**
     * 选中手指从 (fromX,fromY) 移到 (toX,toY) 时经过的未选中的点，按经过的先后顺序
     */
    private void addCrossedPoints(float fromX, float fromY, float toX, float toY) {
        float dx = toX - fromX;
        float dy = toY - fromY;
        // Squared segment length; it is 0 for a tap, and then every circle is tested against the
        // single touch point.
        float len2 = dx * dx + dy * dy;
        while (true) {
            int nearest = -1;
            // 2 is above any clamped t, so the first hit always replaces it.
            float nearestT = 2f;
            for (int i = 0; i < 9; i++) {
                if (mSelected.contains(i)) {
                    continue;
                }
                // t is the position of the centre projected onto the segment, as a fraction of its
                // length and clamped to 0 to 1, so (px, py) is the point of the segment nearest
                // the centre.
                float t = len2 == 0 ? 0f
                        : ((mCenterX[i] - fromX) * dx + (mCenterY[i] - fromY) * dy) / len2;
                t = Math.max(0f, Math.min(1f, t));
                float px = fromX + t * dx;
                float py = fromY + t * dy;
                // Among unselected circles whose nearest segment point passes checkInRound, the
                // one reached first (smallest t) wins; passes repeat, so circles join in swipe
                // order.
                if (GridRoundUtil.checkInRound(px, py, mRadius, mCenterX[i], mCenterY[i])
                        && t < nearestT) {
                    nearest = i;
                    nearestT = t;
                }
            }
            // Each pass adds at least one new point and there are nine, so the loop ends after at
            // most nine passes.
            if (nearest < 0) {
                return;
            }
            selectPoint(nearest);
        }
    }

    /**
     * 选中一个点；它与上一个点的连线正好穿过的未选中的点（如 0 和 2 之间的 1）先选中
     */
    private void selectPoint(int index) {
        if (!mSelected.isEmpty()) {
            int last = mSelected.get(mSelected.size() - 1);
            double whole = GridMathUtil.distance(mCenterX[last], mCenterY[last],
                    mCenterX[index], mCenterY[index]);
            for (int k = 0; k < 9; k++) {
                if (k == index || mSelected.contains(k)) {
                    continue;
                }
                double viaK = GridMathUtil.distance(mCenterX[last], mCenterY[last], mCenterX[k], mCenterY[k])
                        + GridMathUtil.distance(mCenterX[k], mCenterY[k], mCenterX[index], mCenterY[index]);
                // k counts as lying between last and index when the distances last-to-k plus
                // k-to-index match last-to-index within 0.5; on a 3 x 3 grid at most one circle
                // lies between two others.
                if (Math.abs(viaK - whole) < 0.5) {
                    mSelected.add(k);
                }
            }
        }
        mSelected.add(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRadius <= 0) {
            return;
        }
        // Red replaces blue on lines, rings and dots while mError is set.
        int activeColor = mError ? COLOR_ERROR : COLOR_SELECTED;

        // 轨迹
        mLinePaint.setColor(activeColor);
        // setColor also sets alpha from the colour, so setAlpha must come after it to make the
        // lines translucent (160 of 255).
        mLinePaint.setAlpha(160);
        for (int i = 1; i < mSelected.size(); i++) {
            int a = mSelected.get(i - 1);
            int b = mSelected.get(i);
            canvas.drawLine(mCenterX[a], mCenterY[a], mCenterX[b], mCenterY[b], mLinePaint);
        }
        if (mMoving && !mSelected.isEmpty()) {
            int last = mSelected.get(mSelected.size() - 1);
            // While the finger is down, a line trails from the last selected point to the finger.
            canvas.drawLine(mCenterX[last], mCenterY[last], mMoveX, mMoveY, mLinePaint);
        }

        // 九个圆：未选中为灰色空心圆，选中为彩色圆环加实心圆点
        for (int i = 0; i < 9; i++) {
            boolean selected = mSelected.contains(i);
            // The fill is drawn before the ring so the ring stays on top; selected circles get a
            // white fill and a dot one third of the radius.
            mFillPaint.setColor(selected ? 0xFFFFFFFF : COLOR_NORMAL_FILL);
            canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius, mFillPaint);
            mRingPaint.setColor(selected ? activeColor : COLOR_NORMAL);
            canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius, mRingPaint);
            if (selected) {
                mFillPaint.setColor(activeColor);
                canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius / 3, mFillPaint);
            }
        }

        // 方向箭头：每个选中点指向下一个点
        mFillPaint.setColor(activeColor);
        for (int i = 0; i + 1 < mSelected.size(); i++) {
            int a = mSelected.get(i);
            int b = mSelected.get(i + 1);
            // The arrow is built pointing toward positive x from the centre, and the canvas is
            // turned by the angle that GridMathUtil returns for the step to the next point.
            float degrees = (float) GridMathUtil.pointTotoDegrees(mCenterY[b] - mCenterY[a],
                    mCenterX[b] - mCenterX[a]);
            canvas.save();
            canvas.rotate(degrees, mCenterX[a], mCenterY[a]);
            // The triangle runs from 55% to 80% of the radius, inside the ring, with a base 40% of
            // the radius wide; radius 90 puts the tip 72 px and the base 49.5 px from the centre,
            // 36 px wide.
            float tip = mCenterX[a] + mRadius * 0.8f;
            float base = mCenterX[a] + mRadius * 0.55f;
            float half = mRadius * 0.2f;
            mArrowPath.reset();
            mArrowPath.moveTo(tip, mCenterY[a]);
            mArrowPath.lineTo(base, mCenterY[a] - half);
            mArrowPath.lineTo(base, mCenterY[a] + half);
            mArrowPath.close();
            canvas.drawPath(mArrowPath, mFillPaint);
            // restore undoes this arrow's rotation before the next one.
            canvas.restore();
        }
    }
}
