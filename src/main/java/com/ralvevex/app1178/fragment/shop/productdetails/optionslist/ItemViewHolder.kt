/*
 * Base view holder for option rows. The click listener and background tint are set once in init,
 * and bind updates the option and its checked, selected and enabled states for each position.
 */
package com.ralvevex.app1178.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.View
import android.widget.Checkable
import androidx.annotation.CallSuper
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.model.shop.productdetails.OptionsTable
import com.ralvevex.app1178.model.shop.productdetails.option.Option

/**
 * An option row: checked when selected, disabled when no variant offers it with the current
 * selection; the background follows those states through backgroundColors.
 */
abstract class ItemViewHolder(root: View,
                              backgroundColors: ColorStateList,
                              private val onClick: (Option) -> Unit) : RecyclerView.ViewHolder(root) {

    /**
     * Set by bind. A click before the first bind would throw.
     */
    private lateinit var option: Option

    init {
        ViewCompat.setBackgroundTintList(root, backgroundColors)
        // Reads option at click time, so a recycled holder reports the option it was last bound
        // to.
        root.setOnClickListener { onClick(option) }
    }

    /**
     * Subclasses must call super so that option and the view states are set.
     */
    @CallSuper
    open fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        option = optionModel
        (itemView as? Checkable)?.isChecked = optionState.isSelected
        itemView.isSelected = optionState.isSelected
        // A disabled row does not fire its click listener, so options that are not available
        // cannot be picked.
        itemView.isEnabled = optionState.isEnabled
    }
}
