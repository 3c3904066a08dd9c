/*
 * Replaces its provider list wholesale through addAll and tracks one selected row by position,
 * starting with none highlighted. Each bind passes the current currency to a template-made holder.
 * It also installs a click listener that moves the highlight and reports the provider captured at
 * bind time.
 */
package com.ralvevex.app1178.recycler.adapter.shop.finalize.delivery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app1178.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app1178.util.extension.currentCurrency

/**
 * The delivery providers with their price in the current currency; a tap selects one and reports
 * it.
 */
class DeliveryProviderRecyclerAdapter(private val menuController: MenuController,
                                      private val onSelect: (DeliveryProvider) -> Unit)
    : RecyclerView.Adapter<BaseDeliveryProviderViewHolder>() {

    private val providers = ArrayList<DeliveryProvider>()
    private var selectedPosition = RecyclerView.NO_POSITION

    fun addAll(deliveryProviders: List<DeliveryProvider>) {
        providers.clear()
        providers.addAll(deliveryProviders)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            menuController.shopTemplate.createDeliveryProviderViewHolder(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: BaseDeliveryProviderViewHolder, position: Int) {
        val provider = providers[position]
        holder.bind(provider, menuController.currentCurrency(), position == selectedPosition)
        // Rebinding both the old and the new position leaves a single row highlighted. For
        // example, with row 2 selected, tapping row 4 redraws rows 2 and 4.
        holder.itemView.setOnClickListener {
            val previous = selectedPosition
            selectedPosition = holder.adapterPosition
            notifyItemChanged(previous)
            notifyItemChanged(selectedPosition)
            onSelect(provider)
        }
    }

    override fun getItemCount() = providers.size
}
