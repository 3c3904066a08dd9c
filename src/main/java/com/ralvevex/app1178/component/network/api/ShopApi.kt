/*
 * Declares the shop endpoints as a Retrofit interface, and each method returns a Deferred that the
 * caller awaits. Calls that need no parsed payload return a raw ResponseBody.
 */
package com.ralvevex.app1178.component.network.api

import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.shop.ProductIdModel
import com.ralvevex.app1178.model.shop.ShopCategoryModel
import com.ralvevex.app1178.model.shop.coupon.CouponModel
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.model.shop.purchase.PurchaseResponse
import com.ralvevex.app1178.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ShopApi {

    @POST("v2/Purchase/Create")
    fun makePurchase(@Body body: PurchaseRequestModel): Deferred<PurchaseResponse>

    @GET("v2/Product/App/{id}")
    fun getProductInfo(@Path("id") productId: Int): Deferred<ProductModel>

    @DELETE("Purchase")
    fun deletePurchase(@Query("purchaseId") purchaseId: Int): Deferred<ResponseBody>

    /**
     * The parent id is a String, while the other ids in this interface are Int, so it is placed
     * into the path as given.
     */
    @GET("CategoryProduct/app/{parentId}")
    fun getShopCategories(@Path("parentId") parentCategoryId: String): Deferred<List<ShopCategoryModel>>

    /**
     * Each nullable query is dropped from the URL when null; the id parameter receives lastItemId.
     */
    @GET("v2/Product/App/ByCategory")
    fun getShopCategoryProducts(
        @Query("categoryId") categoryId: Int?,
        @Query("id") lastItemId: Int?
    ): Deferred<PaginationResponse<ProductModel>>

    @POST("Wish")
    fun addProductToWishlist(@Body productIdModel: ProductIdModel): Deferred<ResponseBody>

    @DELETE("Wish/{id}")
    fun deleteProductFromWishlist(@Path("id") productId: Int): Deferred<ResponseBody>

    /**
     * The coupon code goes in the query string, while the product id list is serialized as the
     * request body.
     */
    @POST("Coupon/shop")
    fun getCouponDiscount(
        @Query("couponCode") couponCode: String,
        @Body productIds: List<Int>
    ): Deferred<CouponModel>
}
