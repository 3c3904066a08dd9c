/*
 * Draws one text option: its name and its value as plain text, with the divider hidden while
 * selected.
 */
package com.ralvevex.app1178.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.productdetails.option.Option
import com.ralvevex.app1178.util.extension.android.setVisible

class BlueberryDimensionsTextViewHolder(
    itemView: View
) : BaseDimensionViewHolder(itemView) {

    override fun bind(option: Option, isSelected: Boolean) {
        itemView.findViewById<TextView>(R.id.dimensionTitleTv).text = option.name
        val currency = option.value
        itemView.findViewById<TextView>(R.id.dimensionValueTv).text = currency
        itemView.findViewById<View>(R.id.itemDivider).setVisible(!isSelected)
    }
}
