/*
 * Substance-styled sign-up screen built on BaseSignUpFragment. It reports no
 * CircularProgressButton and instead wires a plain Button to onMainButtonClicked itself. The root
 * frame and the button are painted with the brand gradient, the back arrow is hidden, and the
 * sign-in suffix takes the brand colour.
 */
package com.ralvevex.app1178.fragment.account.signup

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.fragment.account.OnLoginCompletedListener
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg
import com.ralvevex.app1178.view.cpb.CircularProgressButton
import com.ralvevex.app1178.view.substance.SubstanceGradientFrame

class SubstanceSignUpFragment : BaseSignUpFragment() {
    /**
     * Returns null because this layout's button is a plain Button, set up in onViewCreated.
     */
    override fun getSignUpButton(): CircularProgressButton? = null

    override fun initSuffixStyle() {
        suffixColor = brandColor
    }

    override fun layoutRes(): Int = R.layout.fragment_substance_signup

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SubstanceGradientFrame>(R.id.signUpRootLayout).setGradient(menuController.brandGradient)
        val bar = view.findViewById<ImageView>(R.id.ivBack)
        // INVISIBLE hides the arrow but keeps its space in the layout, unlike GONE.
        bar.visibility = View.INVISIBLE
        val button = view.findViewById<Button>(R.id.signUpBtn)
        // The gradient runs from top-left to bottom-right.
        button?.background = substanceButtonBg(resources, menuController.brandGradient, GradientDrawable.Orientation.TL_BR)
        // Clicks go to the base class's onMainButtonClicked, the same entry point for every
        // sign-up variant.
        button.setOnClickListener { onMainButtonClicked() }
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener) =
            SubstanceSignUpFragment().apply {
                setOnLoginCompletedListener(listener)
            }
    }
}
