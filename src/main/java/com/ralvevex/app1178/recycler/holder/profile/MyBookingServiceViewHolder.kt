/*
 * Fills one service row of a booking: name and duration on one line, the formatted price, the
 * start day, and a time text built from the start and end dates by shared util helpers.
 */
package com.ralvevex.app1178.recycler.holder.profile

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.history.appointment.AppointmentService
import com.ralvevex.app1178.util.formatPrice
import com.ralvevex.app1178.util.getBookingConfirmServiceTime
import com.ralvevex.app1178.util.getWeekDate

class MyBookingServiceViewHolder(root: View) : RecyclerView.ViewHolder(root) {
    
    private val serviceNameWithDuration = root.findViewById<TextView>(R.id.service_name_with_duration)
    private val servicePrice = root.findViewById<TextView>(R.id.service_price)
    private val serviceTimeDay = root.findViewById<TextView>(R.id.service_time_day)
    private val serviceTimeHour = root.findViewById<TextView>(R.id.service_time_hour)
    
    fun bindModel(model: AppointmentService) {
        // For example, name "Haircut" with duration 30 gives "Haircut, 30", followed directly by
        // the MIN string with no space before it.
        val minText = serviceNameWithDuration.resources.getString(R.string.MIN)
        serviceNameWithDuration.text = "${model.name}, ${model.duration}$minText"
        servicePrice.text = formatPrice(model.price.currency, model.price.value)
        serviceTimeDay.text = getWeekDate(model.startDate)
        // This helper receives both the start and end dates, unlike the day text, which uses only
        // the start.
        serviceTimeHour.text = getBookingConfirmServiceTime(model.startDate, model.endDate)
    }
}
