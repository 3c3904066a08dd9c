/*
 * Shows a service's extras and keeps the selected ones as a set of ids, so the selection outlives
 * rebinding and list refreshes. Rows come from the booking template in menuController. Each bind
 * passes the service and whether its id is in the set.
 */
package com.ralvevex.app1178.recycler.adapter.booking.service.additionalservice

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.AdditionalService
import com.ralvevex.app1178.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder

/**
 * Extras of a booking service; a tap toggles one and reports (id, isAdd) to the listener.
 */
class AdditionalServiceAdapter(private val menuController: MenuController,
                               private val onItemClick: (Int, Boolean) -> Unit)
    : RecyclerView.Adapter<BaseAdditionalServiceViewHolder>() {

    private val additionalServices = ArrayList<AdditionalService>()
    private val selectedIds = HashSet<Int>()

    fun setAdditionalServices(services: List<AdditionalService>) {
        additionalServices.clear()
        additionalServices.addAll(services)
        // Ids missing from the new list leave the selection; ids still present stay selected.
        // onItemClick is not called for either.
        selectedIds.retainAll(services.map { it.id })
        notifyDataSetChanged()
    }

    /**
     * Empties the selection without calling onItemClick for the ids removed.
     */
    fun unSelectAll() {
        selectedIds.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdditionalServiceViewHolder =
            menuController.bookingTemplate.getAdditionalServiceViewHolder(parent, menuController)

    override fun onBindViewHolder(holder: BaseAdditionalServiceViewHolder, position: Int) {
        val service = additionalServices[position]
        holder.bind(service, service.id in selectedIds)
        holder.itemView.setOnClickListener {
            // add returns false when the id is already in the set, so a second tap removes it.
            // isAdd is true on select and false on unselect.
            val isAdd = selectedIds.add(service.id)
            if (!isAdd) selectedIds.remove(service.id)
            notifyItemChanged(holder.adapterPosition)
            onItemClick(service.id, isAdd)
        }
    }

    override fun getItemCount() = additionalServices.size
}
