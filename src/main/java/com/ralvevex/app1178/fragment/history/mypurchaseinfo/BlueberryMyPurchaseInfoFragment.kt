/*
 * Styles the shared purchase-detail screen in blueberry form for BaseMyPurchaseInfoFragment. It
 * supplies the layout, divider, toolbar setup, order id and date strings, and shipping and
 * discount labels that place the formatted price inside a labelled string. After the base content
 * is filled, it adds one summary line that combines the item count and the total price. Instances
 * come from newInstance.
 */
package com.ralvevex.app1178.fragment.history.mypurchaseinfo

import android.view.View
import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.settings.Currency
import com.ralvevex.app1178.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app1178.util.formatPrice
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.extension.android.view

class BlueberryMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    companion object {
        fun newInstance(purchaseId: Int): BlueberryMyPurchaseInfoFragment {
            return BlueberryMyPurchaseInfoFragment().apply {
                // The bundle is built by the base fragment's helper, so this factory and the base
                // share one argument layout, and Android keeps fragment arguments when the
                // fragment is recreated.
                arguments = BaseMyPurchaseInfoFragment.getArgumentsBundle(purchaseId)
            }
        }
    }

    private val statusBar by view<View>(R.id.status_bar_min_18)
    private val purchaseTotalInfo by view<TextView>(R.id.purchase_total_info)

    override fun getLayoutId(): Int = R.layout.fragment_my_purchase_info_blueberry

    override fun getDrawableDividerId(): Int = R.drawable.recycler_profile_line_divider_blueberry

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun getOrderIdStringRes(): Int = R.string.ORDER_ID_WITH_NUMBER

    override fun getOrderDateStringRes(): Int = R.string.ORDER_DATE_WITH_TEXT

    /**
     * The shipment price is embedded in SHIPPING_WITH_TEXT; the substance variant returns the bare
     * formatted price instead.
     */
    override fun getShipmentPrice(model: PurchaseModel, currency: Currency): String {
        val priceFormat = formatPrice(currency, model.shipmentPrice)
        return getString(R.string.SHIPPING_WITH_TEXT, priceFormat)
    }

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency): String {
        val priceFormat = formatPrice(currency, model.discount)
        return getString(R.string.DISCOUNT_WITH_TEXT, priceFormat)
    }

    override fun setToolbarTitle(title: String?) {
        // A null title is passed straight to the toolbar here, while the substance variant skips
        // null.
        toolbar.run { setTitle(title) }
    }

    override fun initContent(model: PurchaseModel) {
        // The base content is filled first, then the summary line is added on top of it.
        super.initContent(model)
        val itemCount = model.products.size
        // getQuantityString chooses the plural form for itemCount and also formats itemCount into
        // it, so 1 product and 3 products can get different wording.
        val itemQuantity = resources.getQuantityString(R.plurals.QUANTITY_ITEM, itemCount, itemCount)
        // The total uses the purchase's own currency, not the currency argument passed to the
        // shipping and discount helpers.
        purchaseTotalInfo.text = getString(R.string.TOTAL_PURCHASE_INFO, itemQuantity, formatPrice(model.currency, model.price))
    }

}
