/*
 * Shows one user who liked something as a row with an avatar, a name and a profile button. init
 * fixes the row to horizontal with 15 dp side padding and a 60 dp height, then inflates the
 * children. setImageDownloader must be called before setData for remote avatars to load. setData
 * fills in the children and, for client users only, wires one shared click listener onto all
 * three.
 */
package com.ralvevex.app1178.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app1178.R;
import com.ralvevex.app1178.component.network.ImageDownloader;
import com.ralvevex.app1178.model.feed.LikeModel;
import com.ralvevex.app1178.util.Utils;
import com.ralvevex.app1178.util.extension.model.feed.LikeModelXKt;

import de.hdodenhof.circleimageview.CircleImageView;

public class LikerView extends LinearLayout {

    private static final int SIDE_PADDINGS_DP = 15;
    private static final int HEIGHT_DP = 60;

    private CircleImageView mUserLogoView;
    private TextView mUserNameView;
    private TextView mViewProfileButton;

    private ImageDownloader mImageDownloader;

    public LikerView(Context context) {
        super(context);
        init();
    }

    public LikerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        int paddingPx = dp2px(SIDE_PADDINGS_DP);
        setPadding(paddingPx, 0, paddingPx, 0);
        int heightPx = dp2px(HEIGHT_DP);
        // Width fills the parent and height is fixed. At density 2.75, 60 dp becomes 60 * 2.75 +
        // 0.5 = 165.5, which truncates to 165 px.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        // Passing true attaches the inflated children directly to this LinearLayout, so the
        // lookups below search this view.
        LayoutInflater.from(getContext()).inflate(R.layout.liker_layout, this, true);
        mUserLogoView = (CircleImageView) findViewById(R.id.user_logo);
        mUserNameView = (TextView) findViewById(R.id.user_name);
        mViewProfileButton = (TextView) findViewById(R.id.view_profile_button);
    }

    public void setImageDownloader(ImageDownloader imageDownloader) {
        mImageDownloader = imageDownloader;
    }

    public void setData(final LikeModel liker, final OnProfileClickedListener onProfileClickedListener) {
        // An empty or null image name shows the local placeholder. A remote image loads only when
        // a downloader has been set; without one, the avatar keeps its current image.
        if (Utils.isEmptyOrNullString(LikeModelXKt.ownerImageName(liker))) {
            mUserLogoView.setImageResource(R.drawable.placeholder_user_image);
        } else if (mImageDownloader != null) {
            mImageDownloader.downloadArtyGeekImage(mUserLogoView, LikeModelXKt.ownerImageName(liker),
                    R.drawable.image_placeholder, null, null);
        }
        // A missing name is shown as the literal text Unknown.
        String userName = Utils.isEmptyOrNullString(LikeModelXKt.ownerName(liker)) ? "Unknown"
                : LikeModelXKt.ownerName(liker);
        mUserNameView.setText(userName);

        mViewProfileButton.setVisibility(LikeModelXKt.isClient(liker) ? VISIBLE : GONE);

        // Non-clients get their listeners set to null so a previous binding's click handler does
        // not remain. For clients, onProfileClickedListener must be non-null, because the click
        // calls it directly.
        if (LikeModelXKt.isClient(liker)) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onProfileClickedListener.onProfileClicked(liker);
                }
            };

            mUserLogoView.setOnClickListener(onClickListener);
            mUserNameView.setOnClickListener(onClickListener);
            mViewProfileButton.setOnClickListener(onClickListener);
        } else {
            mUserLogoView.setOnClickListener(null);
            mUserNameView.setOnClickListener(null);
            mViewProfileButton.setOnClickListener(null);
        }
    }

    private int dp2px(int dipValue) {
        float m = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 15 dp at density
        // 1.5 gives 22.5 + 0.5 = 23 px.
        return (int) (dipValue * m + 0.5f);
    }

    public interface OnProfileClickedListener {
        void onProfileClicked(LikeModel liker);
    }
}
