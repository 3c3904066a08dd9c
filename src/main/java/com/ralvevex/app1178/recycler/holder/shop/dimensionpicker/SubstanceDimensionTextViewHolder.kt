/*
 * Draws a text option by showing only its value; the option's name and the selected flag are not
 * used.
 */
package com.ralvevex.app1178.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.productdetails.option.Option

class SubstanceDimensionTextViewHolder(
    itemView: View
) : BaseDimensionViewHolder(itemView) {

    override fun bind(option: Option, isSelected: Boolean) {
        val dimensionValueView = itemView.findViewById<TextView>(R.id.dimensionValueTv)
        dimensionValueView.text = option.value
    }
}
