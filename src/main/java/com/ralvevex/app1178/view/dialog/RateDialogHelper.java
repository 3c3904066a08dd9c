/*
 * Configures the base marketing dialog as a prompt to rate the app, using the rate message and
 * button strings.
 */
package com.ralvevex.app1178.view.dialog;

import android.content.Context;

import com.ralvevex.app1178.R;
import com.ralvevex.app1178.component.stat.MarketingPopupConfig;
import com.ralvevex.app1178.util.IntentUtilsKt;

public class RateDialogHelper extends BaseMarketingDialog {

    private static final String TAG = "RateDialogHelper";

    public RateDialogHelper(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor) {
        super(context, marketingPopupConfig, brandColor,
                TAG,
                R.string.RATE_DIALOG_MESSAGE, R.string.RATE_DIALOG_OK, R.string.RATE_DIALOG_CANCEL);
    }

    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopup) {
        // Records that the user agreed before opening the rating screen through the intent helper.
        marketingPopup.setIsRatedTrue();
        IntentUtilsKt.openRateApp(context);
    }

    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopup) {
        // Runs both for the decline button and for cancelling the dialog.
        marketingPopup.clearTillRateCounter();
    }
}
