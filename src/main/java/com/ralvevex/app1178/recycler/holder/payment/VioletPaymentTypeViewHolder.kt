/*
 * Violet theme styling for a payment row: the selection state shows only as a left-side icon,
 * selected or unselected, and the button background is never touched.
 */
package com.ralvevex.app1178.recycler.holder.payment

import android.view.View

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController

class VioletPaymentTypeViewHolder(itemView: View,
                                  menuController: MenuController) : BasePaymentTypeViewHolder(itemView, menuController) {
    
    override fun selectItem() {
        // The first argument is the left drawable; the other three slots are cleared.
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_selected_violet, 0, 0, 0)
    }
    
    override fun unSelectItem() {
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_unselected_violet, 0, 0, 0)
    }
}
