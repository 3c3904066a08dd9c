/*
 * Configures the base marketing dialog as a prompt to share a URL, which a positive answer sends
 * out through a text share intent.
 */
package com.ralvevex.app1178.view.dialog;

import android.content.Context;

import com.ralvevex.app1178.R;
import com.ralvevex.app1178.component.stat.MarketingPopupConfig;
import com.ralvevex.app1178.util.IntentUtilsKt;

public class ShareDialogHelper extends BaseMarketingDialog {

    private static final String TAG = "ShareDialogHelper";
    private final String mShareUrl;

    public ShareDialogHelper(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor,
                             String shareUrl) {
        super(context, marketingPopupConfig, brandColor,
                TAG,
                R.string.SHARE_DIALOG_MESSAGE, R.string.SHARE_DIALOG_OK, R.string.SHARE_DIALOG_CANCEL);
        // Assigned after the super call; it is read only when the positive button is pressed,
        // after show.
        mShareUrl = shareUrl;
    }

    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopup) {
        marketingPopup.setIsSharedTrue();
        IntentUtilsKt.startShareTextIntent(context, mShareUrl);
    }

    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopup) {
        // Runs both for the decline button and for cancelling the dialog, so every refusal calls
        // this again.
        marketingPopup.doubleShareTimeThreshold();
    }
}
