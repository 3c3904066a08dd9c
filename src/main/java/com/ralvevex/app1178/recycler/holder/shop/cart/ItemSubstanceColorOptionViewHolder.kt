/*
 * Shows a color option as its name plus a filled circle in the option's color. Only pure white
 * gets a thin black border; every other color gets a zero-width border.
 */
package com.ralvevex.app1178.recycler.holder.shop.cart

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.productdetails.option.Option
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundShape
import de.hdodenhof.circleimageview.CircleImageView

class ItemSubstanceColorOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(option: Option) {
        itemView.apply {
            findViewById<TextView>(R.id.optionNameTv).text = option.name
            // This is an exact string match: "#ffffff" gets a black border of width 1, while
            // "#FFFFFF" or "#fff" gets width 0 and a white border color.
            setupColorBorder(if (option.value == WHITE_COLOR) BORDER_WIDTH else 0,
                    if (option.value == WHITE_COLOR) Color.BLACK else Color.WHITE,
                    itemView)

            // Color.parseColor throws IllegalArgumentException for a value it cannot parse, so
            // every option bound here needs a parseable color string.
            findViewById<CircleImageView>(R.id.dimensionColor).colorizeBackgroundShape(Color.parseColor(option.value))
        }
    }

    private fun setupColorBorder(width: Int, color: Int, itemView: View) {
        itemView.apply {
            findViewById<CircleImageView>(R.id.dimensionColor).borderWidth = width
            findViewById<CircleImageView>(R.id.dimensionColor).borderColor = color
        }
    }

    companion object {
        private const val WHITE_COLOR = "#ffffff"
        private const val BORDER_WIDTH = 1
    }
}
