/*
 * Shows booking services in a fixed layout, one row per service, and hands the menu controller to
 * each holder. setData empties the adapter's own list and appends the given services, so later
 * structural changes to the caller's list are not seen. It then asks for a full redraw. No click
 * handling is set up here.
 */
package com.ralvevex.app1178.recycler.adapter.booking.confirmdiscount

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.recycler.holder.booking.confirmdiscount.VioletBookingConfirmDiscountViewHolder

class VioletBookingConfirmDiscountAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<VioletBookingConfirmDiscountViewHolder>() {

    private val bookingServices: MutableList<BookingService> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VioletBookingConfirmDiscountViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_confirm_discount_violet,
                parent, false)
        return VioletBookingConfirmDiscountViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: VioletBookingConfirmDiscountViewHolder, position: Int) {
        holder.bind(bookingServices[position])
    }

    override fun getItemCount() = bookingServices.size

    fun setData(bookingServices: List<BookingService>) {
        this.bookingServices.apply {
            // An empty argument leaves no rows.
            clear()
            addAll(bookingServices)
        }
        notifyDataSetChanged()
    }
}
