/*
 * Holds the services of one appointment and binds each to a MyBookingServiceViewHolder. Every row
 * uses the single layout id from menuController's main template, so there is one view type.
 * setModelList replaces all items and redraws the whole list.
 */
package com.ralvevex.app1178.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.history.appointment.AppointmentService
import com.ralvevex.app1178.recycler.holder.profile.MyBookingServiceViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

/**
 * The services of an appointment, in the template family's row layout.
 */
class MyBookingServiceAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<MyBookingServiceViewHolder>() {

    /**
     * The items are copied in on set, so later changes to the caller's list don't show until
     * setModelList runs again.
     */
    private val services = ArrayList<AppointmentService>()

    fun setModelList(models: List<AppointmentService>) {
        services.clear()
        services.addAll(models)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MyBookingServiceViewHolder(parent.inflate(menuController.mainTemplate.myAppointmentInfoServiceItemLayoutId))

    override fun onBindViewHolder(holder: MyBookingServiceViewHolder, position: Int) = holder.bindModel(services[position])

    override fun getItemCount() = services.size
}
