/*
 * Reports the range of fully visible item positions each time scrolling stops, but only when that
 * range differs from the last one reported. Both stored positions start at -1, so the first idle
 * state reports unless both lookups also return -1.
 */
package com.ralvevex.app1178.recycler.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ItemWindowChangedOnScrollListener(
    val layoutManager: LinearLayoutManager,
    val onItemWindowChanged: (newPositions: Pair<Int, Int>) -> Unit
) : RecyclerView.OnScrollListener() {

    @Volatile
    var previousFirstPosition = -1

    @Volatile
    var previousLastPosition = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                val firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                // For example, moving from (0, 4) to (1, 5) fires with 1 to 5, and stopping again
                // at (1, 5) does nothing.
                if (firstPosition != previousFirstPosition || lastPosition != previousLastPosition) {
                    onItemWindowChanged.invoke(firstPosition to lastPosition)
                    previousFirstPosition = firstPosition
                    previousLastPosition = lastPosition
                }
            }
        }
    }
}
