/*
 * Provides a scrolling chat placeholder that shows a progress spinner and then swaps it for its
 * content when showSupportContainer is called. Each subclass supplies the layout, which is
 * inflated into the view during construction, and decides how the start button is coloured from
 * either a single color or a brand gradient. setColor tints the spinner itself and hands the
 * button to the subclass.
 */
package com.ralvevex.app1178.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import androidx.annotation.LayoutRes
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.settings.brandgradient.BrandGradient
import com.ralvevex.app1178.model.settings.brandgradient.colors
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view
import com.github.rahatarmanahmed.cpv.CircularProgressView
import timber.log.Timber

abstract class BaseChatPlaceholderView @JvmOverloads constructor(context: Context,
                                                                 attrs: AttributeSet? = null,
                                                                 defStyleAttr: Int = 0)
    : ScrollView(context, attrs, defStyleAttr) {

    /**
     * These ids must exist in every layout that getLayoutRes returns.
     */
    protected val progressBar by view<CircularProgressView>(R.id.view_start_chat_progress)

    protected val contentContainer by view<View>(R.id.container_content)

    protected val icon by view<ImageView>(R.id.placeholder_icon)

    protected val button by view<Button>(R.id.start_chat)

    init {
        Timber.d("init")
        // getLayoutRes runs from the base constructor, before subclass fields are initialised, so
        // implementations must return a constant.
        View.inflate(context, getLayoutRes(), this)
        // Stretches the inflated content to at least the scroll view's height.
        isFillViewport = true
    }

    fun setColor(color: Int) {
        progressBar.setColor(color)
        setButtonColor(color)
    }

    fun setColor(gradient: BrandGradient) {
        // The spinner takes only the first gradient color.
        progressBar.setColor(gradient.colors()[0])
        setButtonColor(gradient)
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun setButtonColor(color: Int)

    abstract fun setButtonColor(gradient: BrandGradient)

    fun showSupportContainer() {
        contentContainer.setVisible(true)
        progressBar.setVisible(false)
    }
}
