/*
 * Holds the staff of one appointment and binds each to a MyBookingStaffViewHolder, which also gets
 * menuController. All rows share one layout id from the main template. setModelList replaces every
 * item and redraws the whole list.
 */
package com.ralvevex.app1178.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.history.appointment.AppointmentStaff
import com.ralvevex.app1178.recycler.holder.profile.MyBookingStaffViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

/**
 * The staff of an appointment, in the template family's row layout.
 */
class MyBookingStaffAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<MyBookingStaffViewHolder>() {

    /**
     * Filled by copying, so the caller's list can change without affecting rows until the next
     * setModelList.
     */
    private val staffs = ArrayList<AppointmentStaff>()

    fun setModelList(models: List<AppointmentStaff>) {
        staffs.clear()
        staffs.addAll(models)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MyBookingStaffViewHolder(parent.inflate(menuController.mainTemplate.myAppointmentInfoStaffItemLayoutId), menuController)

    override fun onBindViewHolder(holder: MyBookingStaffViewHolder, position: Int) = holder.bindModel(staffs[position])

    override fun getItemCount() = staffs.size
}
