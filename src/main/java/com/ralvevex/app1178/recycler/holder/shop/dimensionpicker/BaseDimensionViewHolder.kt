/*
 * Common type for the rows of the dimension picker: each subclass draws one option and whether it
 * is selected.
 */
package com.ralvevex.app1178.recycler.holder.shop.dimensionpicker

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.model.shop.productdetails.option.Option

abstract class BaseDimensionViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(option: Option, isSelected: Boolean)
}
