package com.ralvevex.app1178.util.optionpicker

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app1178.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.parseColor

/**
 * Styles the values of a product option picker for one template family: text values and colour
 * swatches in their selected, unselected and disabled states.
 */
abstract class BaseSetupOptionsPerformer {

    abstract fun setupTextValueState(textView: TextView, pickerValueState: PickerValueState, brandColor: Int, rootView: View?)

    abstract fun setupColorValueState(pickerValueState: PickerValueState, imageView: ImageView, color: String, brandColor: Int, rootView: View?)

    /**
     * Styles a white swatch with its own drawables; returns false when color is not white.
     */
    abstract fun setWhiteColorIfNeed(
            imageView: ImageView,
            selectedWhiteCircularDrawable: Drawable,
            normalWhiteCircularDrawable: Drawable,
            disableWhiteCircularDrawable: Drawable,
            pickerValueState: PickerValueState,
            color: String,
            brandColor: Int = 0,
            rootView: View? = null
    ): Boolean

    /**
     * Fills the swatch drawable with the option's colour (a shape keeps its outline).
     */
    fun setupOptionColor(imageView: ImageView, color: String, drawable: Drawable, isClickable: Boolean) {
        val colorInt = parseColor(color)
        val swatch = drawable.mutate()
        if (swatch is GradientDrawable) swatch.setColor(colorInt) else swatch.colorizeDrawable(colorInt)
        imageView.setImageDrawable(swatch)
        imageView.isClickable = isClickable
    }

    fun setupWhiteColor(imageView: ImageView, drawable: Drawable, isClickable: Boolean) {
        imageView.setImageDrawable(drawable)
        imageView.isClickable = isClickable
    }
}
