// Stand-in for card-stack-view v1's CardStackView: a stack of the adapter's views whose top card is dragged away to show the next.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

public class CardStackView extends FrameLayout {

    public interface CardEventListener {

        void onCardDragging(float percentX, float percentY);

        void onCardSwiped(SwipeDirection direction);

        void onCardReversed();

        void onCardMovedToOrigin();

        void onCardClicked(int index);
    }

    private static final int VISIBLE_COUNT = 3;
    private static final float SWIPE_THRESHOLD = 0.25f;

    private final int touchSlop;
    private ArrayAdapter<?> adapter;
    private CardEventListener listener;
    private boolean swipeEnabled = true;
    private int topIndex;
    private float downX;
    private float downY;
    private boolean dragging;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            loadCards();
        }

        @Override
        public void onInvalidated() {
            topIndex = 0;
            loadCards();
        }
    };

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        topIndex = 0;
        loadCards();
    }

    public void setCardEventListener(CardEventListener listener) {
        this.listener = listener;
    }

    public int getTopIndex() {
        return topIndex;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    private void loadCards() {
        removeAllViews();
        int end = Math.min(topIndex + VISIBLE_COUNT, adapter.getCount());
        // Drawn bottom first, so the top card is the last child.
        for (int i = end - 1; i >= topIndex; i--) {
            View card = adapter.getView(i, null, this);
            float scale = 1f - 0.05f * (i - topIndex);
            card.setScaleX(scale);
            card.setScaleY(scale);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private View topCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        }
        // Every gesture is taken here, so a tap reaches onCardClicked even when a card is clickable.
        return topCard() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View card = topCard();
        if (card == null) return false;
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && swipeEnabled && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    card.setTranslationX(dx);
                    card.setTranslationY(dy);
                    if (listener != null) listener.onCardDragging(dx / getWidth(), dy / getHeight());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (listener != null) listener.onCardClicked(topIndex);
                } else if (Math.abs(dx) > getWidth() * SWIPE_THRESHOLD || Math.abs(dy) > getHeight() * SWIPE_THRESHOLD) {
                    swipe(Math.abs(dx) >= Math.abs(dy)
                            ? (dx < 0 ? SwipeDirection.Left : SwipeDirection.Right)
                            : (dy < 0 ? SwipeDirection.Top : SwipeDirection.Bottom));
                } else {
                    moveToOrigin(card);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) moveToOrigin(card);
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * The card jumps back at once, where the library animates it to its place before reporting
     * onCardMovedToOrigin.
     */
    private void moveToOrigin(View card) {
        card.setTranslationX(0f);
        card.setTranslationY(0f);
        if (listener != null) listener.onCardMovedToOrigin();
    }

    /**
     * The swiped card vanishes at once and the stack is rebuilt, where the library first animates
     * the card off screen and only then reports the swipe.
     */
    private void swipe(SwipeDirection direction) {
        topIndex++;
        loadCards();
        if (listener != null) listener.onCardSwiped(direction);
    }
}
