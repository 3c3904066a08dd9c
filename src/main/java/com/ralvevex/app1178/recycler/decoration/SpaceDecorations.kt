/*
 * Helpers for the space decorations: dp-to-pixel conversion and a horizontal-layout check.
 */
package com.ralvevex.app1178.recycler.decoration

import android.content.Context
import android.content.res.Resources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Falls back to system resources when context is null. Adding 0.5 before truncation rounds, so 8
 * dp at density 1.5 gives 12.
 */
internal fun dpToPx(context: Context?, dp: Int): Int =
        (dp * (context?.resources ?: Resources.getSystem()).displayMetrics.density + 0.5f).toInt()

internal fun RecyclerView.isHorizontalList(): Boolean =
        (layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
