/*
 * Shared base for product list rows. Subclasses fill in their own views and then call bind here,
 * which shows or hides a discount badge. The badge uses the first dimension's discount when the
 * product has any dimension, and the product's own discount otherwise. The discount is passed
 * through toInt into a formatted string resource.
 */
package com.ralvevex.app1178.recycler.holder.shop.productlist

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.util.extension.android.setVisible

abstract class BaseProductListViewHolder(itemView: View, val menuController: MenuController)
    : RecyclerView.ViewHolder(itemView) {

    private val discountBadgeView: TextView = itemView.findViewById(R.id.discountBadgeView)

    /**
     * Marked CallSuper because the badge is only updated here; skipping this call would leave a
     * recycled row showing the previous product's badge.
     */
    @CallSuper
    open fun bind(model: ProductModel) {
        showDiscountBadgeIfNeed(model, discountBadgeView)
    }

    private fun showDiscountBadgeIfNeed(model: ProductModel, discountBadgeView: TextView) {
        if (model.hasAnyDimension) {
            // Products with dimensions take the discount of their first dimension
            val dimension: Dimension? = model.dimensions?.firstOrNull()
            // A product with dimensions gets no badge when its first dimension is missing or not
            // discounted, even if the product itself is flagged as discounted.
            if (dimension != null && dimension.isDiscounted) {
                showDiscountView(dimension.discount.toInt(), discountBadgeView)
            } else {
                discountBadgeView.setVisible(false)
            }
            // Returning here keeps the product-level discount check from overriding the dimension
            // result.
            return
        }
        if (model.isDiscounted) {
            showDiscountView(model.discount.toInt(), discountBadgeView)
        } else {
            discountBadgeView.setVisible(false)
        }
    }

    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        discountBadgeView.setVisible(true)
        with(discountBadgeView) {
            text = context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
        }
    }
}
