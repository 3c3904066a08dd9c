/*
 * Substance-styled coupon card. After the base class binds the model, the copy button's background
 * is replaced with a drawable built from the brand gradient.
 */
package com.ralvevex.app1178.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg
import com.ralvevex.app1178.view.feed.BaseFeedCouponView

class SubstanceFeedCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedCouponView(context, attrs, defStyleAttr) {

    /**
     * The background is set after super.bindModel so it overwrites any background the base binding
     * gives copyBtn.
     */
    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        copyBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_coupon_substance_layout
    }
}
