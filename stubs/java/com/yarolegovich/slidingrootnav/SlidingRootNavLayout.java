// Stand-in for sliding-root-nav's SlidingRootNavLayout: slides and scales the content aside to show the menu under it.
package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {

    private static final float END_SCALE = 0.65f;

    private final SlideGravity gravity;
    private final boolean contentClickableWhenMenuOpened;
    private final List<DragStateListener> dragStateListeners = new ArrayList<>();
    private final int touchSlop;
    private final float dragDistance;
    private final float edgeSize;
    private View menuView;
    private View rootView;
    private boolean locked;
    private float progress;
    private float downX;
    private float downY;
    private float downProgress;
    private boolean dragging;

    SlidingRootNavLayout(Context context, SlideGravity gravity, boolean contentClickableWhenMenuOpened) {
        super(context);
        this.gravity = gravity;
        this.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        // The drag distance is fixed at 180 dp and the scale at END_SCALE, unlike
        // sliding-root-nav, whose builder lets both be set.
        dragDistance = 180 * density;
        edgeSize = 24 * density;
    }

    void setMenuView(View menu, View root) {
        menuView = menu;
        rootView = root;
        applyProgress(0f);
    }

    public void addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
    }

    @Override
    public boolean isMenuOpened() {
        return progress == 1f;
    }

    @Override
    public boolean isMenuClosed() {
        return progress == 0f;
    }

    @Override
    public void openMenu() {
        slideTo(1f);
    }

    @Override
    public void closeMenu() {
        slideTo(0f);
    }

    @Override
    public void setMenuLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public SlidingRootNavLayout getLayout() {
        return this;
    }

    /**
     * Jumps to the target with no animation, unlike sliding-root-nav, whose openMenu and closeMenu
     * animate the slide; listeners get both drag start and drag end within this one call.
     */
    private void slideTo(float target) {
        if (!dragging && progress == target) return;
        if (!dragging) notifyDragStart();
        dragging = false;
        applyProgress(target);
        for (DragStateListener listener : new ArrayList<>(dragStateListeners)) {
            listener.onDragEnd(isMenuOpened());
        }
    }

    private void notifyDragStart() {
        for (DragStateListener listener : new ArrayList<>(dragStateListeners)) {
            listener.onDragStart();
        }
    }

    private void applyProgress(float value) {
        progress = value;
        float direction = gravity == SlideGravity.LEFT ? 1f : -1f;
        rootView.setTranslationX(direction * dragDistance * value);
        float scale = 1f - (1f - END_SCALE) * value;
        rootView.setScaleX(scale);
        rootView.setScaleY(scale);
        menuView.setVisibility(value == 0f ? INVISIBLE : VISIBLE);
    }

    private boolean isOnContent(MotionEvent ev) {
        float width = rootView.getWidth() * rootView.getScaleX();
        float left = rootView.getX() + (rootView.getWidth() - width) / 2;
        return ev.getX() >= left && ev.getX() <= left + width;
    }

    private boolean isAtEdge(float x) {
        return gravity == SlideGravity.LEFT ? x <= edgeSize : x >= getWidth() - edgeSize;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downProgress = progress;
                dragging = false;
                // While open, the content may take no taps: a tap on it closes the menu instead.
                return !isMenuClosed() && !contentClickableWhenMenuOpened && isOnContent(ev);
            case MotionEvent.ACTION_MOVE:
                return startDragIfSwiped(ev);
            default:
                return false;
        }
    }

    private boolean startDragIfSwiped(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        boolean canStart = isMenuClosed() ? !locked && isAtEdge(downX) : isOnContent(ev);
        if (!dragging && canStart && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            notifyDragStart();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDragIfSwiped(ev)) {
                    float direction = gravity == SlideGravity.LEFT ? 1f : -1f;
                    float value = downProgress + direction * (ev.getX() - downX) / dragDistance;
                    applyProgress(Math.max(0f, Math.min(1f, value)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    slideTo(progress > 0.5f ? 1f : 0f);
                } else if (!isMenuClosed() && isOnContent(ev)) {
                    closeMenu();
                }
                return true;
            default:
                return true;
        }
    }
}
