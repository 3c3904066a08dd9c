/*
 * Substance theme styling for a payment row, driven by the brand gradient that MenuController
 * holds, so the selected look follows the current brand rather than a fixed color.
 */
package com.ralvevex.app1178.recycler.holder.payment

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.settings.brandgradient.colors
import com.ralvevex.app1178.util.stylefactory.substanceButtonStrokeBg

class SubstancePaymentTypeViewHolder(
    itemView: View,
    menuController: MenuController
) : BasePaymentTypeViewHolder(itemView, menuController) {
    
    override fun selectItem() {
        val brandGradient = menuController.brandGradient
        val resources = paymentTypeBtn.resources
        // The selected background is built again from the gradient on every select, and the text
        // takes the gradient's first color, so an empty color set would throw here.
        paymentTypeBtn.background = substanceButtonStrokeBg(resources, brandGradient)
        paymentTypeBtn.setTextColor(brandGradient.colors()[0])
    }
    
    override fun unSelectItem() {
        // Unselecting must reset both the background and the text color, since selectItem changed
        // both.
        paymentTypeBtn.setBackgroundResource(R.drawable.border_item_default_substance)
        paymentTypeBtn.setTextColor(
            ContextCompat.getColor(
                paymentTypeBtn.context,
                R.color.substance_text_item_selected
            )
        )
    }
}
