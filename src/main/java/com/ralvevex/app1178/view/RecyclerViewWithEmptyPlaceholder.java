/*
 * Keeps an optional empty view and this list in opposite visibility. An observer on the current
 * adapter recomputes the state on full changes, inserts and removes, and setting the adapter or
 * the empty view recomputes it at once.
 */
package com.ralvevex.app1178.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows its empty view instead of itself while its adapter has no items, and
 * switches back as soon as items arrive.
 */
public class RecyclerViewWithEmptyPlaceholder extends RecyclerView {

    @Nullable
    private View mEmptyView;

    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public RecyclerViewWithEmptyPlaceholder(Context context) {
        super(context);
    }

    public RecyclerViewWithEmptyPlaceholder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithEmptyPlaceholder(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // The observer moves from the old adapter to the new one, so only the attached adapter
        // drives the placeholder.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mEmptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
        }
        updateEmptyState();
    }

    @Nullable
    public View getEmptyView() {
        return mEmptyView;
    }

    public void setEmptyView(@Nullable View emptyView) {
        mEmptyView = emptyView;
        updateEmptyState();
    }

    private void updateEmptyState() {
        if (mEmptyView == null) {
            // Without an empty view, this list's own visibility is left untouched.
            return;
        }
        Adapter adapter = getAdapter();
        // A null adapter counts as empty, as does an adapter with zero items.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        // This list is set to GONE while empty, so the placeholder takes its place in the layout.
        setVisibility(empty ? GONE : VISIBLE);
    }
}
