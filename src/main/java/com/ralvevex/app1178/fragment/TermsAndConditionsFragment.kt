/*
 * Shows a dialog with a single cancel button and either the privacy policy or the terms and
 * conditions text. newInstance stores the choice in the arguments. onCreateDialog builds an
 * AlertDialog from a custom layout and picks the text. onStart recolours the cancel button once
 * that button exists.
 */
package com.ralvevex.app1178.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.ralvevex.app1178.R

import timber.log.Timber

class TermsAndConditionsFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Timber.d("onCreateDialog")
        var dialog: AlertDialog
        // Requires an attached activity, which the builder uses as its context.
        val builder = AlertDialog.Builder(activity!!)
        builder.setNegativeButton(R.string.CANCEL, { dialog, _ -> dialog.dismiss() })

        val layoutInflater = activity?.layoutInflater
        val dialogView = layoutInflater?.inflate(R.layout.fragment_terms_and_conditions, null)

        val descriptionTV = dialogView?.findViewById<TextView>(R.id.terms_text)
        // When arguments are present, the flag picks the text. A missing flag reads as false and
        // gives the terms text, as do absent arguments.
        arguments?.let {
            val isPolicy = it.getBoolean(IS_POLICY_EXTRA)
            descriptionTV?.setText(if (isPolicy) R.string.PRIVACY_POLICY_TEXT else R.string.TERMS_AND_CONDITIONS_TEXT)
            return@let
        } ?: descriptionTV?.setText(R.string.TERMS_AND_CONDITIONS_TEXT)

        builder.setView(dialogView)
        dialog = builder.create()
        // Removes the title area. Window features must be requested before the dialog's content is
        // set up, which happens when it is shown.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // Buttons exist only once the dialog is shown, which DialogFragment does inside
        // super.onStart. That is why the colour is applied here and not in onCreateDialog.
        val dialog = dialog as AlertDialog
        val negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        negativeButton.setTextColor(Color.parseColor("#999999"))
    }

    companion object {
        private const val IS_POLICY_EXTRA = "IS_POLICY_EXTRA"
        val TAG: String = TermsAndConditionsFragment::class.java.simpleName

        /**
         * Passing true shows the privacy policy; passing false shows the terms and conditions.
         */
        fun newInstance(isPrivacyPolicy: Boolean): TermsAndConditionsFragment {
            val fragment = TermsAndConditionsFragment()
            val bundle = Bundle()
            bundle.putBoolean(IS_POLICY_EXTRA, isPrivacyPolicy)
            fragment.arguments = bundle
            return fragment
        }
    }
}
