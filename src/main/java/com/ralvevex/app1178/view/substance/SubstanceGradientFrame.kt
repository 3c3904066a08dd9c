/*
 * Card-like frame with a title, an optional subtitle and a diagonal gradient background. Its own
 * layout is inflated first. After that, the addView override moves any children declared for it in
 * XML into the contentContainer card. The title and subtitle come from XML attributes or from
 * setTitle, and setGradient can replace the background later.
 */
package com.ralvevex.app1178.view.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.settings.brandgradient.BrandGradient
import com.ralvevex.app1178.model.settings.brandgradient.colors
import kotlin.jvm.JvmOverloads

class SubstanceGradientFrame @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.frame_substance_gradient, this)

        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.SubstanceGradientFrame, 0, 0)
            // Index 1 of the styled attributes supplies the title and index 0 the subtitle.
            val titleText = typedArray.getString(1)
            val subTitleText = typedArray.getString(0)
            typedArray.recycle()
            // When attributes are present but have no title, the !! throws.
            setTitle(titleText!!, subTitleText)
        }
    }

    fun setTitle(titleText: String, subTitleText: String?) {
        findViewById<TextView>(R.id.title).text = titleText
        if (subTitleText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.subTitle).visibility = GONE
        } else {
            findViewById<TextView>(R.id.subTitle).text = subTitleText
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // While the frame's own layout inflates, the card does not exist yet, so those views go to
        // the frame itself.
        if (findViewById<CardView>(R.id.contentContainer) == null) super.addView(child, index, params)
        else findViewById<CardView>(R.id.contentContainer).addView(child, index, params)
    }

    fun setGradient(gradient: BrandGradient) {
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, colors(gradient))
        findViewById<LinearLayout>(R.id.root).background = gradientDrawable
    }
}
