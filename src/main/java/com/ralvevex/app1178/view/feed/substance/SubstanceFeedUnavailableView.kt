/*
 * Substance-styled unavailable-feed view. It supplies its own layout and restyles the login button
 * it receives in initLoginButton.
 */
package com.ralvevex.app1178.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg
import com.ralvevex.app1178.view.feed.BaseFeedUnavailableView

import kotlin.jvm.JvmOverloads

class SubstanceFeedUnavailableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                             defStyleAttr: Int = 0) : BaseFeedUnavailableView(context, attrs, defStyleAttr) {
    override fun getLayoutId() = R.layout.feed_unavailable_substance_layout

    override fun initLoginButton(loginButton: TextView) {
        // The background is built from the button's resources and menuController.brandGradient,
        // and it replaces whatever background the button had before.
        loginButton.background = substanceButtonBg(loginButton.resources, menuController.brandGradient)
    }
}
