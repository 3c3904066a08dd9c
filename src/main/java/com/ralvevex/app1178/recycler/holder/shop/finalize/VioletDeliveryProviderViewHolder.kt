/*
 * Shows a delivery row's selection state as a violet selected or unselected icon to the left of
 * the name text. The zero arguments clear any drawables on the other sides.
 */
package com.ralvevex.app1178.recycler.holder.shop.finalize

import android.view.View

import com.ralvevex.app1178.R

class VioletDeliveryProviderViewHolder(rootView: View) : BaseDeliveryProviderViewHolder(rootView) {

    override fun selectItem() {
        deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_selected_violet, 0, 0, 0)
    }

    override fun unSelectItem() {
        deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_unselected_violet, 0, 0, 0)
    }
}
