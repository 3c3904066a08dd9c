/*
 * Profile tab whose look comes from a brand gradient background and the card's selected flag.
 * setSelected and setDefault toggle root.isSelected and switch the text to dark or white. setIcon
 * does nothing.
 */
package com.ralvevex.app1178.view.profiletab

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.settings.brandgradient.BrandGradient
import com.ralvevex.app1178.util.extension.android.textColorRes
import com.ralvevex.app1178.util.stylefactory.substanceTabViewBg

class SubstanceProfileTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    BaseProfileTabView(context, attrs, defStyle) {

    override fun getLayoutId() = R.layout.profile_tab_substance

    override fun setSelected() {
        initViews(true, R.color.substance_profile_black_text)
    }

    override fun setDefault() {
        initViews(false, android.R.color.white)
    }

    override fun setIcon(iconId: Int) {
        // left empty
    }

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
        // The gradient background replaces the card's previous background and runs from top-left
        // to bottom-right.
        root.background = substanceTabViewBg(resources, brandGradient, GradientDrawable.Orientation.TL_BR)
    }

    private fun initViews(isSelected: Boolean, textColorRes: Int) {
        // This flag is set together with the text colour, so both always change together.
        root.isSelected = isSelected
        titleView.textColorRes = textColorRes
        counterView.textColorRes = textColorRes
    }
}
