/*
 * Adds a selection marker to date rows: bind first runs the base weekday binding, then shows the
 * selected image only when isSelected is true. It hides the image otherwise, so a recycled row
 * never keeps a stale mark.
 */
package com.ralvevex.app1178.recycler.holder.booking.date

import android.view.View
import android.widget.ImageView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view

import org.joda.time.LocalDateTime

abstract class BaseSelectableBookingDateViewHolder(root: View) : BaseBookingDateViewHolder(root) {

    private val selectedView: ImageView by view(R.id.selected_view)

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        selectedView.setVisible(isSelected)
    }
}
