/*
 * Keeps the appointments shown in a RecyclerView in one list owned by the adapter. Holders come
 * from the menu controller's main template, and each gets both its model and its position. Callers
 * reload or extend the list with updateAppointments, and cancel one entry in place by index with
 * declineAppointment.
 */
package com.ralvevex.app1178.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app1178.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder

class MyAppointmentListAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyAppointmentListViewHolder>() {

    private val appointments = ArrayList<AppointmentModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyAppointmentListViewHolder {
        return menuController.mainTemplate.createMyAppointmentListAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyAppointmentListViewHolder, position: Int) {
        val appointment = appointments[position]
        holder.bind(appointment, position)
    }

    override fun getItemCount(): Int = appointments.size

    fun declineAppointment(appointmentPosition: Int) {
        val appointmentsSize = appointments.size
        // Positions below zero, or at or past the end, are ignored instead of throwing.
        if (appointmentPosition >= 0 && appointmentsSize > appointmentPosition) {
            val appointment = appointments[appointmentPosition]
            appointment.setStatusCancelled()
            // The row stays in the list and only its status changes, so it is rebound rather than
            // removed.
            notifyItemChanged(appointmentPosition)
        }
    }

    fun updateAppointments(modelList: List<AppointmentModel>, isPagination: Boolean) {
        if (!isPagination) {
            appointments.clear()
            appointments.addAll(modelList)
            notifyDataSetChanged()
        } else {
            appointments.addAll(modelList)
            // The start index is taken after the append. With 10 rows and a page of 5, the size
            // becomes 15, so rows 10 to 14 are reported as inserted.
            notifyItemRangeInserted(appointments.size - modelList.size, modelList.size)
        }
    }
}
