/*
 * A counter view that inflates a layout chosen by a style attribute and keeps an integer between
 * zero and maxNumber. It has plus and minus buttons. The counter and maxNumber setters validate
 * values and refresh the UI through syncUiState. The click listeners change counter and then
 * report the step of +1 or -1 through onCounterChange. When the counter is already at the maximum,
 * a tap on plus only shows overflowMessage, if one is set.
 */
package com.ralvevex.app1178.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.ToastType
import com.ralvevex.app1178.util.toast.showToast
import kotlin.math.min

@SuppressLint("CustomViewStyleable")
class PositiveNumberPicker @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val incrementBtn by view<ImageView>(R.id.increase_button)
    private val decrementBtn by view<ImageView>(R.id.decrease_button)
    private val counterTv by view<TextView>(R.id.counter)

    /**
     * Must be assigned before the first button tap, since both listeners call it unconditionally.
     */
    lateinit var onCounterChange: (Int) -> Unit

    var maxNumber: Int = Integer.MAX_VALUE
        set(value) {
            if (value < 0) {
                throw IllegalArgumentException("Max count should be positive, but was $value")
            }
            field = value
            // Reads the new field value, so counter 5 with maxNumber set to 3 becomes 3 and passes
            // the counter setter's own check.
            counter = min(counter, maxNumber)
            syncUiState()
        }

    var counter = 0
        set(value) {
            if (value < 0) {
                throw IllegalArgumentException("Counter can't be negative")
            }
            // An out-of-range value throws instead of being clamped, so callers must lower counter
            // before lowering maxNumber, or use the maxNumber setter.
            if (value > maxNumber) {
                throw IllegalArgumentException("Value of counter can't be more than maxNumber=$maxNumber, but was $value")
            }
            field = value
            syncUiState()
        }

    var overflowMessage: String? = null

    init {
        val arr = context.theme.obtainStyledAttributes(attrs, R.styleable.PositiveNumberPicker, 0, 0)
        // Index 0 is the first attribute of the PositiveNumberPicker styleable; without it the
        // horizontal circular-button layout is used.
        val layoutRes = arr.getResourceId(0,
                R.layout.content_int_counter_horizontal_circular_buttons)
        arr.recycle()
        // Inflation must happen before the listeners are attached, because the button and text
        // delegates look up children of this view.
        View.inflate(context, layoutRes, this)
        setupOnClickListeners()
        syncUiState()
    }

    private fun setupOnClickListeners() {
        decrementBtn.setOnClickListener {
            counter--
            syncUiState()
            onCounterChange(-1)
        }
        incrementBtn.setOnClickListener {
            // The guard keeps counter++ from reaching the setter's exception when counter equals
            // maxNumber.
            if (maxNumber > counter) {
                counter++
                syncUiState()
                onCounterChange(1)
            } else {
                overflowMessage?.let { msg ->
                    showToast(context, msg, ToastType.INFO)
                }
            }
        }
    }

    private fun syncUiState() {
        // At zero the minus button stops reacting, which keeps counter-- from making the value
        // negative.
        decrementBtn.isClickable = counter > 0
        counterTv.text = counter.toString()
    }
}
