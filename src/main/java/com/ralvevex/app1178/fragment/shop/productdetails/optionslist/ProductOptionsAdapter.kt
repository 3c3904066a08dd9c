/*
 * Flattens an OptionsTable into one RecyclerView list where each option group, in sorted name
 * order, is preceded by a title row. Positions map through indexToOption, in which null means a
 * title row; getItemViewType picks the holder kind from that entry and the option's type. A click
 * on an option row toggles it in the shared optionsTable and rebinds the whole list. The colour
 * lists need the attached RecyclerView's context, so the adapter must be attached before any
 * option holder is created.
 */
package com.ralvevex.app1178.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.shop.productdetails.OptionsTable
import com.ralvevex.app1178.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app1178.model.shop.productdetails.option.Option
import com.ralvevex.app1178.model.shop.productdetails.option.OptionType
import com.ralvevex.app1178.util.dp2px
import com.ralvevex.app1178.util.extension.android.inflate

class ProductOptionsAdapter(private val optionsTable: OptionsTable, menuController: MenuController) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit private var recyclerView: RecyclerView

    /**
     * Built lazily because they need recyclerView's context; reading them before
     * onAttachedToRecyclerView fails, since recyclerView is lateinit.
     */
    private val backgroundColors: ColorStateList by lazy {
        menuController.shopTemplate.createProductOptionBackgroundColors(recyclerView.context, menuController)
    }
    private val textColors: ColorStateList by lazy {
        menuController.shopTemplate.createProductOptionTextColors(recyclerView.context, menuController)
    }

    @FontRes
    private val optionFont: Int = menuController.shopTemplate.textOptionFont

    @FontRes
    private val titleFont: Int = menuController.shopTemplate.optionTitleFont

    private val titleMarginTopDp : Int = menuController.shopTemplate.optionTitleMarginTopDp

    /**
     * Shared by every option holder; notifyDataSetChanged makes each visible row call
     * getOptionState again after the toggle.
     */
    private val onItemClickListener: (Option) -> Unit = { option ->
        optionsTable.toggleOption(option)
        notifyDataSetChanged()
    }

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        const val TITLE = 0
        const val OPTION_TEXT = 1
        const val OPTION_COLOR = 2
    }

    private val titles = ArrayList(optionsTable.nameToCardinal.keys).apply { sort() }
    // A null entry marks the title row of the group that follows it
    private val indexToOption = ArrayList<Option?>().apply {
        // For groups Size=[S, M] and Color=[Red], titles are [Color, Size] and this list becomes
        // [null, Red, null, S, M], so the item count is 5.
        titles.forEach { title ->
            this.add(null)
            optionsTable.nameToCardinal.getValue(title).forEach { option -> this.add(option) }
        }
    }
    var maxSpanCount : Int = 0;

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TITLE -> {
                val titleView = parent.inflate(R.layout.item_product_option_group_title) as TextView
                titleView.typeface = ResourcesCompat.getFont(parent.context, titleFont)
                // The cast relies on inflate giving the view margin-capable layout params from the
                // parent; the top margin is converted from dp to pixels.
                val params : ViewGroup.MarginLayoutParams = titleView.getLayoutParams() as ViewGroup.MarginLayoutParams
                params.topMargin = dp2px(parent.resources, titleMarginTopDp)
                return TitleViewHolder(titleView)
            }
            OPTION_TEXT -> {
                val optionView = createTextOptionView(parent)
                return TextViewHolder(optionView, backgroundColors, textColors, onItemClickListener)
            }
            OPTION_COLOR -> {
                val optionView = parent.inflate(R.layout.item_product_option_color)
                return ColorViewHolder(optionView, backgroundColors, onItemClickListener)
            }
        }
        // Reached only for a view type outside the three constants.
        throw IllegalArgumentException("Illegal viewType=$viewType")
    }

    fun createTextOptionView(parent: ViewGroup): TextView {
        val textOptionView = parent.inflate(R.layout.item_product_option_text) as TextView
        textOptionView.typeface = ResourcesCompat.getFont(parent.context, optionFont)
        return textOptionView
    }

    override fun getItemCount() = indexToOption.size

    override fun getItemViewType(position: Int): Int {
        // A non-null entry is an option: COLOR type uses the colour row and any other type uses
        // the text row.
        indexToOption[position]?.let {
            if (it.type == OptionType.COLOR) {
                return OPTION_COLOR
            } else if (it.type == OptionType.COLOR) {
                throw IllegalStateException()
            }
            return OPTION_TEXT
        }
        return TITLE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        indexToOption[position].let {
            if (holder is TitleViewHolder) {
                // The title text comes from the next row's option name, so every group needs at
                // least one option; an empty group would give a null entry or an index past the
                // end here.
                holder.bind(indexToOption[position + 1]!!.name)
            } else if (holder is ItemViewHolder) {
                // Covers both text and colour holders; the state is looked up fresh from
                // optionsTable on every bind.
                holder.bind(it!!, optionsTable.getOptionState(it))
            }
        }
    }
    val selectedDimension: Dimension?
        get() = optionsTable.selectedRow

    val hasUnselectedOption: Boolean
        get() = optionsTable.hasUnselectedOption

    /**
     * Returns null for title positions.
     */
    fun getItem(position: Int): Option? {
        return indexToOption[position]
    }
}
