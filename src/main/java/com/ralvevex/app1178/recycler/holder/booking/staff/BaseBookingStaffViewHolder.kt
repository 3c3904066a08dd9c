/*
 * Shared base for staff rows in the booking list. It holds the check mark view and shows it only
 * for the selected row.
 */
package com.ralvevex.app1178.recycler.holder.booking.staff

import android.view.View
import android.widget.ImageView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view

internal abstract class BaseBookingStaffViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val selectedView: ImageView by view(R.id.selected_view)

    /**
     * Subclasses must call this from their own bind so the check mark follows the selection state.
     */
    @CallSuper
    fun bind(isSelected: Boolean) {
        selectedView.setVisible(isSelected)
    }
}
