/*
 * Blueberry-styled sign-up screen built on BaseSignUpFragment. It supplies its own layout and
 * progress button, paints the root layout with the brand colour once the base view setup has run,
 * and underlines the "go to sign in" suffix.
 */
package com.ralvevex.app1178.fragment.account.signup

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.fragment.account.OnLoginCompletedListener
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.view.cpb.CircularProgressButton

class BlueberrySignUpFragment : BaseSignUpFragment() {

    private val signUpBtn: CircularProgressButton by view(R.id.sign_up_btn)
    override fun getSignUpButton(): CircularProgressButton? = signUpBtn

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after super.onViewCreated, so the base class's view setup is finished before
        // the colour is applied.
        rootLayout.setBackgroundColor(menuController.brandColor)
    }

    override fun initSuffixStyle() {
        // OR-ing keeps the TextView's existing paint flags and adds underline. requireView throws
        // if this is called before the view exists.
        suffixPaintFlag = requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags.or(Paint.UNDERLINE_TEXT_FLAG)
    }

    override fun layoutRes(): Int = R.layout.fragment_blueberry_signup

    companion object {
        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener) =
            BlueberrySignUpFragment().apply {
                setOnLoginCompletedListener(listener)
            }
    }
}
