/*
 * Binds a colour option. The base class sets the row's states, then the swatch view is tinted with
 * the colour that the option's value names.
 */
package com.ralvevex.app1178.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.core.view.ViewCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.productdetails.OptionsTable
import com.ralvevex.app1178.model.shop.productdetails.option.Option

/**
 * A colour option: a swatch of the option's colour code inside the state-coloured ring.
 */
class ColorViewHolder(root: View, backgroundColors: ColorStateList, onClick: (Option) -> Unit)
    : ItemViewHolder(root, backgroundColors, onClick) {

    private val colorView: View = root.findViewById(R.id.color)

    override fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        super.bind(optionModel, optionState)
        // parseColor throws on strings it cannot read, and those fall back to transparent, so the
        // swatch shows nothing. A value of "#FF0000" gives red.
        val color = runCatching { Color.parseColor(optionModel.value) }.getOrDefault(Color.TRANSPARENT)
        ViewCompat.setBackgroundTintList(colorView, ColorStateList.valueOf(color))
    }
}
