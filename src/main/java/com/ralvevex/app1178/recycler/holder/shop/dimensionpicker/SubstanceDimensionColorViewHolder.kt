/*
 * Draws a color option as a swatch only, with no name and no divider. The selected flag is not
 * used. A white value gets its own drawable, and other values recolor the holder's circular
 * drawable.
 */
package com.ralvevex.app1178.recycler.holder.shop.dimensionpicker

import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.productdetails.option.Option
import com.ralvevex.app1178.util.extension.android.colorizeDrawable

import de.hdodenhof.circleimageview.CircleImageView

class SubstanceDimensionColorViewHolder(
    itemView: View
) : BaseDimensionViewHolder(itemView) {

    companion object {
        private const val WHITE_COLOR = "#ffffff"
    }

    private val circularWhiteBackgroundDrawable = ContextCompat.getDrawable(itemView.context,
            R.drawable.background_circular_normal_for_white)
    private var circularBackgroundDrawable = ContextCompat.getDrawable(itemView.context,
            R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        val colorTag = option.value
        // Ignoring case, "#FFFFFF" also matches the white case.
        if (colorTag.equals(WHITE_COLOR, true)) {
            itemView.findViewById<CircleImageView>(R.id.dimensionColorIv)
                    .setImageDrawable(circularWhiteBackgroundDrawable)
        } else {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on an unknown string, which would fail the bind.
            circularBackgroundDrawable!!.colorizeDrawable(
                    Color.parseColor(colorTag))
            itemView.findViewById<CircleImageView>(R.id.dimensionColorIv)
                    .setImageDrawable(circularBackgroundDrawable)
        }
    }
}
