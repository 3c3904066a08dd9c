/*
 * Option row that shows the option's value as a button label in the text colour list; the
 * background colours and click callback go to ItemViewHolder.
 */
package com.ralvevex.app1178.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.productdetails.OptionsTable
import com.ralvevex.app1178.model.shop.productdetails.option.Option

class TextViewHolder(root: View, backgroundColors: ColorStateList, textColors: ColorStateList, onClick: (Option) -> Unit) : ItemViewHolder(root, backgroundColors, onClick){

    /**
     * The text colour list is set once at creation, so a rebind only changes the label.
     */
    private val button = root.findViewById<TextView>(R.id.button).apply {
        setTextColor(textColors)
    }

    override fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        super.bind(optionModel, optionState)
        button.text = optionModel.value
    }
}
