/*
 * Shows a scrollable placeholder in one of three exclusive states: a message, a loading spinner or
 * an empty-search panel. init inflates the layout and caches the three views. Each show method
 * makes one view visible and hides the other two with GONE, so the methods can be called in any
 * order and the last call decides what is shown.
 */
package com.ralvevex.app1178.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvevex.app1178.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import timber.log.Timber;

public class PlaceholderView extends ScrollView {

    private CircularProgressView mProgressBar;
    private TextView mTextView;
    private LinearLayout mEmptySearchResults;

    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlaceholderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        Timber.d("init");
        View holderView = inflate(getContext(), R.layout.placeholder_layout, this);
        mProgressBar = (CircularProgressView)holderView.findViewById(R.id.progress_bar);
        mTextView = (TextView) holderView.findViewById(R.id.no_items_holder);
        mEmptySearchResults = (LinearLayout) holderView.findViewById(R.id.content_no_results);
        // Stretches the content to the full viewport height when it is shorter, so it can fill the
        // visible area.
        setFillViewport(true);
    }

    /**
     * Only the spinner takes this colour; the text and empty-results panel are left unchanged.
     */
    public void setColor(int color) {
        mProgressBar.setColor(color);
    }

    public void showText() {
        mTextView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mEmptySearchResults.setVisibility(GONE);
    }

    public void showLoading() {
        mTextView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
        mEmptySearchResults.setVisibility(GONE);
    }

    public void showEmptySearchResults() {
        mTextView.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        mEmptySearchResults.setVisibility(VISIBLE);
    }
}
