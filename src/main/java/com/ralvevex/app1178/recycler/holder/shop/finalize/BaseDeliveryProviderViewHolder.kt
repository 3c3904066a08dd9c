/*
 * Binds one delivery provider row. It shows the provider's name and its shipping price, formatted
 * in the given currency. The selected state goes to the selectItem or unSelectItem hooks, which do
 * nothing here, so each subclass decides how selection looks.
 */
package com.ralvevex.app1178.recycler.holder.shop.finalize

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.settings.Currency
import com.ralvevex.app1178.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app1178.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app1178.util.formatPrice

open class BaseDeliveryProviderViewHolder(rootView: View)
    : RecyclerView.ViewHolder(rootView) {

    private var deliveryProvider: DeliveryProvider? = null

    protected val deliveryNameTv: TextView = rootView.findViewById(R.id.delivery_name)
    private val deliveryPriceTv: TextView = rootView.findViewById(R.id.deliveryPriceTv)

    /**
     * Subclasses that override this must call it so that the selection hook, the name and the
     * price are all set. The price comes from shippingPrice, looked up by the currency's id.
     */
    @CallSuper
    fun bind(provider: DeliveryProvider, currency: Currency, isSelected: Boolean) {
        with (itemView) {
            if (isSelected) {
                selectItem()
            } else {
                unSelectItem()
            }
        }

        deliveryProvider = provider
        deliveryNameTv.text = provider.name
        deliveryPriceTv.text = formatPrice(currency, provider.shippingPrice(currency.id))
    }

    protected open fun selectItem() {}

    protected open fun unSelectItem() {}
}
