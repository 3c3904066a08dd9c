/*
 * Shows a coupon feed post in the blueberry style, with its own layout resource. After the base
 * class binds each model, the copy button is restyled with a bordered background and a text colour
 * derived from the brand colour.
 */
package com.ralvevex.app1178.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app1178.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app1178.view.feed.BaseFeedCouponView

class BlueberryFeedCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedCouponView(context, attrs, defStyleAttr) {
    
    override fun getLayoutId(): Int {
        return R.layout.feed_coupon_blueberry_layout
    }
    
    override fun bindModel(model: FeedModel) {
        // Styling runs after the base bind, so it uses the brand colour current at each bind.
        super.bindModel(model)
        
        val themeColor = menuController.brandColor
        copyBtn.background = blueberryBorderedButtonBg(copyBtn.resources, themeColor)
        val btnTextColor = borderedButtonTextColor(themeColor)
        copyBtn.setTextColor(btnTextColor)
    }
    
}
