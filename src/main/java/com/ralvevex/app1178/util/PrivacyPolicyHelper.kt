/*
 * Builds the agreement sentence with two clickable, underlined phrases. Both public functions go
 * through setAgreementLinks, which always wires the privacy-policy phrase to the policy screen and
 * takes the terms click as a lambda. setLink finds each phrase in the sentence and covers it with
 * a ClickableSpan drawn in linkColor, and the TextView then gets LinkMovementMethod so the spans
 * react to taps.
 */
package com.ralvevex.app1178.util

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.NavigationController
import com.ralvevex.app1178.fragment.TermsAndConditionsFragment

/**
 * Shows the agreement text with two links: the business's terms of use (its PDF when there is a
 * file and a navigation controller, otherwise its text in a dialog) and the privacy policy.
 */
fun setPrivacySpannable(textView: TextView, fragmentManager: FragmentManager, linkColor: Int,
                        termsFileName: String?, termsText: String?, navigationController: NavigationController?) {
    val context = textView.context
    val termsTitle = context.getString(R.string.BUSINESS_TERMS_OF_USE)
    setAgreementLinks(textView, fragmentManager, linkColor) {
        // The PDF route needs both a non-empty file name and a controller; if either is missing,
        // the dialog shows termsText instead.
        if (!termsFileName.isNullOrEmpty() && navigationController != null) {
            navigationController.goPdfView(termsFileName, termsTitle)
        } else {
            AlertDialog.Builder(context).setTitle(termsTitle).setMessage(termsText).setPositiveButton(android.R.string.ok, null).show()
        }
    }
}

/**
 * Shows the agreement text with links to the app's terms and conditions and its privacy policy.
 */
fun setTermsAndPrivacySpannable(textView: TextView, fragmentManager: FragmentManager, linkColor: Int) {
    setAgreementLinks(textView, fragmentManager, linkColor) {
        TermsAndConditionsFragment.newInstance(false).show(fragmentManager, TermsAndConditionsFragment.TAG)
    }
}

private fun setAgreementLinks(textView: TextView, fragmentManager: FragmentManager, linkColor: Int, onTermsClick: () -> Unit) {
    val context = textView.context
    val text = context.getString(R.string.SUBMIT_AGREE)
    val spannable = SpannableString(text)
    // Each phrase is linked only if it occurs inside the SUBMIT_AGREE text; a phrase that is not
    // found leaves the sentence without that link.
    spannable.setLink(context.getString(R.string.BUSINESS_TERMS_OF_USE), linkColor, onTermsClick)
    spannable.setLink(context.getString(R.string.PRIVACY_POLICY), linkColor) {
        TermsAndConditionsFragment.newInstance(true).show(fragmentManager, TermsAndConditionsFragment.TAG)
    }
    textView.text = spannable
    // Without this movement method the ClickableSpans are drawn but ignore taps.
    textView.movementMethod = LinkMovementMethod.getInstance()
}

private fun SpannableString.setLink(part: String, color: Int, onClick: () -> Unit) {
    val start = indexOf(part, ignoreCase = true)
    if (start < 0) return
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()

        // This replaces the default link styling, so the phrase takes linkColor and keeps an
        // underline.
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = true
        }
    }, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
