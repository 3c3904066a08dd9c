/*
 * Keeps two lists: the options shown and the subset marked selected, which callers read back
 * through selectedOptions. addAll replaces the shown values without touching the selection.
 * setPreviousSelectedOptions rebuilds the selection from dimension groups by matching names and
 * values. The view type picks a colour or text holder from the shop template, and binding marks a
 * row when its option is in the selected list.
 */
package com.ralvevex.app1178.recycler.adapter.shop.dimensionpicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.model.shop.DimensionsModel
import com.ralvevex.app1178.model.shop.productdetails.option.Option
import com.ralvevex.app1178.model.shop.productdetails.option.OptionType
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app1178.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder

/**
 * The option values of the picked product variant, a colour swatch or a text row each; the values
 * matching the selection are marked selected.
 */
class DimensionsAdapter(private val shopTemplate: AbstractShopTemplate) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val options = ArrayList<Option>()
    private val selected = ArrayList<Option>()

    /**
     * Returns the backing list typed as read-only, so it reflects later selection changes.
     */
    val selectedOptions: List<Option>
        get() = selected

    fun addAll(newOptions: List<Option>) {
        options.clear()
        options.addAll(newOptions)
        notifyDataSetChanged()
    }

    /**
     * For each option group, selects the shown value that the group offers.
     */
    fun setPreviousSelectedOptions(dimensions: List<DimensionsModel>, isNotify: Boolean) {
        selected.clear()
        // Each group adds at most one option: the first shown one named like the group title whose
        // value the group lists. A group with no match adds nothing.
        dimensions.forEach { group ->
            options.firstOrNull { option -> option.name == group.title && group.options.any { it.value == option.value } }
                    ?.let { selected.add(it) }
        }
        if (isNotify) notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int) = if (options[position].type == OptionType.COLOR) TYPE_COLOR else TYPE_TEXT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_COLOR) shopTemplate.getDimensionColorViewHolder(inflater, parent)
        else shopTemplate.getDimensionTextViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = options[position]
        (holder as BaseDimensionViewHolder).bind(option, option in selected)
    }

    override fun getItemCount() = options.size

    companion object {
        private const val TYPE_TEXT = 0
        private const val TYPE_COLOR = 1
    }
}
