/*
 * Shows one discounted product row with its name and the amount saved, formatted with the given
 * currency.
 */
package com.ralvevex.app1178.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.settings.Currency
import com.ralvevex.app1178.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app1178.util.formatDiscountedPrice
import com.ralvevex.app1178.util.extension.android.view

class ItemDiscountedProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val discountedProductNameTv: TextView by view(R.id.discounted_product_name_tv)
    private val discountedValueTv: TextView by view(R.id.discounted_value_tv)

    fun bind(productModel: DiscountedProductModel, currency: Currency) {
        discountedProductNameTv.text = productModel.name
        // The saving is oldPrice minus newPrice, so an old price of 12 and a new price of 9 shows
        // 3. The saving is not checked for being positive before formatting.
        discountedValueTv.text = formatDiscountedPrice(currency, productModel.oldPrice - productModel.newPrice)
    }
}
