/*
 * Draws a button's request state over its own surface. setProgress stores the value, blanks the
 * text when not idle, blocks taps and, for a result, posts a return to idle. onDraw then paints a
 * spinner, an arc, a check or a cross from that value. The start, success and error helpers all go
 * through setProgress, and the indeterminate flag, set beforehand, decides whether working
 * progress spins or fills. The delayed return to idle is dropped on detach and posted again on
 * attach while a result still shows.
 */
package com.ralvevex.app1178.view.cpb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that shows the state of the request it starts: its text while idle, a spinner (or a
 * progress arc) while working, then a check mark on success or a cross on error. The result gives
 * way to the idle text again after a moment, so the button can be used again.
 * Progress follows the usual convention: 0 idle, 1..99 working, 100 success, -1 error.
 */
public class CircularProgressButton extends AppCompatButton {

    public static final int IDLE_STATE_PROGRESS = 0;
    public static final int SUCCESS_STATE_PROGRESS = 100;
    public static final int ERROR_STATE_PROGRESS = -1;
    /**
     * Any working value would do here, since in indeterminate mode onDraw spins a fixed arc
     * instead of drawing this value.
     */
    private static final int INDETERMINATE_PROGRESS = 50;
    private static final long SPIN_PERIOD_MS = 1000;
    private static final long RESULT_DISPLAY_MS = 1500;
    private static final float CORNER_RADIUS_DP = 24f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private final Path mMarkPath = new Path();
    /**
     * Kept in a field so that removeCallbacks finds the same Runnable that postDelayed queued.
     */
    private final Runnable mBackToIdle = () -> setProgress(IDLE_STATE_PROGRESS);
    private CharSequence mIdleText;
    private boolean mIndeterminateProgressMode;
    private int mProgress = IDLE_STATE_PROGRESS;

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Keeps the text set from XML attributes, so setProgress(0) can put it back after a
        // result.
        mIdleText = getText();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setIndeterminateProgressMode(boolean indeterminate) {
        mIndeterminateProgressMode = indeterminate;
    }

    /**
     * A rounded background filled with the given colour.
     */
    public void setFilledStyle(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(CORNER_RADIUS_DP * getResources().getDisplayMetrics().density);
        background.setColor(color);
        setBackground(background);
    }

    public void setIdleText(CharSequence text) {
        mIdleText = text;
        // While working or showing a result, the text is only stored; it appears when the button
        // returns to idle.
        if (mProgress == IDLE_STATE_PROGRESS) {
            setText(text);
        }
    }

    public void setProgressStart() {
        setProgress(mIndeterminateProgressMode ? INDETERMINATE_PROGRESS : 1);
    }

    public void setProgressSuccess() {
        setProgress(SUCCESS_STATE_PROGRESS);
    }

    public void setProgressError() {
        setProgress(ERROR_STATE_PROGRESS);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Drops a pending return to idle, so a request started within 1.5 s of a result is not
        // reset while it runs.
        removeCallbacks(mBackToIdle);
        mProgress = progress;
        boolean idle = progress == IDLE_STATE_PROGRESS;
        // Text is emptied when not idle, so it doesn't overlap the drawn mark.
        setText(idle ? mIdleText : "");
        // Taps are ignored while a request runs or its result is shown.
        setClickable(idle);
        if (progress == SUCCESS_STATE_PROGRESS || progress == ERROR_STATE_PROGRESS) {
            postDelayed(mBackToIdle, RESULT_DISPLAY_MS);
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A result still showing when the view comes back gets a fresh 1.5 s before returning to
        // idle.
        if (mProgress == SUCCESS_STATE_PROGRESS || mProgress == ERROR_STATE_PROGRESS) {
            removeCallbacks(mBackToIdle);
            postDelayed(mBackToIdle, RESULT_DISPLAY_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mBackToIdle);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgress == IDLE_STATE_PROGRESS) {
            return;
        }
        mPaint.setColor(getCurrentTextColor());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is a quarter of the shorter side: a 200 x 48 px button gives 12 px, so the
        // arc box is 24 px square around the centre.
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        if (mProgress == SUCCESS_STATE_PROGRESS) {
            mMarkPath.reset();
            mMarkPath.moveTo(cx - radius, cy);
            mMarkPath.lineTo(cx - radius / 3f, cy + radius * 2 / 3f);
            mMarkPath.lineTo(cx + radius, cy - radius * 2 / 3f);
            canvas.drawPath(mMarkPath, mPaint);
        } else if (mProgress == ERROR_STATE_PROGRESS) {
            float half = radius * 0.8f;
            canvas.drawLine(cx - half, cy - half, cx + half, cy + half, mPaint);
            canvas.drawLine(cx - half, cy + half, cx + half, cy - half, mPaint);
        } else {
            mArcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
            if (mIndeterminateProgressMode) {
                // The start angle makes one turn per second; 250 ms into a period it is 90
                // degrees.
                float start = 360f * (SystemClock.uptimeMillis() % SPIN_PERIOD_MS) / SPIN_PERIOD_MS;
                canvas.drawArc(mArcBounds, start, 270f, false, mPaint);
                // Asks for another frame on every draw, so the spin goes on while progress stays
                // in the working range.
                postInvalidateOnAnimation();
            } else {
                // The sweep grows clockwise from the top at 3.6 degrees per point, so 50 gives a
                // half circle.
                canvas.drawArc(mArcBounds, -90f, 3.6f * mProgress, false, mPaint);
            }
        }
    }
}
