/*
 * Styles the shared purchase-detail screen in substance form for BaseMyPurchaseInfoFragment. It
 * supplies its own layout, divider, toolbar setup and shorter id and date strings. Shipping and
 * discount are returned as bare formatted prices, with no labelled wrapper string. After the base
 * content is filled, it writes the product count and the total price into two separate views.
 * Instances come from newInstance.
 */
package com.ralvevex.app1178.fragment.history.mypurchaseinfo

import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.settings.Currency
import com.ralvevex.app1178.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app1178.util.formatPrice
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

class SubstanceMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    companion object {
        fun newInstance(purchaseId: Int): SubstanceMyPurchaseInfoFragment {
            return SubstanceMyPurchaseInfoFragment().apply {
                // Arguments come from the base helper, so every variant packs the purchase id in
                // the same way.
                arguments = BaseMyPurchaseInfoFragment.getArgumentsBundle(purchaseId)
            }
        }
    }

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val productsCount by view<TextView>(R.id.products_count)
    private val purchasePrice by view<TextView>(R.id.purchase_price)

    override fun getLayoutId(): Int = R.layout.fragment_my_purchase_info_substance

    override fun getDrawableDividerId(): Int = R.drawable.recycler_profile_line_divider_substance

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun getOrderIdStringRes(): Int = R.string.ID_WITH_NUMBER

    override fun getOrderDateStringRes(): Int = R.string.DATE_WITH_TEXT

    override fun getShipmentPrice(model: PurchaseModel, currency: Currency): String {
        // This returns only the formatted amount, without a label, unlike the blueberry variant.
        return formatPrice(currency, model.shipmentPrice)
    }

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency): String {
        return formatPrice(currency, model.discount)
    }

    override fun setToolbarTitle(title: String?) {
        // A null title is ignored, so the substance toolbar keeps whatever title it already shows.
        if (title != null) {
            substanceToolbar.setTitle(title)
        }
    }

    override fun initContent(model: PurchaseModel) {
        // The base initialisation runs first, and then the count and price views are set.
        super.initContent(model)
        val itemCount = model.products.size
        // The plural form is chosen for itemCount, and itemCount is also the format argument, so
        // an empty purchase still shows a count of 0.
        productsCount.text = resources.getQuantityString(R.plurals.QUANTITY_ITEM, itemCount, itemCount)
        // The price is formatted with the purchase's own currency, not the currency passed to the
        // shipping and discount helpers.
        purchasePrice.text = formatPrice(model.currency, model.price)
    }

}
