/*
 * Shows a two-button promotional dialog and routes the user's answer to subclass callbacks. A
 * subclass passes its log tag and three string resources to the constructor and implements the
 * positive and negative callbacks, each handed the stored context and popup config. show builds a
 * fresh MarketingDialogView and AlertDialog on every call, treats cancelling the dialog like the
 * negative button, and wires both buttons to run their callback and then dismiss.
 */
package com.ralvevex.app1178.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app1178.R;
import com.ralvevex.app1178.component.stat.MarketingPopupConfig;

import timber.log.Timber;

public abstract class BaseMarketingDialog {

    @StringRes
    private final int mDialogMessageId;
    @StringRes
    private final int mPositiveButtonTextId;
    @StringRes
    private final int mNegativeButtonTextId;
    private final String mLogTag;
    private final Context mContext;
    private final MarketingPopupConfig mMarketingPopupConfig;
    private final int mBrandColor;

    public BaseMarketingDialog(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor,
                               String logTag,
                               @StringRes int dialogMessageId, @StringRes int positiveButtonTextId,
                               @StringRes int negativeButtonTextId) {
        mContext = context;
        mMarketingPopupConfig = marketingPopupConfig;

        mBrandColor = brandColor;
        mLogTag = logTag;

        mDialogMessageId = dialogMessageId;
        mPositiveButtonTextId = positiveButtonTextId;
        mNegativeButtonTextId = negativeButtonTextId;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final MarketingDialogView view = new MarketingDialogView(mContext, mBrandColor);

        view.setMessage(mDialogMessageId);

        builder.setView(view);
        // Back press or a touch outside cancels the dialog, and this sends that to the negative
        // callback. The buttons call dismiss, which does not fire this listener, so each answer
        // reaches exactly one callback.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Timber.d(mLogTag, "onCancel");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
            }
        });

        final AlertDialog dialog = builder.create();
        // Set before show so the animation style applies when the dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.show();
        // Button texts and handlers are attached after show; the handlers capture the dialog so
        // they can dismiss it once the callback has run.
        view.setPositiveButton(mPositiveButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d(mLogTag, "onClick, positive");
                onPositiveButtonClicked(mContext, mMarketingPopupConfig);
                dialog.dismiss();
            }
        });
        view.setNegativeButton(mNegativeButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d(mLogTag, "onClick, negative");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
                dialog.dismiss();
            }
        });
    }

    protected abstract void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopup);
    protected abstract void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopup);
}
