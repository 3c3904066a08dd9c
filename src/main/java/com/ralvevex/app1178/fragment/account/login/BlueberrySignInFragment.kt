/*
 * Runs the Blueberry-styled sign-in screen on the inherited sign-in flow. It supplies the layout
 * and exposes its CircularProgressButton to the base as the login button. It also paints the root
 * with the brand color and underlines the sign-up suffix.
 */
package com.ralvevex.app1178.fragment.account.login

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.fragment.account.OnLoginCompletedListener
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.view.cpb.CircularProgressButton

class BlueberrySignInFragment : BaseSignInFragment() {

    companion object {

        /**
         * The static form lets Java callers use this factory, and the listener may be null.
         */
        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?): BlueberrySignInFragment {
            val instance = BlueberrySignInFragment()
            instance.onLoginCompletedListener = onLoginCompletedListener
            return instance
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_login_blueberry

    private val loginButton by view<CircularProgressButton>(R.id.btnLogin)
    /**
     * This hands the base class the progress button found through the view delegate.
     */
    override fun getLoginBtn(): CircularProgressButton? = loginButton

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        with(rootViewLl) {
            setBackgroundColor(menuController.brandColor)
        }
    }

    override fun initSuffixStyle() {
        // OR keeps the suffix view's existing paint flags and adds the underline.
        suffixPaintFlag = requireView().findViewById<TextView>(R.id.goToSignUpBtnSuffix).paintFlags or
                Paint.UNDERLINE_TEXT_FLAG
    }
}
