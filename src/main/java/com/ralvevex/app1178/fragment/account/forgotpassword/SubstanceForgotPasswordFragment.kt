/*
 * Runs the Substance-styled forgot-password screen on the inherited forgot-password flow. Setup
 * applies the brand gradient to the root frame and to the submit button. It also hides the back
 * icon and sends the hardware back key to login. Unlike the Blueberry screen, the submit button
 * calls makeRequest directly, with no validation or progress state in this class. The sign-in
 * suffix is styled by color rather than by underline.
 */
package com.ralvevex.app1178.fragment.account.forgotpassword

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg
import com.ralvevex.app1178.view.substance.SubstanceGradientFrame

class SubstanceForgotPasswordFragment : BaseForgotPasswordFragment() {

    companion object {

        fun newInstance(): SubstanceForgotPasswordFragment {
            return SubstanceForgotPasswordFragment()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Focus is needed here so the key listener below receives the back key.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    loginNavigationController.goLogin()
                    return@setOnKeyListener true
                }
                else -> return@setOnKeyListener false
            }
        }

        requireView().findViewById<SubstanceGradientFrame>(R.id.forgotPasswordRoot).setGradient(menuController.brandGradient)

        requireView().findViewById<ImageView>(R.id.ivBack).apply {
            // INVISIBLE hides the icon but still keeps its space in the layout.
            visibility = View.INVISIBLE
        }

        requireView().findViewById<Button>(R.id.forgotPasswordBtn).apply {
            // The button background is built from the same brand gradient as the root, drawn from
            // top-left to bottom-right.
            background = substanceButtonBg(resources, menuController.brandGradient,
                    GradientDrawable.Orientation.TL_BR)
            setOnClickListener { makeRequest() }
        }
    }

    override fun initBackToSignInSuffix() {
        // The suffix takes the brand color instead of an underline flag.
        suffixColor = brandColor
    }

    override fun layoutRes(): Int = R.layout.fragment_substance_forgot_password
}
