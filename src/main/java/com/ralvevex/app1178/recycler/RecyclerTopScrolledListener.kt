/*
 * Fires a callback from RecyclerView scroll events when the last visible position plus the number
 * of attached children reaches the adapter's item count.
 */
package com.ralvevex.app1178.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Listens for user scrolls to top of list.
 */
class RecyclerTopScrolledListener(private val layoutManager: LinearLayoutManager,
                                  private val listener: TopScrolledListener): RecyclerView.OnScrollListener() {

    interface TopScrolledListener {
        fun onScrolled()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        // With 20 items, last visible 16 and 4 children, 16 + 4 = 20 meets the count and the
        // callback runs on this scroll. An empty list gives -1 + 0, which stays below 0.
        if (lastVisibleItemPosition + visibleItemCount >= totalItemCount) {
            listener.onScrolled()
        }
    }
}
