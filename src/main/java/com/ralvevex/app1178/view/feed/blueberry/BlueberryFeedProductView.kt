/*
 * Shows a product feed post in the blueberry style, supplying its own layout and placeholder
 * drawable. It styles whichever buy button it is handed with a bordered background and a text
 * colour. Both are derived from the brand colour read at the time of the call.
 */
package com.ralvevex.app1178.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app1178.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app1178.view.feed.BaseFeedProductView

class BlueberryFeedProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedProductView(context, attrs, defStyleAttr) {

    @DrawableRes
    override fun getPlaceholderId() = R.drawable.ic_blueberry_placeholder
    
    override fun getLayoutId(): Int {
        return R.layout.feed_product_blueberry_layout
    }
    
    /**
     * Acts only on the button passed in and keeps no reference to it.
     */
    override fun initBuyButton(buyButton: TextView) {
        val themeColor = menuController.brandColor
        val background = blueberryBorderedButtonBg(buyButton.resources, themeColor)
        buyButton.background = background
        
        val buttonTextColor = borderedButtonTextColor(themeColor)
        buyButton.setTextColor(buttonTextColor)
    }
    
}
