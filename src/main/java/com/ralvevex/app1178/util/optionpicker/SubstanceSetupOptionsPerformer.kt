/*
 * Draws option-picker states by stroking the option's root view in a color, instead of changing
 * the option's own background. Text options and color swatches each map the three PickerValueState
 * values to a stroke color and a clickable flag. Color swatches go through setWhiteColorIfNeed
 * first. If the swatch is "#ffffff", it is handled there with white circle drawables and the
 * method stops. Any other color falls through to the inherited setupOptionColor with a normal
 * circle drawable.
 */
package com.ralvevex.app1178.util.optionpicker

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app1178.util.getColorDisableWhiteDrawable
import com.ralvevex.app1178.util.getColorNormalDrawable
import com.ralvevex.app1178.util.getColorNormalWhiteDrawable
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundStroke

class SubstanceSetupOptionsPerformer : BaseSetupOptionsPerformer() {

    override fun setupTextValueState(
        textView: TextView,
        pickerValueState: PickerValueState,
        brandColor: Int,
        rootView: View?
    ) {
        // The selected and unselected cases differ only in stroke color: the brand color versus
        // white. A white stroke is how an unselected option loses its highlight.
        when (pickerValueState) {
            PickerValueState.SELECTED -> setupSubstanceTextOption(rootView, textView, brandColor, true)
            PickerValueState.UNSELECTED -> setupSubstanceTextOption(rootView, textView, Color.WHITE, true)
            // The disabled case changes the text color before the shared helper runs. The other
            // two states leave the text color as it is.
            PickerValueState.DISABLE -> {
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.text_dimension_item_disable))
                setupSubstanceTextOption(rootView, textView, Color.WHITE, false)
            }
        }
    }

    /**
     * When rootView is null, the safe call skips the stroke and only clickability changes.
     */
    private fun setupSubstanceTextOption(rootView: View?, textView: TextView, color: Int, isClickable: Boolean) {
        rootView?.colorizeBackgroundStroke(color)
        textView.isClickable = isClickable
    }

    override fun setupColorValueState(
        pickerValueState: PickerValueState,
        imageView: ImageView,
        color: String,
        brandColor: Int,
        rootView: View?
    ) {
        val normalCircularDrawable = imageView.context.getColorNormalDrawable()
        val normalWhiteCircularDrawable = imageView.context.getColorNormalWhiteDrawable()
        val disableWhiteCircularDrawable = imageView.context.getColorDisableWhiteDrawable()
        // The normal white drawable is passed for both the selected and unselected white slots.
        // Here a selected white swatch is marked only by the brand stroke that setWhiteColorIfNeed
        // adds.
        if (setWhiteColorIfNeed(
                imageView,
                normalWhiteCircularDrawable,
                normalWhiteCircularDrawable,
                disableWhiteCircularDrawable,
                pickerValueState,
                color,
                brandColor,
                rootView
            )) return
        when (pickerValueState) {
            // Only the selected state strokes the root. The other branches leave any existing
            // stroke untouched.
            PickerValueState.SELECTED -> {
                rootView?.colorizeBackgroundStroke(brandColor)
                setupOptionColor(imageView, color, normalCircularDrawable, true)
            }
            PickerValueState.UNSELECTED -> setupOptionColor(imageView, color, normalCircularDrawable, true)
            PickerValueState.DISABLE -> {
                // Drawable alpha runs from 0 to 255, so 20 makes the disabled swatch about 8%
                // opaque.
                normalCircularDrawable.alpha = 20
                setupOptionColor(imageView, color, normalCircularDrawable, false)
            }
        }
    }

    override fun setWhiteColorIfNeed(
        imageView: ImageView,
        selectedWhiteCircularDrawable: Drawable,
        normalWhiteCircularDrawable: Drawable,
        disableWhiteCircularDrawable: Drawable,
        pickerValueState: PickerValueState,
        color: String,
        brandColor: Int,
        rootView: View?
    ): Boolean {
        // This is an exact string match. For example, "#FFFFFF" or "#fff" does not match and is
        // drawn as an ordinary color.
        if (color == "#ffffff") {
            when (pickerValueState) {
                PickerValueState.SELECTED -> {
                    rootView?.colorizeBackgroundStroke(brandColor)
                    setupWhiteColor(imageView, normalWhiteCircularDrawable, true)
                }
                PickerValueState.UNSELECTED -> setupWhiteColor(imageView, normalWhiteCircularDrawable, true)
                PickerValueState.DISABLE -> setupWhiteColor(imageView, disableWhiteCircularDrawable, false)
            }
            // Returning true tells setupColorValueState to skip its own state handling.
            return true
        }
        return false
    }
}
