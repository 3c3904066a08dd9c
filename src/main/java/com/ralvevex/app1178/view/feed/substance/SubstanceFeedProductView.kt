/*
 * Substance-styled product card. It supplies BaseFeedProductView with the substance layout and
 * placeholder drawable, and gives the buy button a brand-gradient background.
 */
package com.ralvevex.app1178.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg
import com.ralvevex.app1178.view.feed.BaseFeedProductView

class SubstanceFeedProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedProductView(context, attrs, defStyleAttr) {

    @DrawableRes private val placeholderId: Int = R.drawable.ic_substance_placeholder

    override fun getLayoutId(): Int = R.layout.feed_product_substance_layout

    override fun getPlaceholderId(): Int = placeholderId

    /**
     * Replaces the button's whole background, so a background set in the layout is dropped. The
     * gradient is read from menuController at call time.
     */
    override fun initBuyButton(buyButton: TextView) {
        buyButton.background = substanceButtonBg(buyButton.resources, menuController.brandGradient)
    }
}
