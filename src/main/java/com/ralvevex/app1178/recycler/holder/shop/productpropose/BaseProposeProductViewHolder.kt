/*
 * Binds a proposed product into a list row: it loads the product picture with a placeholder and
 * sets the name. It then passes the hide-prices setting, the currency and the three price text
 * views to showListProductPrices. Tapping the row opens product details for whichever product was
 * bound last. Subclasses that override bind must call super, because that call sets the product
 * the click listener reads.
 */
package com.ralvevex.app1178.recycler.holder.shop.productpropose

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app1178.model.shop.productdetails.additionalproduct.productPicture
import com.ralvevex.app1178.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app1178.recycler.util.getValidCurrency
import com.ralvevex.app1178.recycler.util.showListProductPrices

abstract class BaseProposeProductViewHolder(root: View,
                                            private val menuController: MenuController) : RecyclerView.ViewHolder(root) {
    /**
     * Set only in bind, so the holder must be bound before its row can be tapped, or reading this
     * property throws UninitializedPropertyAccessException.
     */
    private lateinit var additionalProduct: AdditionalProduct
    private val proposedIv = root.findViewById<ImageView>(R.id.proposedIv)
    private val propositionNameTv = root.findViewById<TextView>(R.id.propositionNameTv)
    private val startFromLabelTv = root.findViewById<TextView>(R.id.startFromLabelTv)
    private val propositionPriceTv = root.findViewById<TextView>(R.id.propositionPriceTv)
    private val propositionOldPriceTv = root.findViewById<TextView>(R.id.propositionOldPriceTv)

    private val imageDownloader = menuController.imageDownloader

    init {
        // The listener is registered once per holder and reads additionalProduct at click time, so
        // a rebound holder sends the tap to its newest product.
        root.setOnClickListener {
            menuController.navigationController.goProductDetails(additionalProduct.productId)
        }
    }

    @CallSuper
    open fun bind(model: AdditionalProduct) = with(itemView) {
        additionalProduct = model
        imageDownloader.downloadArtyGeekImage(proposedIv,
                model.productPicture(),
                R.drawable.image_placeholder)

        propositionNameTv.text = model.productName
        val currency = menuController.getValidCurrency()
        val isPricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        // The cast requires every AdditionalProduct passed here to also be a BaseProductModel, or
        // bind throws ClassCastException.
        showListProductPrices(
            isPricesHidden,
            model as BaseProductModel,
            currency,
            startFromLabelTv, propositionPriceTv, propositionOldPriceTv
        )
    }
}
