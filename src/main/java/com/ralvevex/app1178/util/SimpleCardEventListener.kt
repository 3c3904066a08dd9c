/*
 * Gives empty default bodies for five CardStackView card callbacks, so an implementer overrides
 * only the ones it reacts to.
 */
package com.ralvevex.app1178.util

import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection

interface SimpleCardEventListener : CardStackView.CardEventListener {

    override fun onCardMovedToOrigin() {}

    override fun onCardClicked(index: Int) {}

    override fun onCardReversed() {}

    override fun onCardDragging(percentX: Float, percentY: Float) {}

    override fun onCardSwiped(direction: SwipeDirection?) {}
}
