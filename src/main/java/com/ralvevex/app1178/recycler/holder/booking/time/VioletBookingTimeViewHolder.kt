/*
 * Violet time row that extends the base time binding with a selector icon and a "book" label, both
 * of which change with selection. The top and bottom dividers are public and are not touched in
 * bind, so code outside bind must set their state.
 */
package com.ralvevex.app1178.recycler.holder.booking.time

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.model.settings.appstyle.TimeFormat
import com.ralvevex.app1178.util.extension.android.setVisible

internal class VioletBookingTimeViewHolder(root: View, timeFormat: TimeFormat) :
        BaseBookingTimeViewHolder(root, timeFormat) {
    val dividerTop: View = root.findViewById(R.id.dividerTop)
    val dividerBottom: View = root.findViewById(R.id.dividerBottom)
    private val selectorView: ImageView = root.findViewById(R.id.selector_view)
    private val bookLabel: TextView = root.findViewById(R.id.label_book)

    override fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        super.bind(baseCalendarItem, isSelected)

        // The book label appears only on unselected slots. A selected slot hides the label and
        // shows the selected selector icon instead.
        bookLabel.setVisible(isSelected.not())

        val selectorRes = if (isSelected) R.drawable.ic_payment_method_selected_violet else R.drawable.ic_payment_method_unselected_violet
        selectorView.setImageResource(selectorRes)
    }
}
