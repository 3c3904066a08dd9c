/*
 * Violet coupon post: after the base binding, each bind paints the copy button with a filled
 * rounded background in the menu's brand colour and white text, over any styling the base bind
 * applied.
 */
package com.ralvevex.app1178.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.graphics.Color
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.util.stylefactory.filledRoundedButtonBg
import com.ralvevex.app1178.view.feed.BaseFeedCouponView

class VioletFeedCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        copyBtn.background = filledRoundedButtonBg(resources, menuController.brandColor)
        copyBtn.setTextColor(Color.WHITE)
    }

    override fun getLayoutId(): Int = R.layout.feed_coupon_violet_layout
}
