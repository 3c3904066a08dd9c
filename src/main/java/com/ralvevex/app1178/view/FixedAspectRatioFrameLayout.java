package com.ralvevex.app1178.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvevex.app1178.R;

/**
 * Frame that sizes itself to a width:height ratio, which is 4:3 unless set through attributes or
 * setAspectRatio.
 */
public class FixedAspectRatioFrameLayout extends FrameLayout {

    private int mAspectRatioWidth;
    private int mAspectRatioHeight;

    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    // NOTE: For aspect ratio 4 to 3 use:
    // aspectRatioHeight = 3
    // aspectRatioWidth = 4
    private void init(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioFrameLayout);
        // styleable index 1 is the width attribute, index 0 the height attribute
        mAspectRatioWidth = t.getInt(1, 4);
        mAspectRatioHeight = t.getInt(0, 3);
        t.recycle();
    }

    public void setAspectRatio(int aspectRatioWidth, int aspectRatioHeight) {
        mAspectRatioWidth = aspectRatioWidth;
        mAspectRatioHeight = aspectRatioHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Integer division truncates: a width of 1001 at 4:3 gives a height of 750.
        int calculatedHeight = originalWidth * mAspectRatioHeight / mAspectRatioWidth;

        int finalWidth;
        int finalHeight;
        // If the ratio height would exceed the available height, the frame fits to height instead.
        // For example, 1000x600 at 4:3 becomes 800x600. An unspecified height (as in a scrolling
        // list) sets no limit.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && calculatedHeight > originalHeight) {
            finalWidth = originalHeight * mAspectRatioWidth / mAspectRatioHeight;
            finalHeight = originalHeight;
        } else {
            finalWidth = originalWidth;
            finalHeight = calculatedHeight;
        }
        // Both dimensions are forced to EXACTLY.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
    }
}
