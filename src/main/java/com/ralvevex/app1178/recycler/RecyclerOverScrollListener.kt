/*
 * Runs a callback whenever a scroll leaves the last adapter item visible, for linear and staggered
 * grid layouts. onScrolled asks getLastVisiblePosition for the furthest visible position and
 * compares it with the final index. Any other layout manager type throws on the first scroll
 * event.
 */
package com.ralvevex.app1178.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Listens for user scrolls to bottom of list.
 */
class RecyclerOverScrollListener(private val layoutManager: RecyclerView.LayoutManager,
                                 private val onOverScrollListener: () -> Unit) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val totalItemCount = layoutManager.itemCount
        val lastPosition = getLastVisiblePosition(layoutManager)
        // With 10 items the last index is 9, so the callback fires once position 9 is visible.
        // With 0 items the threshold is -1, so a NO_POSITION result of -1 still fires.
        if (lastPosition >= totalItemCount - 1) {
            onOverScrollListener.invoke()
        }
    }

    private fun getLastVisiblePosition(layoutManager: RecyclerView.LayoutManager): Int {
        if (layoutManager is LinearLayoutManager) {
            return layoutManager.findLastVisibleItemPosition()
        } else if (layoutManager is StaggeredGridLayoutManager) {
            // A staggered grid reports one last visible position per span, and the largest of them
            // is the furthest item shown.
            val lastPositions = layoutManager.findLastVisibleItemPositions(null)
            return lastPositions.max()!!
        } else {
            throw IllegalArgumentException("Only LinearLayoutManager and StaggeredGridLayoutManager are supported yet. " +
                    "But got ${layoutManager.javaClass.simpleName}")
        }
    }
}
