/*
 * Styles the placeholder from a brand gradient; the spinner still takes the gradient's first color
 * through the base class.
 */
package com.ralvevex.app1178.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.settings.brandgradient.BrandGradient
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg

class SubstanceChatPlaceholderView @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet? = null,
                                                             defStyleAttr: Int = 0)
    : BaseChatPlaceholderView(context, attrs, defStyleAttr) {

    override fun getLayoutRes(): Int = R.layout.layout_substance_chat_placeholder

    /**
     * Plain colors are ignored here, so setColor with an Int only tints the spinner.
     */
    override fun setButtonColor(color: Int) { }

    override fun setButtonColor(gradient: BrandGradient) {
        button.background = substanceButtonBg(resources, gradient)
    }
}
