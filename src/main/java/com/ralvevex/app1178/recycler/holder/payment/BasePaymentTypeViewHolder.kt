/*
 * Base row for a payment-provider list: bind writes the provider name into the shared button, then
 * hands the styling to the subclass through selectItem or unSelectItem, so each theme subclass
 * only supplies those two methods.
 */
package com.ralvevex.app1178.recycler.holder.payment

import android.view.View
import android.widget.Button

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.shop.purchase.PaymentProvider

abstract class BasePaymentTypeViewHolder(itemView: View,
                                         protected val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {
    
    protected val paymentTypeBtn = itemView.findViewById<Button>(R.id.payment_type_btn)
    
    abstract fun selectItem()
    abstract fun unSelectItem()
    
    /**
     * Exactly one of the two hooks runs on each bind, and both are needed because holders are
     * recycled; without unSelectItem, a reused row would keep its selected look.
     */
    @CallSuper
    open fun bind(paymentProvider: PaymentProvider, isSelected: Boolean) {
        paymentTypeBtn.text = paymentProvider.name
        if (isSelected) {
            selectItem()
        } else {
            unSelectItem()
        }
    }
    
}
