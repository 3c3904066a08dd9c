/*
 * Answers a question with one image per variant name, laid out in equal-width cells of a row below
 * the question text. setAnswers rebuilds the row and clears the choice. A tap records the image's
 * index and dims every other image, and answer maps that index back to its variant name.
 */
package com.ralvevex.app1178.view.questions

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvevex.app1178.component.network.ImageDownloader
import com.ralvevex.app1178.util.dp2px

/**
 * A question answered by tapping one of a row of emoji images; the chosen one stays fully opaque.
 */
class EmojiQuestionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseQuestionView(context, attrs, defStyleAttr) {

    private val emojiRow = LinearLayout(context)
    private var variants: List<String> = emptyList()
    /**
     * -1 means nothing is chosen; getOrNull then returns null and answer is empty.
     */
    private var selected = -1

    override val answer: String
        get() = variants.getOrNull(selected) ?: ""

    init {
        addView(emojiRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Shows one image per variant (an image name on the server); none is chosen afterwards.
     */
    fun setAnswers(variants: List<String>, imageDownloader: ImageDownloader) {
        this.variants = variants
        selected = -1
        emojiRow.removeAllViews()
        // Each cell is 48 dp tall. Width 0 with weight 1 splits the row evenly, so five variants
        // on a 360-pixel row get 72 pixels each.
        val size = dp2px(resources, EMOJI_SIZE_DP)
        variants.forEachIndexed { index, variant ->
            val emoji = ImageView(context).apply {
                alpha = UNSELECTED_ALPHA
                // Each listener captures its own index, so a tap selects the variant of that
                // image.
                setOnClickListener { select(index) }
            }
            emojiRow.addView(emoji, LayoutParams(0, size, 1f))
            imageDownloader.downloadArtyGeekImage(emoji, variant)
        }
    }

    private fun select(index: Int) {
        selected = index
        // Child positions match variant indexes because setAnswers adds exactly one image per
        // variant, in order.
        for (i in 0 until emojiRow.childCount) {
            emojiRow.getChildAt(i).alpha = if (i == index) 1f else UNSELECTED_ALPHA
        }
    }

    companion object {
        private const val EMOJI_SIZE_DP = 48
        private const val UNSELECTED_ALPHA = 0.4f
    }
}
