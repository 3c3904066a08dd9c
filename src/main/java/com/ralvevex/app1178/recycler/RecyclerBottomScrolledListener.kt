/*
 * Fires a callback from RecyclerView scroll events when the end of the data is on screen. Each
 * scroll adds the first visible position to the number of attached children and compares the sum
 * with the adapter's item count. The callback runs on every scroll event that meets this, not just
 * once.
 */
package com.ralvevex.app1178.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Listens for user scrolls to bottom of list.
 */
class RecyclerBottomScrolledListener(private val layoutManager: LinearLayoutManager,
                                     private val listener: BottomScrolledListener): RecyclerView.OnScrollListener() {
    
    interface BottomScrolledListener {
        fun onScrolled()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // With 20 items, first visible 15 and 5 children, 15 + 5 = 20 reaches the count and the
        // callback fires. An empty list gives -1 + 0, which stays below 0, so nothing fires.
        if (firstVisibleItemPosition + visibleItemCount >= totalItemCount) {
            listener.onScrolled()
        }
    }
}
