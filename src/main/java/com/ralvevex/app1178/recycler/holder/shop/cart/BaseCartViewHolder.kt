/*
 * Fills one cart row from a ProductModel and turns the row's controls into cart changes. bind
 * stores the product and lets the subclass run onViewBind. It then sets the picture or its
 * placeholder, the quantity picker, the title, the prices and the list of picked components.
 * Picker changes and removals go through the menu controller's ProductCartManager and then call
 * onUpdateListener. Taps on the photo or title open the product's details. bind must run before
 * any tap, since product is lateinit.
 */
package com.ralvevex.app1178.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.model.shop.productdetails.product.availableQuantity
import com.ralvevex.app1178.model.shop.productdetails.product.productPicture
import com.ralvevex.app1178.model.tool.ProductCartManager
import com.ralvevex.app1178.recycler.adapter.shop.cart.CartSubProductAdapter
import com.ralvevex.app1178.recycler.util.showListProductPrices
import com.ralvevex.app1178.recycler.util.getValidCurrency
import com.ralvevex.app1178.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.view.PositiveNumberPicker

abstract class BaseCartViewHolder(val root: View,
                                  protected val menuController: MenuController,
                                  private val onUpdateListener: (() -> Unit)) : RecyclerView.ViewHolder(root) {

    /**
     * Set at the start of each bind. Every listener reads this property when it fires, so a
     * recycled holder acts on the product it shows now.
     */
    protected lateinit var product: ProductModel
    private val productPhotoView =  root.findViewById<ImageView>(R.id.cart_product_photo)
    private val titleView = root.findViewById<TextView>(R.id.cart_product_title)
    private val priceView = root.findViewById<TextView>(R.id.cart_product_price)
    private val oldPriceView = root.findViewById<TextView>(R.id.cart_product_old_price)
    private val subProductsRecycler = root.findViewById<RecyclerView>(R.id.sub_products_recycler)
    private val cartIngredientsTitle = root.findViewById<TextView>(R.id.cart_ingredients_title)
    private val placeholder = root.findViewById<View>(R.id.placeholder)
    protected val counterHorizontalView: PositiveNumberPicker = root.findViewById(R.id.counter_view)

    /**
     * Read once when the holder is built and used for removal, while the counter callback fetches
     * the manager from menuController on each change.
     */
    private var productCartManager: ProductCartManager = menuController.productCartManager

    init {
        // Listeners are attached once here, before any product is bound; onProductClicked reads
        // product only when tapped.
        initClickListener()
    }

    /**
     * Runs right after product is assigned and before the shared views are filled, so a subclass
     * can reset its own views for the new product.
     */
    protected abstract fun onViewBind()

    fun bind(model: ProductModel) {
        product = model
        onViewBind()

        productPicture(model).takeIfNotNullNorEmpty()
        menuController.imageDownloader.downloadArtyGeekImage(productPhotoView, productPicture(model))
        // The placeholder is visible when the picture is null or empty, and hidden otherwise.
        placeholder.setVisible(productPicture(model).isNullOrEmpty())
        with(counterHorizontalView) {
            // The picker is capped at the stock left, and overflowMessage is the text it is given
            // for going past that cap.
            maxNumber = availableQuantity(model)
            overflowMessage = context.getString(R.string.PRODUCT_IS_OUT_OF_STOCK)
            // A diff of -1 or 1 changes the cart quantity by one; any other value leaves the cart
            // alone, but onUpdateListener is still called.
            onCounterChange = { diff ->
                val productCartManager = menuController.productCartManager
                when (diff) {
                    DECREMENTED -> productCartManager.decrementProductQuantity(product)
                    INCREMENTED -> productCartManager.incrementProductQuantity(product)
                }
                onUpdateListener()
            }
            // Shows the quantity this product already has in the cart.
            counter = model.quantityInCart
        }
        titleView.text = model.name
        setupProductPrice()
        fillSubProductsList()
    }

    private fun initClickListener() {
        productPhotoView.setOnClickListener { onProductClicked() }
        titleView.setOnClickListener { onProductClicked() }
    }

    private fun fillSubProductsList() {
        val subProducts = product.pickedComponents
        val needToShowSubProducts = subProducts.isNotEmpty()
        subProductsRecycler.setVisible(needToShowSubProducts)
        cartIngredientsTitle.setVisible(needToShowSubProducts)

        if (needToShowSubProducts) {
            subProductsRecycler.apply {
                // A new layout manager and adapter are made on each bind that has components.
                layoutManager = LinearLayoutManager(context)
                // The event builder is handed over with this product already set.
                adapter = CartSubProductAdapter(subProducts, menuController, CartComponentRemovedEvent.Builder()
                    .setProduct(product))
                // The holder is reused across binds, so without this check each bind would stack
                // one more divider decoration.
                if (itemDecorationCount == 0) {
                    addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                }
            }
        }
    }

    private fun setupProductPrice() {
        showListProductPrices(false, product,
                menuController.getValidCurrency(), null,
                priceView, oldPriceView)
    }

    private fun onProductClicked() {
        // Uses the product from the latest bind; a tap before the first bind would read the
        // uninitialized lateinit property.
        menuController.navigationController.goProductDetails(product.id)
    }

    /**
     * Shared remove action that subclasses wire to their own controls; it removes the whole
     * product, then notifies the list owner.
     */
    protected fun onRemoveFromCartClicked() {
        productCartManager.removeProduct(product)
        onUpdateListener()
    }

    companion object {
        private const val DECREMENTED = -1
        private const val INCREMENTED = 1
    }

}
