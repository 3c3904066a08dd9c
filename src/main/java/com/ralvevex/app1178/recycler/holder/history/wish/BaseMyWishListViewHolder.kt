/*
 * Binds a wished product row with its image, title and lowest price, and opens product details
 * when the container is tapped. The click listener set in init reads wishModel, which only
 * initContent assigns, so bind must run before any tap. A tap on an unbound holder would throw on
 * the uninitialized lateinit. Subclasses extend initContent and use the protected wishModel in
 * their own listeners.
 */
package com.ralvevex.app1178.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.history.WishModel
import com.ralvevex.app1178.model.shop.productdetails.product.productPicture

open class BaseMyWishListViewHolder constructor(root: View, private val menuController: MenuController) :
        RecyclerView.ViewHolder(root) {

    protected lateinit var wishModel: WishModel

    /**
     * The cast with !! fails at construction if the layout lacks this view or the view has another
     * type.
     */
    private val imageView = (root.findViewById(R.id.product_image) as? ImageView)!!

    private val titleView = (root.findViewById(R.id.product_title) as? TextView)!!

    private val priceView = (root.findViewById(R.id.product_price) as? TextView)!!

    init {
        val productContainer = root.findViewById<ConstraintLayout>(R.id.product_container)
        productContainer.setOnClickListener { menuController.navigationController.goProductDetails(wishModel.productId) }
    }

    fun bind(model: WishModel) {
        initContent(model)
    }

    @CallSuper
    protected open fun initContent(model: WishModel) {
        wishModel = model
        menuController.imageDownloader.downloadArtyGeekImage(
                imageView,
                model.productPicture(),
                R.drawable.product_default)
        titleView.text = model.name

        initPriceView(model)
    }

    // Shows the lowest price unless prices are hidden or no currency/prices are available
    private fun initPriceView(model: WishModel) {
        val currency = menuController.currency
        val priceVisible = !menuController.appConfigStorage.appSettings.isPricesHidden
                && currency != null && model.prices.isNotEmpty()
        // When the price is hidden, the text is cleared so a recycled row shows no old price.
        if (priceVisible) {
            // With prices 30 and 12, the text is 12 followed directly by the currency code, with
            // no space between. The !! holds because priceVisible already checked that the list is
            // non-empty.
            val minPrice = model.prices.minBy { it.value }!!.value
            priceView.text = minPrice.toString() + currency!!.code
        } else {
            priceView.text = ""
        }
    }
}
