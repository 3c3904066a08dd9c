/*
 * Draws a green arc that sweeps a full circle in 500 ms and reports when the sweep completes.
 * onMeasure fits a centred square, inset by a fixed padding, into the view. startAnimation runs an
 * integer animator from 0 to 360, stores each value as the sweep and redraws. onDraw paints the
 * arc from the start angle through that sweep. stopAnimation resets the sweep to zero and cancels
 * the animator.
 */
package com.ralvevex.app1178.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {

    /**
     * Canvas angles run clockwise from 3 o'clock, so 90 starts the arc at the bottom of the
     * circle.
     */
    private static final int START_ANGLE = 90;
    private static final int START_VALUE = 0;
    private static final int END_VALUE = 360;

    private static final int ANIMATION_DURATION = 500;

    /**
     * Computed once at class load from the system display density. At density 2.0 this gives a 4
     * px stroke and a 16 px PADDING.
     */
    private static final int ARC_WIDTH_PX = dpToPx(2);
    private static final int CIRCLE_COLOR = Color.parseColor("#5CB99E");
    private static final int PADDING = ARC_WIDTH_PX * 4;

    /**
     * Reused on every measure so that no new object is allocated during layout or drawing.
     */
    private RectF mArcRect = new RectF();

    private ValueAnimator mProgressAnimator;
    private Paint mCirclePaint;

    private OnAnimationEndListener mOnAnimationEndListener;

    /**
     * Current sweep in degrees, from 0 up to END_VALUE.
     */
    private float mProgress = 0f;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        initAnimationCircle();
        initProgressAnimator();
    }

    private void initAnimationCircle() {
        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(ARC_WIDTH_PX);
        mCirclePaint.setColor(CIRCLE_COLOR);
    }

    private void initProgressAnimator() {
        mProgressAnimator = ValueAnimator.ofInt(START_VALUE, END_VALUE);
        mProgressAnimator.setDuration(ANIMATION_DURATION);
    }

    private static int dpToPx(int dp) {
        // The cast truncates the result. At density 1.5, 2 dp becomes exactly 3 px, but at 1.75 it
        // becomes 3 px rather than 3.5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // min is the side of the square. With a 200x300 view and no padding, min is 200, top is
        // 150 - 100 = 50 and left is 0. After the 16 px inset on each side, the rect is (16, 66,
        // 184, 234).
        final int min = Math.min(width, height) - getPaddingLeft();
        final float top = height / 2 - min / 2;
        final float left = width / 2 - min / 2;

        mArcRect.set(left + PADDING, top + PADDING, left + min - PADDING, top + min - PADDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Passing false for useCenter draws only the stroked arc, with no wedge lines back to the
        // centre.
        canvas.drawArc(mArcRect, START_ANGLE, mProgress, false, mCirclePaint);
    }

    public void startAnimation() {
        // Clearing old listeners first keeps repeated starts from stacking listeners that would
        // each fire the end callback.
        mProgressAnimator.removeAllUpdateListeners();
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values, so the value is unboxed to int and then widened
                // into the float field.
                mProgress = (int) animation.getAnimatedValue();

                // The callback fires on the frame whose value equals 360, which is the final
                // frame. A cancelled run never reaches it, so the callback does not fire.
                if (mOnAnimationEndListener != null && mProgress == END_VALUE) {
                    mOnAnimationEndListener.onProgressAnimationEnd();
                }

                invalidate();
            }
        });
        mProgressAnimator.start();
    }

    public void stopAnimation() {
        // The sweep is zeroed and a redraw requested so the next frame shows an empty circle even
        // though the animator stops where it was.
        mProgress = 0f;
        this.invalidate();

        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
        }
    }

    public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
        mOnAnimationEndListener = onAnimationEndListener;
    }

    public interface OnAnimationEndListener {

        void onProgressAnimationEnd();
    }
}
