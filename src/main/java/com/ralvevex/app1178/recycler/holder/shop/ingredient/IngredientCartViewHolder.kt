/*
 * Binds one component line of a cart: its name, its picture with a default product image as
 * placeholder, and a price line. When a removal event builder is supplied, the remove button posts
 * that builder's event on the default EventBus, filled with the currently bound component.
 */
package com.ralvevex.app1178.recycler.holder.shop.ingredient

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app1178.model.shop.productdetails.component.Component
import com.ralvevex.app1178.model.shop.productdetails.component.productPicture
import com.ralvevex.app1178.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.formatPrice

import org.greenrobot.eventbus.EventBus

class IngredientCartViewHolder(
    root: View,
    private val menuController: MenuController,
    cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder?
) : RecyclerView.ViewHolder(root) {

    private val photoView: ImageView by view(R.id.subproduct_photo)
    private val titleView: TextView by view(R.id.subproduct_title)
    private val priceView: TextView by view(R.id.subproduct_price)

    private lateinit var component: Component

    init {
        // Every click shares the same builder and sets the component again before building. The
        // listener also relies on bind having set the lateinit component first. Without a builder
        // the remove button gets no listener.
        cartSubProductRemovedBuilder?.let { builder ->
            root.findViewById<View>(R.id.remove_from_cart_button).setOnClickListener {
                builder.setSubProduct(component)
                EventBus.getDefault().post(builder.build())
            }
        }
    }

    fun bind(model: Component) {
        this.component = model

        titleView.text = model.productName
        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.productPicture(), R.drawable.product_default)

        with (menuController) {
            val currency = this.currency

            // The price is hidden when the settings hide prices or no currency is known. Otherwise
            // its text combines the formatted price and the component's total quantity. Visibility
            // is set on both branches so a recycled row never keeps the previous row's state.
            if (appConfigStorage.getAppSettings().isPricesHidden || currency == null) {
                priceView.setVisible(false)
            } else {
                priceView.text = priceView.context.getString(R.string.SUB_PRODUCT_PRICE,
                    formatPrice(currency, model), model.totalQuantity())
                priceView.setVisible(true)
            }
        }
    }
}
