/*
 * Menu entry that inflates an icon and a text label into this linear layout. Callers set the label
 * from a string or a string resource, and the icon from a drawable resource.
 */
package com.ralvevex.app1178.view.substance

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ralvevex.app1178.R
import kotlin.jvm.JvmOverloads

class SubstanceMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val textView: TextView
    private val iconView: ImageView

    init {
        View.inflate(context, R.layout.substance_menu_view, this)
        iconView = findViewById(R.id.icon)
        textView = findViewById(R.id.text)
    }

    fun setText(text: String?) {
        // A null string leaves the current label unchanged.
        text?.let {
            textView.text = text
        }
    }

    /**
     * Unlike the String overload, this always replaces the label.
     */
    fun setText(@StringRes text: Int) {
        textView.setText(text)
    }

    fun setIcon(@DrawableRes drawableRes: Int) {
        iconView.setImageResource(drawableRes)
    }
}
