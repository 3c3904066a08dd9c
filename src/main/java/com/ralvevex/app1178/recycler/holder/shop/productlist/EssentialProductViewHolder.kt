/*
 * Binds one product card in the list: name, wishlist icon, prices, out-of-stock label and picture,
 * and then the discount badge from the base class. Tapping the card opens product details for the
 * bound product id. Tapping the price view posts a WishButtonClickedEvent on the default EventBus.
 * Both listeners read the model field that bind sets. Before reading any product field, bind
 * passes the product to the cart manager's synchronizeProductWithCart.
 */
package com.ralvevex.app1178.recycler.holder.shop.productlist

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app1178.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app1178.model.shop.productdetails.product.productPicture
import com.ralvevex.app1178.recycler.util.getValidCurrency
import com.ralvevex.app1178.recycler.util.showListProductPrices
import com.ralvevex.app1178.util.preventMultipleClick
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.android.setVisible

import org.greenrobot.eventbus.EventBus

class EssentialProductViewHolder(itemView: View, menuController: MenuController) : BaseProductListViewHolder(itemView, menuController) {

    private val productName: TextView = itemView.findViewById(R.id.productNameTv)
    private val productPrice: TextView = itemView.findViewById(R.id.productPrice)
    private val startFromLabel: TextView = itemView.findViewById(R.id.startFromLabel)
    private val oldPrice: TextView = itemView.findViewById(R.id.oldPrice)
    private val outOfStock: TextView = itemView.findViewById(R.id.all_options)
    private val productPhoto: ImageView = itemView.findViewById(R.id.productPhotoBackgroundIv)
    /**
     * Both wishlist icons are loaded once per holder and reused on every bind.
     */
    private val wishPressedDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist_pressed)
    private var wishDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist)

    private lateinit var model: ProductModel

    init {
        with(itemView) {
            findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
            // The price view carries the wishlist icon, so it acts as the wish button
            findViewById<View>(R.id.productPrice).setOnClickListener { onWishListClicked(it) }
        }
    }

    @CallSuper
    override fun bind(model: ProductModel) {
        with(itemView) {
            // This runs before any field of the model is read, so whatever it updates on the model
            // shows up in the row.
            menuController.productCartManager.synchronizeProductWithCart(model)

            this@EssentialProductViewHolder.model = model
            productName.text = model.name

            val brandColor = menuController.brandColor

            // The pressed icon is tinted with the brand color on every bind, even when the plain
            // icon is the one chosen.
            wishPressedDrawable!!.colorizeDrawable(brandColor)
            val drawable = if (model.isWished) wishPressedDrawable else wishDrawable
            // The icon goes in the end slot of the price view, relative to layout direction, and
            // the other three slots are cleared.
            productPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                    null, drawable, null)

            val validCurrency = menuController.getValidCurrency()

            val isPricesHidden = menuController.appConfigStorage.getAppSettings().isPricesHidden
            // This layout has a start-from label, so all three price views go to the shared
            // helper, together with the hidden-prices flag and the currency from getValidCurrency.
            showListProductPrices(isPricesHidden, model as BaseProductModel, validCurrency,
                startFromLabel, productPrice, oldPrice)

            val isOutOfStock = model.isOutOfStock()

            outOfStock.setVisible(isOutOfStock)

            menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(model.productPicture(),
                    R.drawable.ic_blueberry_placeholder, productPhoto)

            // The base call comes last, so the discount badge is refreshed for this model after
            // everything else is set.
            super.bind(model)
        }
    }

    private fun onProductClicked() {
        val navigationController = menuController.navigationController

        navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(it: View) {
        // The clicked view goes to preventMultipleClick before the event is posted with the
        // currently bound model.
        preventMultipleClick(it)
        EventBus.getDefault().post(WishButtonClickedEvent(model))
    }
}
