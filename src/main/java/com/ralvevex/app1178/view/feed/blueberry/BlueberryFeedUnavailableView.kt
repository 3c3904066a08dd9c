/*
 * Shows the blueberry-style view for an unavailable feed post, with its own layout resource. The
 * login button it is given gets a bordered background and a text colour, both derived from the
 * brand colour at call time.
 */
package com.ralvevex.app1178.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app1178.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app1178.view.feed.BaseFeedUnavailableView

class BlueberryFeedUnavailableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedUnavailableView(context, attrs, defStyleAttr) {
    
    override fun getLayoutId(): Int {
        return R.layout.feed_unavailable_blueberry_layout
    }
    
    /**
     * Applies the same bordered styling as the other blueberry buttons, to the passed-in view
     * only.
     */
    override fun initLoginButton(loginButton: TextView) {
        val themeColor = menuController.brandColor
        loginButton.background = blueberryBorderedButtonBg(loginButton.resources, themeColor)
        
        val buttonTextColor = borderedButtonTextColor(themeColor)
        loginButton.setTextColor(buttonTextColor)
    }
    
}
