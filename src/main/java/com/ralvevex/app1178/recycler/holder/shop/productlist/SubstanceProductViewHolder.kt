/*
 * Binds one product card in the alternative list layout. It fills in the name, a like button whose
 * image reflects the wish state, prices, the out-of-stock label, a rounded picture and the base
 * class's discount badge. Views are looked up with findViewById on each bind instead of being kept
 * in fields. Tapping the card opens product details for the bound id. Tapping the like button
 * posts a WishButtonClickedEvent, and both actions use the model field that bind sets.
 */
package com.ralvevex.app1178.recycler.holder.shop.productlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView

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
import com.ralvevex.app1178.util.extension.android.setVisible
import com.makeramen.roundedimageview.RoundedImageView

import org.greenrobot.eventbus.EventBus

class SubstanceProductViewHolder(itemView: View, menuController: MenuController) : BaseProductListViewHolder(itemView, menuController) {

    companion object {
        private const val LIKED_DRAWABLE = R.drawable.ic_wishlist_substance_pressed
        private const val UNLIKED_DRAWABLE = R.drawable.ic_wishlist_substance
    }

    private lateinit var model: ProductModel

    init {
        with(itemView) {
            findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
            findViewById<View>(R.id.likeButton).setOnClickListener { onWishListClicked(it) }
        }
    }

    override fun bind(model: ProductModel) {
        with (itemView) {
            this@SubstanceProductViewHolder.model = model

            findViewById<TextView>(R.id.productName).text = model.name

            // The like button's image is swapped on each bind, so a recycled row always matches
            // the new product's wish state.
            val drawableRes = if (model.isWished) LIKED_DRAWABLE else UNLIKED_DRAWABLE
            findViewById<ImageView>(R.id.likeButton).setImageResource(drawableRes)

            val validCurrency = menuController.getValidCurrency()

            val isPricesHidden = menuController.appConfigStorage.getAppSettings().isPricesHidden
            // This layout has no start-from label, so null is passed in its place.
            showListProductPrices(isPricesHidden, model as BaseProductModel, validCurrency,
                null,
                findViewById<TextView>(R.id.productPrice),
                findViewById<TextView>(R.id.oldPrice))

            findViewById<TextView>(R.id.outOfStock).setVisible(model.isOutOfStock())

            menuController.imageDownloader.downloadArtyGeekImage(findViewById<RoundedImageView>(R.id.productPhoto), model.productPicture(), R.drawable.ic_substance_placeholder)

            // The badge background takes the brand color before super.bind decides whether the
            // badge is visible and sets its text.
            findViewById<TextView>(R.id.discountBadgeView).setBackgroundColor(menuController.brandColor)

            // This override is not marked CallSuper and skips the cart synchronization step; the
            // base call still has to come here for the badge to update.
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
