/*
 * Profile tab with an icon and a divider. When selected, the card is filled with brandColor, or a
 * fallback blue when brandColor is 0, and the icon, divider and text turn white. The default state
 * uses a white card with grey and blue-grey tints. The gradient setter does nothing, so brand
 * styling reaches this tab only through brandColor.
 */
package com.ralvevex.app1178.view.profiletab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.settings.brandgradient.BrandGradient
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.android.backgroundColorRes
import com.ralvevex.app1178.util.extension.android.textColorRes

class BlueberryProfileTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    BaseProfileTabView(context, attrs, defStyle) {

    private var iconView: ImageView
    private var dividerView: View

    override fun getLayoutId() = R.layout.profile_tab_blueberry

    /**
     * This runs after the base init has inflated the layout, so these lookups find the views.
     */
    init {
        iconView = findViewById(R.id.icon)
        dividerView = findViewById(R.id.divider)
    }

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
        // left empty
    }

    override fun setSelected() {
        val tabBgColor = if (brandColor != 0) brandColor
        else ContextCompat.getColor(context, R.color.blueberry_blue_color)
        initViews(tabBgColor, android.R.color.white, android.R.color.white, android.R.color.white)
    }

    override fun setDefault() {
        initViews(ContextCompat.getColor(context, android.R.color.white), R.color.text_blue_grey_2, R.color.background_light_gray, R.color.text_dark_blue_grey)
    }

    /**
     * cardBackgroundColor is a resolved colour int, while the other three are colour resource ids.
     * Swapping the two kinds gives wrong colours.
     */
    private fun initViews(cardBackgroundColor: Int, iconColorRes: Int, dividerColorRes: Int, textColorRes: Int) {
        root.setCardBackgroundColor(cardBackgroundColor)
        // The colour is applied to whatever drawable the icon holds at the time of this call.
        iconView.drawable.colorizeDrawable(ContextCompat.getColor(context, iconColorRes))
        dividerView.backgroundColorRes = dividerColorRes
        titleView.textColorRes = textColorRes
        counterView.textColorRes = textColorRes
    }

    override fun setIcon(iconId: Int) {
        // The drawable is loaded as given, and its tint is applied only on the next setSelected or
        // setDefault.
        iconView.setImageDrawable(ContextCompat.getDrawable(iconView.context, iconId))
    }
}
