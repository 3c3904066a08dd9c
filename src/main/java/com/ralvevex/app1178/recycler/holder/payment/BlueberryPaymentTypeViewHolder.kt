/*
 * Blueberry theme styling for a payment row: selecting paints the button stroke in the green theme
 * color and shows a confirm icon at the end, while unselecting restores the item color and clears
 * every compound drawable.
 */
package com.ralvevex.app1178.recycler.holder.payment

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundStroke

class BlueberryPaymentTypeViewHolder(
    itemView: View,
    menuController: MenuController
) : BasePaymentTypeViewHolder(itemView, menuController) {
    
    override fun selectItem() {
        val selectedColor = ContextCompat.getColor(paymentTypeBtn.context, R.color.blueberry_green)
        paymentTypeBtn.colorizeBackgroundStroke(selectedColor)
        // The arguments are the left, top, right and bottom drawables; only the right slot gets an
        // icon, and 0 means none.
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_approved, 0)
    }
    
    override fun unSelectItem() {
        val unselectedColor = ContextCompat.getColor(paymentTypeBtn.context, R.color.blueberry_text_item_selected)
        paymentTypeBtn.colorizeBackgroundStroke(unselectedColor)
        // All four zeros remove the icon that selectItem placed, which a recycled row would
        // otherwise keep.
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }
}
