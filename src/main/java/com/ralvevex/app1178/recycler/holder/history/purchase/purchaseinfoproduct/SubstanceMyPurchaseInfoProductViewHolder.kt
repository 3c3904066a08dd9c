/*
 * Purchase product row that adds a second price view. That view is shown struck through only when
 * the price and the discounted price differ.
 */
package com.ralvevex.app1178.recycler.holder.history.purchase.purchaseinfoproduct

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.history.PurchaseAppProduct
import com.ralvevex.app1178.util.extension.android.setVisible

class SubstanceMyPurchaseInfoProductViewHolder(
    root: View,
    menuController: MenuController
) : BaseMyPurchaseInfoProductViewHolder(root, menuController) {

    private val productPriceWithDiscount: TextView = root.findViewById(R.id.product_price_with_discount)

    override fun initContent(model: PurchaseAppProduct) {
        super.initContent(model)
        // For example, price 10 and priceWithDiscount 8 shows "8" in this view. Equal values clear
        // the text and hide the view.
        if (model.price != model.priceWithDiscount) {
            productPriceWithDiscount.setVisible(true)
            productPriceWithDiscount.text = model.priceWithDiscount.toString()
            // The OR keeps the view's existing paint flags and adds the strike-through bit.
            val flags = productPriceWithDiscount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            productPriceWithDiscount.paintFlags = flags
        } else {
            productPriceWithDiscount.text = null
            productPriceWithDiscount.setVisible(false)
        }
    }

}
