/*
 * Holds the shared logic for payment-provider lists with single selection; subclasses only supply
 * onCreateViewHolder. A click or selectFirstItem marks a row as selected, refreshes the old and
 * new rows, and passes that provider's type value to the listener.
 */
package com.ralvevex.app1178.recycler.adapter.payment

import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.shop.purchase.PaymentProvider
import com.ralvevex.app1178.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class BasePaymentTypeAdapter(
        protected val menuController: MenuController,
        protected val onPaymentTypeClickListener: (paymentTypeInt: Int) -> Unit
) : RecyclerView.Adapter<BasePaymentTypeViewHolder>() {

    /**
     * Starts at 0, so the first row binds as selected before any click, but the listener is not
     * called until a click or selectFirstItem.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    private val loginTypes = mutableListOf<PaymentProvider>()

    companion object {
        private const val NO_SELECTED_POSITION = 0
    }

    override fun onBindViewHolder(holder: BasePaymentTypeViewHolder, position: Int) {
        val paymentType = loginTypes[position]
        holder.bind(paymentType, lastSelectedPosition == position)
        // The listener keeps the position given to this bind.
        holder.itemView.setOnClickListener { onItemClicked(position) }
    }

    override fun getItemCount(): Int = loginTypes.size

    fun addAll(loginTypes: List<PaymentProvider>) {
        this.loginTypes.clear()
        this.loginTypes.addAll(loginTypes)
        notifyDataSetChanged()
    }

    /**
     * This does nothing on an empty list, so the listener is not called until providers exist.
     */
    fun selectFirstItem() {
        if (loginTypes.isNotEmpty()) {
            onItemClicked(0)
        }
    }

    private fun onItemClicked(position: Int) {
        selectItem(position)
        onPaymentTypeClickListener.invoke(loginTypes[position].type.value())
    }

    /**
     * Both the new row and the previous row are refreshed so each holder rebinds with the right
     * selected flag. The field is updated only after both calls.
     */
    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
