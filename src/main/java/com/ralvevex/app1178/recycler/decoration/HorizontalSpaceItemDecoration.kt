/*
 * Puts the gap on the side facing the next item, mirrored for right-to-left layouts. The last item
 * and views with no adapter position get no gap.
 */
package com.ralvevex.app1178.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal gap between the items of a horizontal list.
 */
class HorizontalSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val space = dpToPx(context, SPACE_DP)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || position == state.itemCount - 1) return
        // In RTL the next item lies to the left, so the gap goes on the left edge.
        if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) outRect.left = space else outRect.right = space
    }

    companion object {
        private const val SPACE_DP = 8
    }
}
