package com.ralvevex.app1178.model.tool

import android.view.Menu
import android.view.View
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.shop.productdetails.component.Component
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.view.NotificationBadgeView

/**
 * The cart in memory, one entry per product, dimension and component picks. MenuPresenter stores
 * it through ProductCartRealmRepository and restores it on start.
 */
class ProductCartManager {

    private val products = mutableListOf<ProductModel>()

    /**
     * The live list: screens holding it see later changes.
     */
    fun cart(): List<ProductModel> = products

    fun setCart(cart: List<ProductModel>?) {
        products.clear()
        cart?.let { products.addAll(it) }
    }

    fun clear() {
        products.clear()
    }

    /**
     * Adds one unit: to the entry with the same dimension and component picks, or as a new entry.
     * The given product's own count of units in the cart grows by one.
     */
    fun addProduct(product: ProductModel) {
        val entry = products.firstOrNull { isSameEntry(it, product) }
        if (entry != null) {
            entry.quantityInCart++
        } else {
            products.add(product.copy(quantityInCart = 1,
                    pickedDimension = product.pickedDimension?.copy(quantityInCart = 1),
                    pickedComponents = product.pickedComponents.map { it.copy() }))
        }
        product.quantityInCart++
    }

    fun incrementProductQuantity(product: ProductModel) {
        product.quantityInCart++
    }

    /**
     * The entry leaves the cart when its last unit is taken away.
     */
    fun decrementProductQuantity(product: ProductModel) {
        product.quantityInCart--
        if (product.quantityInCart <= 0) {
            removeProduct(product)
        }
    }

    fun removeProduct(product: ProductModel) {
        products.removeAll { it === product }
    }

    fun removeComponent(product: ProductModel, component: Component) {
        product.pickedComponents = product.pickedComponents.filterNot { it.id == component.id }
    }

    /**
     * Sets on a product from the server how many of it, and of each of its dimensions, the cart
     * holds, so stock checks count them.
     */
    fun synchronizeProductWithCart(product: ProductModel) {
        val entries = products.filter { it.id == product.id }
        product.quantityInCart = entries.sumOf { it.quantityInCart }
        product.dimensions.forEach { dimension ->
            dimension.quantityInCart = entries.filter { it.pickedDimension?.id == dimension.id }.sumOf { it.quantityInCart }
        }
    }

    /**
     * Shows the number of cart units on the cart item's badge (a NotificationBadgeView in its
     * action view); a tap on the item runs onClickListener, then opens the cart.
     */
    @JvmOverloads
    fun updateCounter(menu: Menu, menuController: MenuController, onClickListener: View.OnClickListener? = null) {
        val cartItem = menu.findItem(R.id.menu_item_cart) ?: return
        val openCart = { view: View? ->
            onClickListener?.onClick(view)
            menuController.navigationController.goMyCart()
        }
        val actionView = cartItem.actionView
        if (actionView == null) {
            cartItem.setOnMenuItemClickListener { openCart(null); true }
            return
        }
        actionView.setOnClickListener { openCart(it) }
        actionView.findViewById<NotificationBadgeView>(R.id.notification_badge_view)?.run {
            val count = products.sumOf { it.quantityInCart }
            visibility = if (count > 0) View.VISIBLE else View.GONE
            setNotificationCount(count)
            setBadgeColor(menuController.brandColor)
        }
    }

    private fun isSameEntry(entry: ProductModel, product: ProductModel): Boolean =
            entry.id == product.id
                    && entry.pickedDimension?.id == product.pickedDimension?.id
                    && entry.pickedComponents.map { Triple(it.id, it.selectedFreeCount, it.selectedNotFreeCount) } ==
                    product.pickedComponents.map { Triple(it.id, it.selectedFreeCount, it.selectedNotFreeCount) }
}
