/*
 * Replaces LinearSnapHelper's centre snapping with start-edge snapping. findSnapView picks the
 * view to align, and calculateDistanceToFinalSnap gives the scroll that puts that view's decorated
 * start on the start padding.
 */
package com.ralvevex.app1178.util

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the item nearest to the list's start edge onto that edge.
 */
class GravityStartSnapHelper : LinearSnapHelper() {

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        // Only the axes the layout manager scrolls get a distance; the other entry stays 0.
        if (layoutManager.canScrollHorizontally()) out[0] = distanceToStart(targetView, horizontal(layoutManager))
        if (layoutManager.canScrollVertically()) out[1] = distanceToStart(targetView, vertical(layoutManager))
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        // Other layout managers fall back to LinearSnapHelper's centre-based choice.
        if (layoutManager !is LinearLayoutManager) return super.findSnapView(layoutManager)
        val helper = if (layoutManager.canScrollHorizontally()) horizontal(layoutManager) else vertical(layoutManager)
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstPosition == RecyclerView.NO_POSITION) return null
        // At the end of the list the last item stays fully shown instead of snapping back.
        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) return null
        val first = layoutManager.findViewByPosition(firstPosition) ?: return null
        val visiblePart = helper.getDecoratedEnd(first) - helper.startAfterPadding
        // The first visible item is chosen when at least half of it, and more than zero pixels,
        // still shows. For example, a 200 px item showing 120 px is chosen, while one showing 80
        // px gives the next item.
        return if (visiblePart >= helper.getDecoratedMeasurement(first) / 2 && visiblePart > 0) first
        else layoutManager.findViewByPosition(firstPosition + 1)
    }

    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int =
            helper.getDecoratedStart(targetView) - helper.startAfterPadding

    private fun horizontal(layoutManager: RecyclerView.LayoutManager) = OrientationHelper.createHorizontalHelper(layoutManager)

    private fun vertical(layoutManager: RecyclerView.LayoutManager) = OrientationHelper.createVerticalHelper(layoutManager)
}
