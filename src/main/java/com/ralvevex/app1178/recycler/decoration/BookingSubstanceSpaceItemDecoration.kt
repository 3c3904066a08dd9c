package com.ralvevex.app1178.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the booking lists (dates, staff): a half gap on each side of every item, a full gap
 * at the list's edges.
 */
class BookingSubstanceSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val space = dpToPx(context, SPACE_DP)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val start = if (position == 0) space else space / 2
        val end = if (position == state.itemCount - 1) space else space / 2
        if (parent.isHorizontalList()) {
            outRect.left = start
            outRect.right = end
        } else {
            outRect.top = start
            outRect.bottom = end
        }
    }

    companion object {
        private const val SPACE_DP = 8
    }
}
