/*
 * Binds one booked appointment row in a RecyclerView list: bind stores the model and position and
 * shows the booking id, and subclasses add their own date and status views. A tap on the whole row
 * opens the appointment details. The holder's own onClick posts a decline event for the last bound
 * model.
 */
package com.ralvevex.app1178.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.AppointmentModel

import org.greenrobot.eventbus.EventBus

abstract class BaseMyAppointmentListViewHolder(root: View,
                                               private val menuController: MenuController
): RecyclerView.ViewHolder(root), View.OnClickListener {

    /**
     * Set only by initContent. The row click and onClick both read it, so a click before the first
     * bind throws UninitializedPropertyAccessException.
     */
    private lateinit var appointment: AppointmentModel
    /**
     * Position at bind time, sent with the decline event. It changes only when the row is bound
     * again.
     */
    private var appointmentPosition = 0
    protected val dateTv: TextView = root.findViewById(R.id.booking_date_tv)
    protected val appointmentBtn: TextView = root.findViewById(R.id.appointment_status)
    private val bookingIdTv: TextView = root.findViewById(R.id.booking_id_tv)

    init {
        // The row uses a separate listener, so the holder's own onClick stays free for the decline
        // action.
        root.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                menuController.navigationController.goAppointmentInfo(appointment.bookingInfoId)
            }

        })
    }

    fun bind(model: AppointmentModel, position: Int) {
        initContent(model, position)
    }

    /**
     * Overrides must call super first, because it stores the model and position that the click
     * handlers read.
     */
    @CallSuper
    protected open fun initContent(model: AppointmentModel, position: Int) {
        this.appointment = model
        this.appointmentPosition = position
        bookingIdTv.text = model.bookingId.toString()
    }

    override fun onClick(v: View) {
        // Posts to the default EventBus, so subscribers get the model and position from the latest
        // bind.
        EventBus.getDefault().post(DeclineAppointmentEvent(appointment, appointmentPosition))
    }

}
