/*
 * Collects checkout choices into one privately held PurchaseRequestModel. Each setter overwrites
 * one field and returns the builder, so calls chain in any order. build returns copy() of the
 * model rather than the model itself.
 */
package com.ralvevex.app1178.model.shop.purchase

import com.ralvevex.app1178.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app1178.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

class PurchaseRequestBuilder {

    private val requestModel = PurchaseRequestModel()

    fun setProducts(products: List<ProductModel>) = apply {
        // Each cart entry becomes one PurchaseProduct with its id, its picked dimension id (null
        // without one) and quantityInCart; only pickedComponents are sent, not every component.
        requestModel.products = products.mapTo(ArrayList()) { product ->
            PurchaseProduct(product.id, product.pickedDimension?.id, product.quantityInCart,
                    components = product.pickedComponents.map {
                        PurchaseProduct(it.id, quantity = it.totalQuantity(), freeQuantity = it.selectedFreeCount)
                    })
        }
    }

    fun setDelivery(delivery: PurchaseDelivery) = apply { requestModel.delivery = delivery }

    fun setComment(comment: String) = apply { requestModel.comment = comment }

    /**
     * An empty code is stored as null, as if none were given; a code made only of spaces is kept.
     */
    fun setCouponCode(couponCode: String?) = apply { requestModel.couponCode = couponCode?.takeIf { it.isNotEmpty() } }

    fun setCreateAsNewClient(createAsNewClient: Boolean) = apply { requestModel.createAsNewClient = createAsNewClient }

    fun setPaymentType(paymentType: Int) = apply { requestModel.paymentType = paymentType }

    fun setPaymentProvider(paymentProvider: Int) = apply { requestModel.paymentProvider = paymentProvider }

    fun build(): PurchaseRequestModel = requestModel.copy()
}
