/*
 * Builds the content view for the marketing dialogs: a vertical, evenly padded column holding a
 * message from an inflated layout, then a positive and a negative button. Each button is inflated
 * from its own layout and its GradientDrawable background is recoloured, the positive one with the
 * brand color given to the constructor and the negative one with a fixed color. All views are
 * created in the constructor, so the setters can be called right after construction to fill in
 * text and click handlers.
 */
package com.ralvevex.app1178.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ralvevex.app1178.R;

import timber.log.Timber;

public class MarketingDialogView extends LinearLayout {

    private static final int SIDE_PADDING_DP = 15;

    private final int mBrandColor;
    private TextView mMessageView;
    private TextView mPositiveButton;
    private TextView mNegativeButton;

    public MarketingDialogView(Context context, int brandColor) {
        super(context);

        mBrandColor = brandColor;
        init();
    }

    private void init() {
        Timber.d("init");
        setOrientation(LinearLayout.VERTICAL);

        int padding = dp2px(SIDE_PADDING_DP);
        setPadding(padding, padding, padding, padding);

        // inflate attaches the layout to this view and returns this view, so the message lookup
        // searches within it; the message lands before the buttons added next.
        final View contentView = inflate(getContext(), R.layout.marketing_dialog_layout, this);

        mMessageView = (TextView) contentView.findViewById(R.id.message);

        mPositiveButton = createMarketingDialogPositiveButton(getContext(), this, mBrandColor);
        addView(mPositiveButton);

        mNegativeButton = createMarketingDialogNegativeButton(getContext(), this);
        addView(mNegativeButton);
    }

    private TextView createMarketingDialogPositiveButton(@NonNull Context context, @Nullable ViewGroup root, int brandColor) {
        return createMarketingDialogButton(context, root, brandColor, R.layout.content_marketing_dialog_positive_button);
    }

    private TextView createMarketingDialogNegativeButton(@NonNull Context context, @Nullable ViewGroup root) {
        return createMarketingDialogButton(context, root, Color.parseColor("#f6f6f6"), R.layout.content_marketing_dialog_negative_button);
    }

    private TextView createMarketingDialogButton(@NonNull Context context, @Nullable ViewGroup root, int brandColor, @LayoutRes int contentId) {
        // Inflated against this view to get matching layout params but not attached; the caller
        // adds it, and the order of those addView calls sets the button order.
        TextView button = (TextView) LayoutInflater.from(context).inflate(contentId, root, false);

        // The button layout's background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable background = (GradientDrawable) button.getBackground();

        background.setColor(brandColor);
        // A zero-width stroke leaves only the fill color visible.
        background.setStroke(0, 0);

        return button;
    }

    public void setMessage(@StringRes int messageId) {
        mMessageView.setText(messageId);
    }

    public void setPositiveButton(@StringRes int stringId, View.OnClickListener clickListener) {
        mPositiveButton.setText(stringId);
        mPositiveButton.setOnClickListener(clickListener);
    }

    public void setNegativeButton(@StringRes int stringId, View.OnClickListener clickListener) {
        mNegativeButton.setText(stringId);
        mNegativeButton.setOnClickListener(clickListener);
    }

    private int dp2px(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 15dp at density 2.0 gives 15 * 2 + 0.5 = 30.5, truncated to
        // 30; at density 1.5 it gives 23.
        return (int) (dp * scale + 0.5f);
    }
}
