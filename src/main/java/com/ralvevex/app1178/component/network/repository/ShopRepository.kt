/*
 * Each method forwards one shop endpoint call through runAsync, or through runWithoutResultAsync
 * for calls that return no body. It passes along the caller's coroutine context, success and
 * failure callbacks, and the shared tokenErrorHandler. The repository keeps no state beyond its
 * two injected collaborators. Every method is a single delegation, so callers receive results only
 * through the callbacks.
 */
package com.ralvevex.app1178.component.network.repository

import com.ralvevex.app1178.component.network.TokenErrorHandler
import com.ralvevex.app1178.component.network.api.ShopApi
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.shop.ProductIdModel
import com.ralvevex.app1178.model.shop.ShopCategoryModel
import com.ralvevex.app1178.model.shop.coupon.CouponModel
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.model.shop.purchase.PurchaseResponse
import com.ralvevex.app1178.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app1178.util.extension.runAsync
import com.ralvevex.app1178.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class ShopRepository(
        private val shopApi: ShopApi,
        private val tokenErrorHandler: TokenErrorHandler) {

    fun getShopCategories(parentId: Int?, coroutineContext: CoroutineContext, onSuccess: (List<ShopCategoryModel>) -> Unit, onFailed: (Int?, String?) -> Unit) {
        // A null parentId is sent as an empty string, not omitted, so the API always receives a
        // string argument.
        shopApi.getShopCategories(parentId?.toString() ?: "").runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
    /**
     * lastItemId is passed through unchanged, including null, and the result arrives as a
     * PaginationResponse of products.
     */
    fun getShopCategoryProducts(categoryId: Int, lastItemId: Int?, coroutineContext: CoroutineContext, onSuccess: (PaginationResponse<ProductModel>) -> Unit, onFailed: (Int?, String?) -> Unit) {
        shopApi.getShopCategoryProducts(categoryId, lastItemId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
    fun getProductInfo(productId: Int, coroutineContext: CoroutineContext, onSuccess: (ProductModel) -> Unit, onFailed: (Int?, String?) -> Unit) {
        shopApi.getProductInfo(productId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
    /**
     * Wishlist changes use runWithoutResultAsync, so onSuccess takes no argument and only confirms
     * completion.
     */
    fun addProductToWishlist(model: ProductIdModel, coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        shopApi.addProductToWishlist(model).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
    fun deleteProductFromWishlist(productId: Int, coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        shopApi.deleteProductFromWishlist(productId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The coupon code and the full productIds list go in a single request, and the discount comes
     * back as one CouponModel.
     */
    fun getCouponDiscount(couponCode: String, productIds: List<Int>, coroutineContext: CoroutineContext, onSuccess: (CouponModel) -> Unit, onFailed: (Int?, String?) -> Unit) {
        shopApi.getCouponDiscount(couponCode, productIds).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
    fun makePurchase(requestModel: PurchaseRequestModel, coroutineContext: CoroutineContext, onSuccess: (PurchaseResponse) -> Unit, onFailed: (Int?, String?) -> Unit) {
        shopApi.makePurchase(requestModel).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
    /**
     * Deletion uses the no-result variant, matching the wishlist calls.
     */
    fun deletePurchase(purchaseId: Int, coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        shopApi.deletePurchase(purchaseId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
