/*
 * Displays a plain list of LocalTime values. Each row is inflated from the blueberry time layout
 * and formatted by its holder with the TimeFormat given at construction. Unlike the selectable
 * adapters, this adapter keeps no selection and attaches no click handling.
 */
package com.ralvevex.app1178.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.settings.appstyle.TimeFormat
import com.ralvevex.app1178.recycler.holder.booking.time.BlueberryBookingTimeViewHolder

import org.joda.time.LocalTime

class BlueberryBookingTimeAdapter(private val timeFormat: TimeFormat) : RecyclerView.Adapter<BlueberryBookingTimeViewHolder>() {

    private val times: MutableList<LocalTime> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingTimeViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_time_blueberry, parent, false)
        return BlueberryBookingTimeViewHolder(view, timeFormat)
    }

    override fun onBindViewHolder(holder: BlueberryBookingTimeViewHolder, position: Int) {
        holder.bind(times[position])
    }

    override fun getItemCount(): Int = times.size

    /**
     * Replaces the whole list rather than appending to it, then redraws every row. An empty list
     * leaves the view blank.
     */
    fun setTimes(times: List<LocalTime>) {
        this.times.clear()
        this.times.addAll(times)
        notifyDataSetChanged()
    }
}
