/*
 * Shows a loading spinner that can be swapped for a brand panel holding a logo, a caption and a
 * placeholder image. init inflates the layout into this ScrollView and caches its child views. The
 * setters style those children. showBrand then hides the spinner and reveals the brand panel and
 * placeholder. No method here brings the spinner back once showBrand has run.
 */
package com.ralvevex.app1178.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.ralvevex.app1178.R;
import com.ralvevex.app1178.component.network.ImageDownloader;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.File;

import timber.log.Timber;

public class BrandPlaceholderView extends ScrollView {

    private CircularProgressView mProgressBar;
    private TextView mBrandHolderText;
    private LinearLayout mBrandInfo;
    private ImageView mBrandLogo;
    private ImageView mBrandPlaceholder;

    public BrandPlaceholderView(Context context) {
        super(context);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Timber.d("init");
        // Stretches the inflated content to the scroll view's full height when it is shorter than
        // the viewport.
        setFillViewport(true);

        // With this view as the root, the layout is attached as a child, so holderView is this
        // view and the lookups below search the inflated children.
        View holderView = inflate(getContext(), R.layout.brand_placeholder_layout, this);
        mProgressBar = (CircularProgressView) holderView.findViewById(R.id.progress_bar);
        mBrandInfo = (LinearLayout) holderView.findViewById(R.id.brand_info);
        mBrandPlaceholder = (ImageView) holderView.findViewById(R.id.brand_placeholder);
        mBrandHolderText = (TextView) holderView.findViewById(R.id.brand_holder_text);
        mBrandLogo = (ImageView) holderView.findViewById(R.id.drawer_brand_logo);
    }

    public void setColor(int color) {
        mProgressBar.setColor(color);
    }

    public void setLogoFile(File logoFile, ImageDownloader imageDownloader) {
        // The white placeholder drawable and target view are handed to the downloader along with
        // the file; the loading itself happens inside the downloader.
        imageDownloader.downloadArtyGeekImage(logoFile, R.drawable.image_placeholder_white, mBrandLogo);
    }

    public void setLogoDrawable(@DrawableRes int logoDrawable) {
        mBrandLogo.setImageResource(logoDrawable);
    }

    public void setText(int stringResource) {
        mBrandHolderText.setText(stringResource);
    }

    /**
     * Hides the spinner completely with GONE rather than INVISIBLE, so it no longer takes up
     * layout space.
     */
    public void showBrand() {
        mProgressBar.setVisibility(View.GONE);

        mBrandInfo.setVisibility(View.VISIBLE);
        mBrandPlaceholder.setVisibility(View.VISIBLE);
    }
}
