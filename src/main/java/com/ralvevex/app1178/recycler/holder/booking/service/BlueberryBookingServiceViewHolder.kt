/*
 * Binds one booking service card that has a duration and price line, a horizontal list of
 * additional services and a next button. bind first lets the base class bind the card, then reads
 * the base class's formattedPrice and formattedDuration. It builds a new additional-service
 * adapter, shows or hides the additional-services container for the selection state, fills the
 * text, tints the button with the brand color and wires the button to the next-click callback.
 * recyclerAdapter is created inside bind, so any code that uses it must run after
 * initRecyclerView.
 */
package com.ralvevex.app1178.recycler.holder.booking.service

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app1178.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app1178.util.colorizeButtons
import com.ralvevex.app1178.util.extension.android.setVisible

class BlueberryBookingServiceViewHolder(
        root: View, menuController: MenuController,
        private val onAdditionalServiceItemClickListener: ((Int, Boolean) -> Unit),
        private val onBookingServiceNextButtonClickListener: ((BookingService) -> Unit))
    : BaseBookingServiceViewHolder(root, menuController) {

    /**
     * Assigned in initRecyclerView on every bind. fillData reads it, so calling fillData first
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var recyclerAdapter: AdditionalServiceAdapter

    private val timePriceView: TextView = root.findViewById(R.id.booking_service_time_price)
    private val additionalServicesContainer: LinearLayout = root.findViewById(R.id.container_additional_services)
    private val recyclerAdditionalServices: RecyclerView = root.findViewById(R.id.recycler_additional_services)
    private val nextBtn: Button = root.findViewById(R.id.next_button)

    companion object {
        private const val HIDE_SCALE_VALUE = 0.0f
        private const val SHOW_SCALE_VALUE = 1.0f
    }

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)

        // Must run before fillData, because that method reads the lateinit recyclerAdapter.
        initRecyclerView(bookingService)
        initAdditionalServiceContainer(isSelected)
        fillData(bookingService)

        colorizeButtons(menuController.brandColor, nextBtn)

        nextBtn.setOnClickListener { onBookingServiceNextButtonClickListener(bookingService) }
    }

    private fun fillData(bookingService: BookingService) {
        // If formattedPrice is empty, only the duration is shown. Otherwise the text is duration
        // then price joined by a slash, so "30 min" and "10 $" give "30 min/10 $".
        timePriceView.text = if (formattedPrice.isNotEmpty()) {
            getPriceDurationString()
        } else {
            formattedDuration
        }
        // initRecyclerView has already handed the adapter this same list, so here the list is
        // passed a second time.
        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    private fun initRecyclerView(bookingService: BookingService) {
        recyclerAdditionalServices.setHasFixedSize(true)
        val context = recyclerAdditionalServices.context
        recyclerAdditionalServices.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // A fresh adapter is made on every bind. Nothing held by the adapter for the previous
        // service carries over to a recycled holder.
        recyclerAdapter = AdditionalServiceAdapter(menuController, onAdditionalServiceItemClickListener)
        // Holders are rebound as they recycle. Without this check, each bind would add another
        // spacing decoration and the gaps between items would grow.
        if (recyclerAdditionalServices.itemDecorationCount == 0) {
            recyclerAdditionalServices.addItemDecoration(HorizontalSpaceItemDecoration(context))
        }
        recyclerAdditionalServices.adapter = recyclerAdapter
        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    private fun getPriceDurationString(): String {
        return "$formattedDuration/$formattedPrice"
    }

    private fun initAdditionalServiceContainer(isSelected: Boolean) {
        // scaleY goes to 1 when selected and to 0 when not. setVisible runs when the animation
        // starts, before the scale change plays out.
        additionalServicesContainer.animate().scaleY(if (isSelected) SHOW_SCALE_VALUE else HIDE_SCALE_VALUE)
                .withStartAction { additionalServicesContainer.setVisible(isSelected) }
                .start()
    }
}
