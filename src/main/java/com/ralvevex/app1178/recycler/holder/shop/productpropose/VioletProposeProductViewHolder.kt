/*
 * Adds a discount badge to the base proposal row. After the base bind, the badge is filled from
 * the lowest-priced dimension for the current currency when the product has dimensions. Otherwise
 * it is filled from the product's own discount. In every other case the badge is hidden, so a
 * recycled row never keeps an old badge.
 */
package com.ralvevex.app1178.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app1178.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app1178.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app1178.util.extension.android.setVisible

class VioletProposeProductViewHolder(itemView: View,
                                     val menuController: MenuController) : BaseProposeProductViewHolder(itemView, menuController) {
    override fun bind(model: AdditionalProduct) = with(itemView) {
        // Runs first so the shared views and the click target match this model before the badge is
        // set.
        super.bind(model)
        val discountBadgeView = findViewById<TextView>(R.id.discountBadgeView)
        if (model.hasAnyDimension) {
            // A null result, meaning no dimension was found for menuController.currency.id, hides
            // the badge.
            val dimension = (model as BaseProductModel).lowestPriceDimension(menuController.currency.id)
            if (dimension != null) {
                if (dimension.isDiscounted) {
                    // toInt drops any fraction, so a discount of 15.9 is shown as 15.
                    showDiscountView(dimension.discount.toInt(), discountBadgeView)
                } else {
                    discountBadgeView.setVisible(false)
                }
            } else {
                discountBadgeView.setVisible(false)
            }
        } else
            if (model.isDiscounted) {
                showDiscountView(model.discount.toInt(), discountBadgeView)
            } else {
                discountBadgeView.setVisible(false)
            }
    }

    /**
     * The whole-number discount is inserted into the DISCOUNT_BADGE_PLACEHOLDER format string.
     */
    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        discountBadgeView.setVisible(true)
        discountBadgeView.text = discountBadgeView.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER,
            discount)
    }
}
