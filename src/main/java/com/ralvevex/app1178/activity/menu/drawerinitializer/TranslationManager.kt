/*
 * Works out the sideways shift of each drawer item, so the list bends toward one end while the
 * drawer offset changes.
 */
package com.ralvevex.app1178.activity.menu.drawerinitializer

import com.ralvevex.app1178.view.animation.BendDirection
import com.ralvevex.app1178.view.animation.cutoffFunction

class TranslationManager(private val itemWidth: Int, private val isRtl: Boolean) {

    var drawerOffset = 0f

    var bendDirection = BendDirection.END
    var itemCount = 0

    fun getTranslation(position: Int): Float {
        var translation = 0f

        val bendOffset: Float = when (bendDirection) {
            // itemCount must be above zero. With 4 items, END and position 2, bendOffset is -0.3 /
            // 4 * 2 = -0.15.
            BendDirection.START -> -0.3f / itemCount * (itemCount - position)
            BendDirection.END -> -0.3f / itemCount * position
        }

        val cutoff = (1 - cutoffFunction(drawerOffset))
        translation += itemWidth * cutoff * bendOffset

        // In right-to-left layouts the sign is flipped, so the items bend the mirrored way.
        if (isRtl) translation *= -1

        return translation
    }

}
