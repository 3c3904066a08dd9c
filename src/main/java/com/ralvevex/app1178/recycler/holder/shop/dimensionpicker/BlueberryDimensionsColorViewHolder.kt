/*
 * Draws one color option: the option's name and a round swatch. A white value uses a separate
 * white-background drawable. Any other value recolors the holder's circular drawable with the
 * parsed color. Both drawables are loaded once per holder, and each bind reuses them. A divider
 * under the row is hidden while the option is selected.
 */
package com.ralvevex.app1178.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.productdetails.option.Option
import com.ralvevex.app1178.util.parseColor
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.android.setVisible

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

class BlueberryDimensionsColorViewHolder(
    itemView: View
) : BaseDimensionViewHolder(itemView) {

    companion object {
        private const val WHITE_COLOR = "#ffffff"
    }

    /**
     * getDrawable returns a nullable Drawable; the colored one is later dereferenced with !!.
     */
    private val circularWhiteBackgroundDrawable = ContextCompat.getDrawable(itemView.context,
            R.drawable.background_circular_normal_for_white)
    private val circularBackgroundDrawable = ContextCompat.getDrawable(itemView.context,
            R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        itemView.findViewById<TextView>(R.id.dimensionTitleTv).text = option.name
        val colorTag = option.value
        // Ignoring case, "#FFFFFF" also matches, but "#fff" does not and goes down the colorize
        // path.
        if (colorTag.equals(WHITE_COLOR, true)) {
            itemView.findViewById<CircleImageView>(R.id.dimensionValueTv)
                    .setImageDrawable(circularWhiteBackgroundDrawable)
        } else {
            Timber.d("ColorTag%s", colorTag)
            // The same drawable instance is recolored on every bind, then set on the swatch.
            circularBackgroundDrawable!!.colorizeDrawable(parseColor(colorTag))
            itemView.findViewById<CircleImageView>(R.id.dimensionValueTv)
                    .setImageDrawable(circularBackgroundDrawable)
        }
        // Divider shows only for options that are not selected.
        itemView.findViewById<View>(R.id.itemDivider).setVisible(!isSelected)
    }
}
