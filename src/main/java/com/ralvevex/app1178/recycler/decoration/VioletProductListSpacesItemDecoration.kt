/*
 * Insets grid cells so that the outer edges, the gaps between columns, and the top and bottom rows
 * get their own spacing. getItemOffsets computes each cell's share of the inner gap from the
 * parent width and column count. It fills the top, then left and right by column, then the bottom.
 * The needLeftSpacing flag carries state from one call to the next, so the middle-column result
 * depends on the order in which items are measured.
 */
package com.ralvevex.app1178.recycler.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class VioletProductListSpacesItemDecoration(private val sizeGridSpacingInside: Int,
                                            private val sizeGridSpacingTopBottom: Int,
                                            private val sizeGridSpacingRightLeft: Int,
                                            private val gridSize: Int) : RecyclerView.ItemDecoration() {

    /**
     * Set by a first-column item and cleared by every other branch, so it is true only when the
     * previous call was for a first column.
     */
    private var needLeftSpacing = false

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Width each column's content gets once the n-1 inner gaps are taken out. With width 1000,
        // inside 30 and 3 columns this is (1000-60)/3 = 313.33.
        val gridSpacingPx = ((parent.width.toFloat() - sizeGridSpacingInside * (gridSize - 1)) / gridSize)
        // Part of the inner gap each edge column gives up on its inner side. In the example 1000/3
        // - 313 = 333 - 313 = 20.
        val gridSpacingWithoutLinePx = parent.width / gridSize - gridSpacingPx.toInt()

        val frameLayoutParams = view.layoutParams as RecyclerView.LayoutParams
        val itemPosition = frameLayoutParams.viewAdapterPosition
        // Items in the first row get the outer top spacing, and every later row gets the inner
        // gap.
        if (itemPosition < gridSize) {
            outRect.top = sizeGridSpacingTopBottom
        } else {
            outRect.top = sizeGridSpacingInside
        }
        // First column gets the outer left spacing and a right inset of 20 in the example.
        if (itemPosition % gridSize == 0) {
            outRect.left = sizeGridSpacingRightLeft
            outRect.right = gridSpacingWithoutLinePx
            needLeftSpacing = true
        } else if ((itemPosition + 1) % gridSize == 0) {
            // Last column mirrors the first, with a left inset of 20 and the outer right spacing.
            needLeftSpacing = false
            outRect.right = sizeGridSpacingRightLeft
            outRect.left = gridSpacingWithoutLinePx
        } else if (needLeftSpacing) {
            // Column right after the first takes 30-20 = 10 on its left, so it meets the first
            // column's 20 to make the full 30 gap.
            needLeftSpacing = false
            outRect.left = sizeGridSpacingInside - gridSpacingWithoutLinePx
            if ((itemPosition + 2) % gridSize == 0) {
                // When the next column is the last one, this gives 10, which meets that column's
                // left inset of 20 to make 30.
                outRect.right = sizeGridSpacingInside - gridSpacingWithoutLinePx
            } else {
                outRect.right = sizeGridSpacingInside / 2
            }
        } else {
            if ((itemPosition + 2) % gridSize == 0) {
                needLeftSpacing = false
                // Other middle columns split the inner gap in half, except beside the last column,
                // where they take 30-20.
                outRect.left = sizeGridSpacingInside / 2
                outRect.right = sizeGridSpacingInside - gridSpacingWithoutLinePx
            } else {
                needLeftSpacing = false
                outRect.left = sizeGridSpacingInside / 2
                outRect.right = sizeGridSpacingInside / 2
            }
        }

        // Bottom spacing only for the items in the last row
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter!!.itemCount
        // (itemCount-1)/gridSize*gridSize is the first index of the last row. With 7 items and 3
        // columns that is 6; with 6 items it is 3. The !! throws if no adapter is attached.
        if (position >= (itemCount - 1) / gridSize * gridSize) {
            outRect.bottom = sizeGridSpacingTopBottom
        } else {
            outRect.bottom = 0
        }
    }

}
