/*
 * Purchase row variant that gives each status its own color resource and shows the ID and total
 * through formatted string resources.
 */
package com.ralvevex.app1178.recycler.holder.history.purchase.purchaselist

import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app1178.util.formatPrice

class BlueberryMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    /**
     * Each color is resolved once per holder from the row's context, then reused on every bind.
     */
    @ColorInt
    override val statusNewColor: Int = ContextCompat.getColor(root.context, R.color.purchase_status_new)

    @ColorInt
    override val statusInProgressColor = ContextCompat.getColor(root.context, R.color.purchase_status_in_progress)

    @ColorInt
    override val statusDeliveredColor = ContextCompat.getColor(root.context, R.color.purchase_status_delivered)

    @ColorInt
    override val statusReturnedColor = ContextCompat.getColor(root.context, R.color.purchase_status_returned)

    override fun bind(model: PurchaseModel) {
        super.bind(model)
        // The ID is turned into text and passed as the format argument of the ID string. The price
        // is formatted with the model's currency, then wrapped in the blueberry total-price
        // string.
        purchaseIdTv.text = purchaseIdTv.context.getString(R.string.ID, model.id.toString())
        priceView.text = priceView.context.getString(
            R.string.PURCHASE_TOTAL_PRICE_BLUEBERRY,
            formatPrice(model.currency, model.price)
        )
    }
}
