/*
 * Runs the Blueberry-styled forgot-password screen on top of the inherited forgot-password flow.
 * Setup paints the root with the brand color and wires navigation. The hardware back key goes to
 * login, and the back icon goes to sign-in. A tap on the submit button runs validation first. Only
 * then is the CircularProgressButton put into progress and the inherited request sent. The success
 * and error callbacks set the button's final state and then hand off to the base handling.
 */
package com.ralvevex.app1178.fragment.account.forgotpassword

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.cpb.CircularProgressButton
import timber.log.Timber

class BlueberryForgotPasswordFragment : BaseForgotPasswordFragment() {

    companion object {

        fun newInstance(): BlueberryForgotPasswordFragment {
            return BlueberryForgotPasswordFragment()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView.setBackgroundColor(menuController.brandColor)
        // The root must be focusable in touch mode and hold focus, or its key listener never
        // receives the back key.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // Returning true for back consumes the event so default back handling does not also run,
        // while false passes every other key on.
        view.setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    loginNavigationController.goLogin()
                    return@setOnKeyListener true
                }
                else -> return@setOnKeyListener false
            }
        }
        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            loginNavigationController.goSignIn()
        }
        val forgotPasswordButton = requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton)
        with(forgotPasswordButton) {
            // Indeterminate mode makes setProgressStart show an ongoing spinner instead of a
            // percentage while the request is pending.
            setIndeterminateProgressMode(true)

            setFilledStyle(Color.WHITE)
            setTextColor(brandColor)
            setOnClickListener { onForgotPasswordClicked() }
        }
    }

    private fun onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked")

        // Invalid input leaves the button idle and sends no request.
        if (validationHelper.isValid()) {
            requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressStart()
            makeRequest()
        }
    }

    override fun onForgotRequestSuccess() {
        // The button shows success before the base success handling runs.
        requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressSuccess()

        super.onForgotRequestSuccess()
    }

    override fun onForgotRequestError(errorId: Int?, errorMsg: String?) {
        // The button shows error before the base error handling receives the id and message.
        requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressError()

        super.onForgotRequestError(errorId, errorMsg)
    }

    override fun initBackToSignInSuffix() {
        // OR adds the underline bit while keeping the suffix view's existing paint flags, and the
        // result is stored in the inherited suffixPaintFlag.
        suffixPaintFlag = requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags or
                Paint.UNDERLINE_TEXT_FLAG
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_blueberry_forgot_password
    }
}
