/*
 * Draws option-picker states by restyling each option itself, with no stroke on a root view. Text
 * options get a tinted circle background and black text, and the disabled state adds a
 * strike-through that the other states remove. Color swatches use a dedicated selected drawable.
 * As in the stroke-based variant, the exact color "#ffffff" is routed through setWhiteColorIfNeed,
 * and that method ends the work when it returns true. brandColor and rootView are received but not
 * used by any method here.
 */
package com.ralvevex.app1178.util.optionpicker

import android.graphics.Color
import android.graphics.Paint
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
import com.ralvevex.app1178.util.getColorSelectedColorDrawable
import com.ralvevex.app1178.util.getColorSelectedWhiteDrawable
import com.ralvevex.app1178.util.getNormalDrawable
import com.ralvevex.app1178.util.extension.android.colorizeDrawable

class VioletSetupOptionsPerformer : BaseSetupOptionsPerformer() {

    override fun setupTextValueState(textView: TextView, pickerValueState: PickerValueState, brandColor: Int, rootView: View?) {
        // One drawable is fetched per call and then tinted in place, so its tint depends on which
        // branch runs.
        val normalTextCircularDrawable = textView.context.getNormalDrawable()
        when (pickerValueState) {
            // The selected branch skips tinting, so Color.WHITE here has no effect. The drawable
            // keeps the appearance getNormalDrawable gives it.
            PickerValueState.SELECTED -> setupBlueberryTextOption(textView, normalTextCircularDrawable, Color.WHITE, true, true)
            PickerValueState.UNSELECTED -> setupBlueberryTextOption(
                textView,
                normalTextCircularDrawable,
                ContextCompat.getColor(textView.context, R.color.violet_picker_text_background_color),
                true,
                false
            )
            PickerValueState.DISABLE -> setupDisableTextOption(
                textView,
                normalTextCircularDrawable,
                ContextCompat.getColor(textView.context, R.color.violet_picker_text_background_color),
                false
            )
        }
    }

    /**
     * Disabled text stays black. It is told apart from enabled text only by the strike-through and
     * by being unclickable.
     */
    private fun setupDisableTextOption(textView: TextView, drawable: Drawable, drawableColor: Int, isClickable: Boolean) {
        drawable.colorizeDrawable(drawableColor)
        textView.background = drawable
        textView.setTextColor(Color.BLACK)
        textView.isClickable = isClickable
        // OR-ing in the flag keeps any other paint flags. Repeating the call leaves the flags
        // unchanged.
        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * Both enabled states go through this helper. Clearing the strike-through here undoes a
     * strike-through left from an earlier disabled state, for example when a view that was
     * disabled becomes selectable again.
     */
    private fun setupBlueberryTextOption(textView: TextView, drawable: Drawable, drawableColor: Int, isClickable: Boolean, isSelected: Boolean) {
        if (!isSelected) {
            drawable.colorizeDrawable(drawableColor)
        }
        textView.background = drawable
        textView.setTextColor(Color.BLACK)
        textView.isClickable = isClickable
        // AND with the inverted flag clears only the strike-through bit and leaves the others set.
        textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }

    override fun setupColorValueState(pickerValueState: PickerValueState, imageView: ImageView, color: String, brandColor: Int, rootView: View?) {
        val normalCircularDrawable = imageView.context.getColorNormalDrawable()
        val normalWhiteCircularDrawable = imageView.context.getColorNormalWhiteDrawable()
        val disableWhiteCircularDrawable = imageView.context.getColorDisableWhiteDrawable()
        // All five drawables are fetched on every call, even though the white path and the colored
        // path each use only some of them.
        val selectedWhiteCircularDrawable = imageView.context.getColorSelectedWhiteDrawable()
        val circularSelectedDrawable = imageView.context.getColorSelectedColorDrawable()

        // brandColor and rootView are not passed, so the white path gets no root stroke.
        if (setWhiteColorIfNeed(
                imageView,
                selectedWhiteCircularDrawable,
                normalWhiteCircularDrawable,
                disableWhiteCircularDrawable,
                pickerValueState,
                color)
        ) return

        when (pickerValueState) {
            // The selected look comes from a separate drawable, not from a stroke or tint.
            PickerValueState.SELECTED -> setupOptionColor(imageView, color, circularSelectedDrawable, true)
            PickerValueState.UNSELECTED -> setupOptionColor(imageView, color, normalCircularDrawable, true)
            PickerValueState.DISABLE -> {
                // An alpha of 20 out of 255 leaves the disabled swatch about 8% opaque.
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
        // Only the exact lowercase "#ffffff" takes the white drawables. Other spellings of white
        // use the colored path.
        if (color == "#ffffff") {
            when (pickerValueState) {
                PickerValueState.SELECTED -> setupWhiteColor(imageView, selectedWhiteCircularDrawable, true)
                PickerValueState.UNSELECTED -> setupWhiteColor(imageView, normalWhiteCircularDrawable, true)
                PickerValueState.DISABLE -> setupWhiteColor(imageView, disableWhiteCircularDrawable, false)
            }
            // Returning true makes setupColorValueState return before it reaches its own state
            // handling.
            return true
        }
        return false
    }
}
