/*
 * Lists booking categories and opens the services of the tapped one. The row layout comes from the
 * template held by menuController, so this one adapter serves whatever template that controller
 * supplies. Each holder also receives the controller. setBookingCategories replaces the list whole
 * and redraws every row.
 */
package com.ralvevex.app1178.recycler.adapter.booking.category

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.BookingCategory
import com.ralvevex.app1178.recycler.holder.booking.category.BookingCategoryViewHolder

class BookingCategoryAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<BookingCategoryViewHolder>() {

    private val bookingCategories: MutableList<BookingCategory> = ArrayList()

    override fun onBindViewHolder(holder: BookingCategoryViewHolder, position: Int) {
        holder.bind(bookingCategories[position])
        holder.itemView.setOnClickListener {
            // Passes the category's id and title to navigation. The list is read at tap time,
            // using the position that was captured when the row was bound.
            menuController.navigationController.goBookingServices(bookingCategories[position].id,
                    bookingCategories[position].title)
        }
    }

    override fun getItemCount() = bookingCategories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingCategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(menuController.bookingTemplate.getBookingCategoryLayoutRes(),
                parent, false)
        return BookingCategoryViewHolder(view, menuController)
    }

    fun setBookingCategories(bookingCategories: List<BookingCategory>) {
        this.bookingCategories.clear()
        this.bookingCategories.addAll(bookingCategories)
        notifyDataSetChanged()
    }
}
