/*
 * Payment-type adapter for the shop. BasePaymentTypeAdapter handles selection and click reporting,
 * and menuController.shopTemplate creates every row holder.
 */
package com.ralvevex.app1178.recycler.adapter.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.recycler.holder.payment.BasePaymentTypeViewHolder

class ShopPaymentTypeAdapter(
        menuController: MenuController,
        onPaymentTypeClickListener: (paymentTypeInt: Int) -> Unit
) : BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {

    /**
     * Unlike the booking adapter, this one passes the template a LayoutInflater built from the
     * parent's context, as well as the parent itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BasePaymentTypeViewHolder {
        return menuController.shopTemplate.createPaymentTypeViewHolder(LayoutInflater.from(viewGroup.context),
                viewGroup, menuController)
    }
}
