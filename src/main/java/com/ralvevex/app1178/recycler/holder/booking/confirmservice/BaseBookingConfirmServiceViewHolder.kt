/*
 * Base for the booking confirmation service rows. It holds the name, price, date and time views
 * that subclasses fill, and it sets the time range itself. Subclasses override bind and, because
 * of @CallSuper, must call super.bind so the time text gets set.
 */
package com.ralvevex.app1178.recycler.holder.booking.confirmservice

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.util.getBookingConfirmServiceTime
import com.ralvevex.app1178.util.extension.android.view

import org.joda.time.LocalDateTime

abstract class BaseBookingConfirmServiceViewHolder(protected val root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    protected val nameView: TextView by view(R.id.name)
    protected val priceView: TextView by view(R.id.price)
    protected val dateView: TextView by view(R.id.date)
    protected val timeView: TextView by view(R.id.time)

    @CallSuper
    open fun bind(service: BookingService, startDate: LocalDateTime) {
        // The end time is the start plus the service duration in minutes, so a 10:00 start with a
        // 45 minute service gives a 10:00 to 10:45 range for the formatter.
        timeView.text = getBookingConfirmServiceTime(startDate, startDate.plusMinutes(service.getDuration()))
    }
}
