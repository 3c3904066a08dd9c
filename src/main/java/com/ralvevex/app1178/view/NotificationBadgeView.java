/*
 * Shows a numeric count in a badge whose background and text colours can be changed. init inflates
 * the badge layout and keeps its TextView. Each setter then acts on that single TextView.
 */
package com.ralvevex.app1178.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralvevex.app1178.R;
import com.ralvevex.app1178.util.extension.android.DrawableKt;

public class NotificationBadgeView extends FrameLayout {

    private TextView mNotificationBadge;

    public NotificationBadgeView(Context context) {
        super(context);
        init();
    }

    public NotificationBadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View inflatedView = inflate(getContext(), R.layout.content_badge_text, this);
        mNotificationBadge = inflatedView.findViewById(R.id.notification_counter_tv);
    }

    public void setNotificationCount(int count) {
        // The count is printed exactly as given, so zero and negative values are shown too.
        mNotificationBadge.setText(String.valueOf(count));
    }

    public void setBadgeColor(int color) {
        // Tints the TextView's current background drawable through the helper, so the inflated
        // layout must give that TextView a background.
        DrawableKt.colorizeDrawable(mNotificationBadge.getBackground(), color);
    }

    public void setTextColor(int color) {
        mNotificationBadge.setTextColor(color);
    }
}
