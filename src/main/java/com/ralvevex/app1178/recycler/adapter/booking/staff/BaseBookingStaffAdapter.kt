/*
 * Lists an any-staff row, then one row per staff member, and marks the row at selectedPosition.
 * Position 0 is the any-staff row, so the staff member at position p is staffs[p - 1], and the
 * count is always one more than the staff list. The view type picks the holder and layout;
 * subclasses only supply the two layouts.
 */
package com.ralvevex.app1178.recycler.adapter.booking.staff

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.Staff
import com.ralvevex.app1178.recycler.holder.booking.staff.BookingStaffAnyViewHolder
import com.ralvevex.app1178.recycler.holder.booking.staff.BookingStaffDefaultViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

/**
 * The staff to book with: "any staff" first, then each staff member; a tap reports
 * (staffId, position), with ANY_STAFF_ID for the first row.
 */
abstract class BaseBookingStaffAdapter(private val menuController: MenuController,
                                       private val onItemClick: (Int, Int) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val staffs = ArrayList<Staff>()
    /**
     * Adapter position of the marked row; set back to 0, the any-staff row, with each new list.
     */
    private var selectedPosition = 0

    @LayoutRes
    protected abstract fun getAnyStaffLayoutId(): Int

    @LayoutRes
    protected abstract fun getStaffLayoutId(): Int

    fun setBookingStaffs(newStaffs: List<Staff>) {
        staffs.clear()
        staffs.addAll(newStaffs)
        selectedPosition = 0
        notifyDataSetChanged()
    }

    /**
     * Only the previous and the new row are redrawn. A tap only reports through onItemClick; the
     * mark moves only when this is called.
     */
    fun selectItem(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        notifyItemChanged(previous)
        notifyItemChanged(position)
    }

    override fun getItemViewType(position: Int) = if (position == 0) TYPE_ANY else TYPE_STAFF

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == TYPE_ANY) BookingStaffAnyViewHolder(parent.inflate(getAnyStaffLayoutId()), menuController)
            else BookingStaffDefaultViewHolder(parent.inflate(getStaffLayoutId()), menuController)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val isSelected = position == selectedPosition
        // Example: with staff A and B, position 2 gives B's id and position 0 gives ANY_STAFF_ID.
        val staffId = if (position == 0) ANY_STAFF_ID else staffs[position - 1].id
        when (holder) {
            is BookingStaffDefaultViewHolder -> holder.bind(staffs[position - 1], isSelected)
            is BookingStaffAnyViewHolder -> holder.bind(isSelected)
        }
        // staffId is fixed at bind time, while the position is read when the tap happens.
        holder.itemView.setOnClickListener { onItemClick(staffId, holder.adapterPosition) }
    }

    override fun getItemCount() = staffs.size + 1

    companion object {
        const val ANY_STAFF_ID = -1
        private const val TYPE_ANY = 0
        private const val TYPE_STAFF = 1
    }
}
