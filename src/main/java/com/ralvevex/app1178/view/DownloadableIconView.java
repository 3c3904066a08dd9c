/*
 * Shows an icon with a Lottie overlay that loops a middle stretch of its animation while a
 * download runs, then plays to the end once the download is done. The two flags decide how
 * onAnimationUpdate treats each frame. While downloading, reaching 0.82 jumps back to 0.18. After
 * completeDownloading clears that flag, playback runs on to 1.0, where the overlay is hidden and
 * the stored callback runs. The intended order is startDownloading, then completeDownloading or
 * cancelDownloading.
 */
package com.ralvevex.app1178.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevex.app1178.R;

public class DownloadableIconView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    /**
     * These are fractions of the whole animation, from 0 to 1, that bound the looped stretch.
     */
    private static final float DOWNLOADING_START_VALUE = 0.18f;
    private static final float DOWNLOADING_END_VALUE = 0.82f;
    private ImageView mIconView;
    private LottieAnimationView mAnimationView;
    private boolean mIsDownloading = false;
    private boolean mIsDownloaded = false;
    /**
     * Run when playback reaches the end. A null value means nothing runs.
     */
    private Runnable mOnAnimationEnd = null;

    public DownloadableIconView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DownloadableIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DownloadableIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View rootView = inflate(context, R.layout.content_downloadable_icon_view, this);
        setBackgroundResource(R.drawable.background_store_icon);
        mIconView = rootView.findViewById(R.id.icon);
        mAnimationView = rootView.findViewById(R.id.animation_view);
        // This view receives every frame update, which drives both the looping and the end
        // handling.
        mAnimationView.addAnimatorUpdateListener(this);
    }

    public void setAnimationProgress(float progress) {
        mAnimationView.setProgress(progress);
    }

    public void startDownloading() {
        // The guard turns a repeat call during a download into a no-op, and an icon already marked
        // downloaded never replays.
        if (!mIsDownloading && !mIsDownloaded) {
            mIsDownloading = true;
            mAnimationView.playAnimation();
        }
    }

    /**
     * Playback is not stopped here. The running loop simply stops being rewound, so it reaches 1.0
     * and onEnd runs from onAnimationUpdate. Because onEnd only runs on frame updates, it needs
     * the animation to still be playing.
     */
    public void completeDownloading(Runnable onEnd) {
        mIsDownloading = false;
        mIsDownloaded = true;
        mOnAnimationEnd = onEnd;
    }

    public void cancelDownloading() {
        mIsDownloading = false;
        mIsDownloaded = false;
        mOnAnimationEnd = null;
        mAnimationView.cancelAnimation();
        // Returns to the first frame and shows the overlay again, so a later startDownloading
        // plays from the beginning.
        mAnimationView.setProgress(0.0f);
        mAnimationView.setVisibility(View.VISIBLE);
    }

    public void setIsDownloaded(boolean downloaded) {
        mIsDownloaded = downloaded;
        // Shows the downloaded state with no animation by hiding the overlay outright.
        mAnimationView.setVisibility(downloaded ? View.GONE : View.VISIBLE);
    }

    public boolean isDownloaded() {
        return mIsDownloaded;
    }

    public ImageView iconView() {
        return mIconView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animationProgress = (float) valueAnimator.getAnimatedValue();
        // For example, a frame at 0.83 while downloading is set back to 0.18, which repeats the
        // 0.18 to 0.82 stretch.
        if (mIsDownloading && (animationProgress >= DOWNLOADING_END_VALUE)) {
            mAnimationView.setProgress(DOWNLOADING_START_VALUE);
        }
        // Using >= catches the final frame even if it does not land exactly on 1.0.
        if (animationProgress >= 1.0f) {
            mAnimationView.setVisibility(GONE);
            if (mOnAnimationEnd != null) {
                mOnAnimationEnd.run();
            }
        }
    }
}
