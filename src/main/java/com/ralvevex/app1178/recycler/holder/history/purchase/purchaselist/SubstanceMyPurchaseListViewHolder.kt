/*
 * Purchase row variant that shows every status in one text color and writes the bare ID and
 * formatted price with no label around them.
 */
package com.ralvevex.app1178.recycler.holder.history.purchase.purchaselist

import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app1178.util.formatPrice

class SubstanceMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    @ColorInt
    override val statusNewColor: Int = ContextCompat.getColor(root.context, R.color.substance_profile_black_text)

    /**
     * All four statuses share statusNewColor, so only the status text tells them apart. This
     * relies on statusNewColor being initialized on the line above.
     */
    @ColorInt
    override val statusInProgressColor = statusNewColor

    @ColorInt
    override val statusDeliveredColor = statusNewColor

    @ColorInt
    override val statusReturnedColor = statusNewColor

    override fun bind(model: PurchaseModel) {
        super.bind(model)
        purchaseIdTv.text = model.id.toString()
        priceView.text = formatPrice(model.currency, model.price)
    }
}
