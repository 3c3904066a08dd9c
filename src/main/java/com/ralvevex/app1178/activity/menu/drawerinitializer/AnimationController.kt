/*
 * Drives the drawer animation from a single offset value. Setting drawerOffset shifts each visible
 * list row horizontally, sets the alpha of the special buttons, and passes the offset to the wave
 * background. It then stores the offset in a TranslationManager. bendDirection is read from the
 * TranslationManager and written to both it and the background, which keeps the two in step.
 */
package com.ralvevex.app1178.activity.menu.drawerinitializer

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvevex.app1178.util.extension.android.activity
import com.ralvevex.app1178.util.extension.android.getScreenWidth
import com.ralvevex.app1178.view.animation.BendDirection
import com.ralvevex.app1178.view.animation.WaveBackgroundView
import com.ralvevex.app1178.view.animation.cutoffFunction

internal class AnimationController(
    private val layoutManager: LinearLayoutManager,
    private val specialBtns: List<View>,
    private val background: WaveBackgroundView,
    isRtl: Boolean) {

    /**
     * specialBtns must not be empty, because first() throws on an empty list. The screen width
     * comes from that button's activity.
     */
    private val translationManager: TranslationManager = TranslationManager(specialBtns.first().activity.getScreenWidth(), isRtl)
    
    /**
     * The rows are shifted before translationManager receives the new value, which is stored last.
     */
    var drawerOffset = 0f
        set(value) {
            field = value
            updateItemShift(field)
            updateSpecialButtonAlpha()
            updateBackground()
            translationManager.drawerOffset = value
        }
    
    var bendDirection: BendDirection
        get() = translationManager.bendDirection
        set(value) {
            translationManager.bendDirection = value
            background.bendDirection = value
        }

    private fun updateBackground() {
        background.offset = drawerOffset
    }

    private fun updateSpecialButtonAlpha() {
        specialBtns.forEach {
            // The threshold passed to cutoffFunction depends on bendDirection: 0.9 for END, and
            // 0.99 for any other direction.
            val fadeThreshold = if (bendDirection == BendDirection.END) 0.9f else 0.99f
            it.alpha = cutoffFunction(drawerOffset, fadeThreshold)
        }
    }

    private fun updateItemShift(offset: Float) {
        val firstIndex = layoutManager.findFirstVisibleItemPosition()
        val lastIndex = layoutManager.findLastVisibleItemPosition()
        
        // This is the difference of the two positions, not the row count. For example, rows 2 to 6
        // give 4 even though five rows are visible.
        val visibleItemsCount = lastIndex - firstIndex
        translationManager.itemCount = visibleItemsCount
        
        // Only an offset of exactly 1f clears every row's shift. Any other value, including 0,
        // goes through getTranslation.
        if (offset == 1f) {
            for (i in firstIndex..lastIndex) {
                layoutManager.findViewByPosition(i)?.translationX = 0f
            }
            return
        }
        
        for (i in firstIndex..lastIndex) {
            // The index is relative to the first visible row, so the top row gets 0. Positions
            // with no attached view are skipped.
            layoutManager.findViewByPosition(i)?.translationX = translationManager.getTranslation(i - firstIndex)
        }
    }
}
