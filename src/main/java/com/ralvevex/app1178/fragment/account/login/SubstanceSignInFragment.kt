/*
 * Substance-styled sign-in screen built on BaseSignInFragment. After the base view setup, it
 * paints the root frame and the login button with the brand gradient. It then wires the back arrow
 * to sign-in navigation and the login button to onMainButtonClicked. newInstance is the way to
 * pass the completion listener, which may be null.
 */
package com.ralvevex.app1178.fragment.account.login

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

class SubstanceSignInFragment : BaseSignInFragment() {

    companion object {
        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?): SubstanceSignInFragment {
            return SubstanceSignInFragment().apply {
                this.onLoginCompletedListener = onLoginCompletedListener
            }
        }
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Must follow super.onViewCreated, which is where menuController is expected to be usable.
        root.findViewById<SubstanceGradientFrame>(R.id.gradientRootView).setGradient(menuController.brandGradient)

        root.findViewById<ImageView>(R.id.ivBack).setOnClickListener { loginNavigationController.goSignIn() }

        // With no login_btn in the layout, both the gradient background and the click listener
        // below are skipped.
        root.findViewById<Button?>(R.id.login_btn)?.background =
                substanceButtonBg(resources, menuController.brandGradient, GradientDrawable.Orientation.TL_BR)

        root.findViewById<Button?>(R.id.login_btn)?.setOnClickListener { onMainButtonClicked() }
    }

    /**
     * Returns null, so this screen offers no circular progress button to the base class.
     */
    override fun getLoginBtn(): CircularProgressButton? = null

    override fun getLayoutRes() = R.layout.fragment_login_substance

    override fun initSuffixStyle() {
        // Suffix text takes the brand color.
        suffixColor = brandColor
    }
}
