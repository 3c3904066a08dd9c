/*
 * A Violet-styled feed item for unavailable content. It names its own layout and restyles the
 * login button that the base view hands to initLoginButton.
 */
package com.ralvevex.app1178.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.graphics.Color
import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.stylefactory.filledRoundedButtonBg
import com.ralvevex.app1178.view.feed.BaseFeedUnavailableView

class VioletFeedUnavailableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_unavailable_violet_layout

    override fun initLoginButton(loginButton: TextView) {
        // The rounded background is filled with the menu controller's brand colour, and the white
        // text set next sits on that fill.
        loginButton.background = filledRoundedButtonBg(loginButton.resources, menuController.brandColor)
        loginButton.setTextColor(Color.WHITE)
    }
}
