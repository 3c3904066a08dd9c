/*
 * Feeds a list of RecommendedDate items into a RecyclerView, one inflated row per date, and tracks
 * one highlighted row by its index. A click is only reported to the listener and does not move the
 * highlight itself. The caller must then call selectItem, which marks the old and new rows as
 * changed so that their next bind reads the updated index.
 */
package com.ralvevex.app1178.recycler.adapter.booking.recommendeddate

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.RecommendedDate
import com.ralvevex.app1178.recycler.holder.booking.recommendeddate.BlueberryRecommendedDateViewHolder

class BlueberryRecommendedDateAdapter(private val menuController: MenuController,
                                      private val onRecommendedDateItemClickListener: OnRecommendedDateItemClickListener)
    : RecyclerView.Adapter<BlueberryRecommendedDateViewHolder>() {

    companion object {
        /**
         * This index matches no row, so no row is highlighted until selectItem runs.
         */
        private const val NO_SELECTED_POSITION = -1
    }

    interface OnRecommendedDateItemClickListener {
        fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int)
    }

    private val recommendedDates = mutableListOf<RecommendedDate>()
    /**
     * Only selectItem writes this field, and setRecommendedDates leaves it unchanged.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryRecommendedDateViewHolder  {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_recommended_date_blueberry, parent, false)
        return BlueberryRecommendedDateViewHolder(itemView, menuController)
    }

    override fun onBindViewHolder(holder: BlueberryRecommendedDateViewHolder, position: Int) {
        // The listener reports the position captured when this row was bound, together with the
        // date read from the list when the click happens.
        holder.bind(recommendedDates[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            onRecommendedDateItemClickListener.onRecommendedDateItemClick(recommendedDates[position], position)
        }
    }

    override fun getItemCount() = recommendedDates.size

    fun setRecommendedDates(recommendedDates: List<RecommendedDate>) {
        this.recommendedDates.clear()
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not show up here.
        this.recommendedDates.addAll(recommendedDates)
        notifyDataSetChanged()
    }

    /**
     * For example, with row 1 highlighted, selectItem(3) marks rows 3 and 1 as changed and stores
     * 3. On the next layout, row 3 binds as selected and row 1 as not.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
