/*
 * Shows a text option as two labels, its name and its value, and looks both views up on every
 * bind.
 */
package com.ralvevex.app1178.recycler.holder.shop.cart

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.productdetails.option.Option

class ItemSubstanceTextOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(option: Option) {
        itemView.apply {
            findViewById<TextView>(R.id.optionNameTv).text = option.name
            findViewById<TextView>(R.id.optionValueTv).text = option.value
        }
    }
}
