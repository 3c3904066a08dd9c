/*
 * Gives every item except the last a 12 dp bottom offset, converted to pixels once at construction
 * through dpToPx.
 */
package com.ralvevex.app1178.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical gap between the items of a vertical list.
 */
class VerticalSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val space = dpToPx(context, SPACE_DP)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position get no gap either.
        if (position == RecyclerView.NO_POSITION || position == state.itemCount - 1) return
        outRect.bottom = space
    }

    companion object {
        private const val SPACE_DP = 12
    }
}
