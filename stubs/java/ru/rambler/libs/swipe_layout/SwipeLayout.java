// Stand-in for rambler swipe-layout's SwipeLayout: dragging the centre child sideways reveals the children given android:layout_gravity left/start or right/end.
package ru.rambler.libs.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    // Positive shows the left views, negative the right views.
    private int offset;
    private int leftWidth;
    private int rightWidth;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void reset() {
        setOffset(0);
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    // A left swipe moves the content left and shows the right views.
    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    private int side(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int leftEdge = offset;
        int rightEdge = offset + r - l;
        leftWidth = 0;
        rightWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int top = getPaddingTop();
            int bottom = top + child.getMeasuredHeight();
            int side = side(child);
            if (side == Gravity.LEFT) {
                child.layout(leftEdge - w, top, leftEdge, bottom);
                leftEdge -= w;
                leftWidth += w;
            } else if (side == Gravity.RIGHT) {
                child.layout(rightEdge, top, rightEdge + w, bottom);
                rightEdge += w;
                rightWidth += w;
            } else {
                int left = offset + getPaddingLeft() + ((LayoutParams) child.getLayoutParams()).leftMargin;
                child.layout(left, top, left + w, bottom);
            }
        }
    }

    private void setOffset(int value) {
        int min = swipeEnabled && leftSwipeEnabled ? -rightWidth : 0;
        int max = swipeEnabled && rightSwipeEnabled ? leftWidth : 0;
        int clamped = value == 0 ? 0 : Math.max(min, Math.min(max, value));
        if (clamped != offset) {
            offset = clamped;
            requestLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfSwiped(ev);
            default:
                return dragging;
        }
    }

    private boolean startDragIfSwiped(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (!dragging && swipeEnabled && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            lastX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDragIfSwiped(ev)) {
                    setOffset(offset + (int) (ev.getX() - lastX));
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The snap moves straight to its end position, where the library slides the views
                // there with an animation.
                if (dragging) {
                    // Snaps open when more than half of a side is shown, otherwise closed.
                    if (offset > leftWidth / 2 && offset > 0) setOffset(leftWidth);
                    else if (-offset > rightWidth / 2 && offset < 0) setOffset(-rightWidth);
                    else setOffset(0);
                    dragging = false;
                }
                return true;
            default:
                return true;
        }
    }
}
