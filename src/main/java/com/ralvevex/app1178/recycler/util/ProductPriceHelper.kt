/*
 * Fills a price TextView, and optionally a struck-through old-price view and a "start from" label,
 * for a product in a list or on a details screen. Both entry points pick what to price (a
 * dimension or the product itself) and pass it to updatePrice or updateDiscountPrice, which format
 * it in the chosen currency. The details path first resolves that currency through
 * getValidCurrency, so the currency it prices in is one from the configured list.
 */
package com.ralvevex.app1178.recycler.util

import android.graphics.Paint
import android.widget.TextView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.Priceable
import com.ralvevex.app1178.model.settings.Currency
import com.ralvevex.app1178.model.shop.Discountable
import com.ralvevex.app1178.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app1178.model.shop.productdetails.baseproductmodel.isDimensionPriceSame
import com.ralvevex.app1178.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app1178.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.util.formatPrice
import com.ralvevex.app1178.util.extension.android.setVisible

/**
 * The label starts hidden and is shown only for a model that has dimensions whose prices differ in
 * this currency. A picked dimension wins over the first listed one. If neither exists, the
 * lowest-priced dimension is shown as a plain price with no discount handling.
 */
fun showListProductPrices(isPriceHidden: Boolean, model: BaseProductModel, currency: Currency, startFromLabel: TextView?, priceView: TextView, oldPriceView: TextView?) {
    val isPriceWithDimensionsSame: Boolean = model.isDimensionPriceSame(currency.id)
    startFromLabel?.setVisible(false)
    if (isPriceHidden) {
        priceView.setVisible(false)
    } else if (model.hasAnyDimension) {
        if (startFromLabel != null && !isPriceWithDimensionsSame) {
            startFromLabel.setVisible(true)
        }
        var focusedDimension = model.pickedDimension
        if (focusedDimension == null) {
            focusedDimension = model.dimensions?.first()
        }
        if (focusedDimension != null) {
            if (focusedDimension.isDiscount) {
                updateDiscountPrice(oldPriceView, priceView, currency, focusedDimension, focusedDimension)
            } else {
                updatePrice(oldPriceView, priceView, currency, focusedDimension)
            }
        } else {
            val dimension = model.lowestPriceDimension(currency.id)
            priceView.setText(formatPrice(currency, dimension!!.price(currency.id)))
        }
    } else {
        if (model.isDiscount) {
            if (isPriceWithDimensionsSame) {
                startFromLabel?.setVisible(false)
            }
            updateDiscountPrice(oldPriceView, priceView, currency, model, model)
        } else {
            updatePrice(oldPriceView, priceView, currency, model)
        }
    }
}

/**
 * A dimension is priced only when one is passed and the model has dimensions. Otherwise the
 * product's own price and discount are used. Unlike the list variant, no "start from" label is
 * touched.
 */
fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController, dimension: Dimension?, priceView: TextView, oldPriceView: TextView?) {
    val currency = menuController.getValidCurrency()
    if (isPriceHidden) {
        priceView.setVisible(false)
    } else if (model.hasAnyDimension && dimension != null) {
        if (dimension.isDiscount) {
            updateDiscountPrice(oldPriceView, priceView, currency, dimension, dimension)
        } else {
            updatePrice(oldPriceView, priceView, currency, dimension)
        }
    } else {
        if (model.isDiscount) {
            updateDiscountPrice(oldPriceView, priceView, currency, model, model)
        } else {
            updatePrice(oldPriceView, priceView, currency, model)
        }
    }
}

/**
 * Passes no dimension, so the product-level price is always shown.
 */
fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController, priceView: TextView, oldPriceView: TextView) {
    initPriceProductDetails(isPriceHidden, model, menuController, null, priceView, oldPriceView)
}

/**
 * Keeps the controller's currency if any available currency has the same id, and otherwise falls
 * back to the first available one. For example, a current id of 3 with available ids [1, 2] gives
 * the currency with id 1, while available ids [2, 3] return the current currency.
 */
fun MenuController.getValidCurrency(): Currency {
    val currency = currency
    val availableCurrencies = appConfigStorage.availableCurrencies
    var isCurrencyWrong = true
    if (!availableCurrencies.isNullOrEmpty()) {
        for (localCurrency in availableCurrencies!!.filter { currency.id == it.id }) {
            isCurrencyWrong = false
        }
    }
    return if (isCurrencyWrong) {
        availableCurrencies?.first()!!
    } else {
        currency
    }
}

// Helper functions
private fun updatePrice(oldPriceView: TextView?, priceView: TextView, currency: Currency, priceable: Priceable) {
    // A plain price hides any old-price view left visible from an earlier discounted bind of the
    // same view.
    oldPriceView?.setVisible(false)
    priceView.setText(formatPrice(currency, priceable.price(currency.id)))
}

private fun updateDiscountPrice(oldPriceView: TextView?, priceView: TextView, currency: Currency, priceable: Priceable, discountable: Discountable) {
    if (oldPriceView != null) {
        oldPriceView.setVisible(true)
        // The OR keeps the view's existing paint flags and only adds the strike-through.
        oldPriceView.setPaintFlags(oldPriceView.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        oldPriceView.setText(formatPrice(currency, priceable.price(currency.id)))
    }
    // Every call in this file passes one object as both priceable and discountable, so the old and
    // new prices come from the same item.
    priceView.setText(formatPrice(currency, discountable.discountedPrice(currency.id)))
}
