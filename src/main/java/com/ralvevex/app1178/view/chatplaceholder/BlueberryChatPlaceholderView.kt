/*
 * Colors the placeholder from a single color: the start button gets a filled rounded background
 * and the icon drawable is tinted to match.
 */
package com.ralvevex.app1178.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.settings.brandgradient.BrandGradient
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.stylefactory.filledRoundedButtonBg

class BlueberryChatPlaceholderView @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet? = null,
                                                             defStyleAttr: Int = 0)
    : BaseChatPlaceholderView(context, attrs, defStyleAttr) {

    override fun getLayoutRes(): Int = R.layout.layout_blueberry_chat_placeholder

    /**
     * Gradients are ignored, so only setColor with a plain color changes this variant's button.
     */
    override fun setButtonColor(gradient: BrandGradient) { }

    override fun setButtonColor(color: Int) {
        button.background = filledRoundedButtonBg(resources, color)
        icon.drawable.colorizeDrawable(color)
    }
}
