/*
 * Binds one sub-component row of a product: its name, picture, price or FREE marking, and a
 * quantity picker. Each picker step is routed through getSelectedQuantity and setSelectedQuantity.
 * These choose the free or paid selection counter from the product's free-component allowance and
 * the component's free status. Every step then posts an UpdateFreeCounterEvent.
 */
package com.ralvevex.app1178.recycler.holder.shop

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app1178.model.shop.productdetails.component.Component
import com.ralvevex.app1178.model.shop.productdetails.component.freeStatus
import com.ralvevex.app1178.model.shop.productdetails.component.isFree
import com.ralvevex.app1178.model.shop.productdetails.component.productPicture
import com.ralvevex.app1178.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.util.formatPrice
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.view.PositiveNumberPicker

import org.greenrobot.eventbus.EventBus

class SubProductViewHolder(root: View, private val product: ProductModel, private val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    /**
     * This is set at the start of bind, and the quantity helpers read it, so they need a prior
     * bind.
     */
    private lateinit var subProduct: Component
    private val subProductFreeColor = ContextCompat.getColor(root.context, R.color.color_subproduct_free)
    private val subProductPriceColor = ContextCompat.getColor(root.context, R.color.text_dark_blue_grey)

    private val photoView: ImageView = root.findViewById(R.id.subproduct_photo)
    private val titleView: TextView = root.findViewById(R.id.subproduct_title)
    private val priceView: TextView = root.findViewById(R.id.subproduct_price)
    private val quantityView: PositiveNumberPicker = root.findViewById(R.id.quantity_picker)
    /**
     * This view may be absent from the layout. When it exists, it shows the FREE state next to the
     * normal price; when absent, the price text itself turns into a coloured FREE.
     */
    private val freeLabel: View? = root.findViewById(R.id.freeLabel)
    /**
     * This currency is captured when the holder is built. isUpdateFreeCounter and
     * setSelectedQuantity use it, while bind and getSelectedQuantity read the controller's current
     * value.
     */
    private var currency = menuController.currency

    fun bind(model: Component) {
        subProduct = model
        titleView.text = model.productName
        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.productPicture())

        val currency = menuController.currency
        val isPricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        // Without a currency, returns before the quantity picker's limit, listener and counter are set.
        if (isPricesHidden || currency == null) {
            priceView.setVisible(false)
            if (currency == null) return
        } else {
            val freeStatus = model.freeStatus(currency.id)
            if (freeLabel != null) {
                freeLabel.setVisible(freeStatus)
                priceView.text = formatPrice(currency, model)
            } else {
                val color = if (freeStatus) subProductFreeColor else subProductPriceColor
                val price = if (freeStatus) priceView.context.getString(R.string.FREE) else formatPrice(currency, model)
                priceView.setTextColor(color)
                priceView.text = price
            }
        }

        // A null componentQuantity leaves maxNumber at whatever value it already held.
        model.componentQuantity?.let { quantity ->
            quantityView.maxNumber = quantity.toInt()
        }
        // The new count is the current free or paid selection plus diff, floored at zero; for
        // example, a current count of 0 with diff -1 gives 0.
        quantityView.onCounterChange = { diff ->
            val currentComponentQuantity = getSelectedQuantity() + diff
            val newCounter = if (currentComponentQuantity < 0) 0 else currentComponentQuantity
            setSelectedQuantity(newCounter, diff)
            EventBus.getDefault().post(UpdateFreeCounterEvent())
        }
        quantityView.counter = model.totalQuantity()
    }

    /**
     * Holds when the product allows free components, this component's total is below that
     * allowance, and it is free in the captured currency. For example, an allowance of 3 qualifies
     * at a total of 2 but not at 3.
     */
    private fun isUpdateFreeCounter(): Boolean {
        val numberOfFreeComponents = product.numberOfFreeComponents
        return numberOfFreeComponents > 0 &&
                subProduct.totalQuantity() < numberOfFreeComponents &&
                subProduct.isFree(currency.id)
    }

    private fun getSelectedQuantity(): Int {
        return if (product.numberOfFreeComponents > 0
                && subProduct.isFree(menuController.currency.id))
            subProduct.selectedFreeCount
        else
            subProduct.selectedNotFreeCount
    }

    /**
     * Only a diff of -1 or 1 changes anything. On 1, the computed count is used only on the free
     * branch; the paid count just increments. On -1, the picker's counter is compared with the
     * free allowance.
     */
    private fun setSelectedQuantity(currentComponentQuantity: Int, difference: Int) {
        when (difference) {
            -1 -> {
                if (quantityView.counter < product.numberOfFreeComponents
                        && subProduct.isFree(currency.id)) {
                    subProduct.selectedFreeCount--
                } else {
                    subProduct.selectedNotFreeCount--
                }
            }
            1 -> {
                if (isUpdateFreeCounter()) {
                    subProduct.selectedFreeCount = currentComponentQuantity
                } else {
                    subProduct.selectedNotFreeCount++
                }
            }
        }
    }
}
