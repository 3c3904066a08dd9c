/*
 * Shows a product's options in a RecyclerView, drawing colour options with one caller-given layout
 * and every other option kind as text with another. addAll swaps in new options and redraws all
 * rows. getItemViewType maps each option's type to one of two view types, which the create and
 * bind methods use to pick and cast the matching holder.
 */
package com.ralvevex.app1178.recycler.adapter.shop.cart

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.model.shop.productdetails.option.Option
import com.ralvevex.app1178.model.shop.productdetails.option.OptionType
import com.ralvevex.app1178.recycler.holder.shop.cart.ItemSubstanceColorOptionViewHolder
import com.ralvevex.app1178.recycler.holder.shop.cart.ItemSubstanceTextOptionViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class CartOptionRecyclerAdapter(
        @LayoutRes private val textTypeLayoutId : Int,
        @LayoutRes private val colorTypeLayoutId : Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TEXT_VIEW_TYPE = 0
    private val COLOR_VIEW_TYPE = 1

    private val optionList = arrayListOf<Option>()

    /**
     * Replaces rather than appends: entries are copied into this adapter's own list, so later
     * changes to the caller's list do not show until the next call.
     */
    fun addAll(optionList : List<Option>) {
        this.optionList.apply {
            clear()
            addAll(optionList)
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // With no else branch this when must cover every OptionType value, so a new value fails to
        // compile until it is sorted here.
        return when(optionList[position].type) {
            OptionType.SIZE,
            OptionType.WEIGHT,
            OptionType.VOLUME,
            OptionType.DIAGONAL,
            OptionType.LENGTH,
            OptionType.WIDTH,
            OptionType.HEIGHT,
            OptionType.CUSTOM -> TEXT_VIEW_TYPE
            OptionType.COLOR -> COLOR_VIEW_TYPE
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TEXT_VIEW_TYPE) {
            val view = viewGroup.inflate(textTypeLayoutId)
            return ItemSubstanceTextOptionViewHolder(view)
        } else if (viewType == COLOR_VIEW_TYPE) {
            val view = viewGroup.inflate(colorTypeLayoutId)
            return ItemSubstanceColorOptionViewHolder(view)
        } else
            throw IllegalStateException("There's no type that matches $viewType")
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the position, so the cast matches the holder made for it;
        // for example a COLOR option gives 1 and an ItemSubstanceColorOptionViewHolder.
        val type = getItemViewType(position)
        val option = optionList[position]
        if (type == TEXT_VIEW_TYPE) {
            val textOptionViewHolder = viewHolder as ItemSubstanceTextOptionViewHolder
            textOptionViewHolder.bind(option)
        } else if (type == COLOR_VIEW_TYPE) {
            val colorOptionViewHolder = viewHolder as ItemSubstanceColorOptionViewHolder
            colorOptionViewHolder.bind(option)
        }
    }

    override fun getItemCount(): Int {
        return optionList.size
    }
}
