/*
 * Violet product post: supplies the violet layout and large placeholder, and styles the buy button
 * with a filled rounded background in the menu's brand colour and white text.
 */
package com.ralvevex.app1178.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.graphics.Color
import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.stylefactory.filledRoundedButtonBg
import com.ralvevex.app1178.view.feed.BaseFeedProductView

class VioletFeedProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedProductView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_product_violet_layout

    override fun getPlaceholderId(): Int = R.drawable.ic_violet_big_placeholder

    override fun initBuyButton(buyButton: TextView) {
        // Reads menuController, so it must be set before this runs.
        buyButton.background = filledRoundedButtonBg(buyButton.resources, menuController.brandColor)
        buyButton.setTextColor(Color.WHITE)
    }
}
