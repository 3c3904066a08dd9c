/*
 * Presenter for the purchase finalization screen: it sends coupon lookups, feedback-question
 * requests and purchases to repositories, passing its coroutineContext and the view's success and
 * error callbacks. It also computes coupon discounts locally, per product, and reports them to the
 * view. Both repositories and the currency id are read from the MenuController once, at
 * construction. runPayment then opens the web payment page for a purchase response.
 */
package com.ralvevex.app1178.fragment.shop.finalize

import android.app.Activity

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.network.repository.FeedbackRepository
import com.ralvevex.app1178.component.network.repository.ShopRepository
import com.ralvevex.app1178.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app1178.model.shop.coupon.CouponModel
import com.ralvevex.app1178.model.shop.coupon.Discount
import com.ralvevex.app1178.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.model.shop.purchase.PaymentProviderType
import com.ralvevex.app1178.model.shop.purchase.PurchaseResponse
import com.ralvevex.app1178.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

import timber.log.Timber

class FinalizePurchasePresenter(private val view: FinalizePurchaseContract.View, menuController: MenuController)
    : FinalizePurchaseContract.Presenter() {

    private val shopRepository: ShopRepository = menuController.shopRepository
    private val feedbackRepository: FeedbackRepository = menuController.feedbackRepository
    /**
     * Copied once as an Int, so a later currency change in the MenuController does not reach
     * prices computed by this presenter.
     */
    private val currencyId: Int = menuController.currency.id

    /**
     * The five listed providers open redirectUrl as a web payment page and need it to be non-null;
     * any other provider type does nothing.
     */
    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        when (response.paymentProviderType) {
            PaymentProviderType.CREDIT_GUARD,
            PaymentProviderType.PAY_PAL,
            PaymentProviderType.NONE,
            PaymentProviderType.VISA,
            PaymentProviderType.LIQ_PAY -> menuController.navigationController.goWebPayment(response.redirectUrl!!, true)
            else -> {
            }
        }
    }

    /**
     * Each coupon applicant id is matched to the first product with that id. Unmatched ids, or a
     * null product list, are skipped and give an empty list and a 0.0 summary. A duplicated
     * applicant id is counted twice.
     */
    override fun getDiscountedProducts(productModels: List<ProductModel>?, couponModel: CouponModel) {
        val discountedProducts = mutableListOf<DiscountedProductModel>()
        var summaryDiscount = 0.0
        for (productId in couponModel.applicantIds) {
            val product = productModels?.firstOrNull { productId == it.id }
            product?.let {
                val discounted = getDiscountedProduct(product, couponModel)
                discountedProducts.add(discounted)
                summaryDiscount += discounted.oldPrice - discounted.newPrice
            }
        }
        view.onGetDiscountedProductsSuccess(discountedProducts, summaryDiscount)
    }

    /**
     * A percent discount wins over fixed discounts. For example, a price of 200 with 15 percent
     * gives 200 - 30 = 170.
     */
    private fun getDiscountedProduct(productModel: ProductModel, couponModel: CouponModel): DiscountedProductModel {
        val oldPrice = productModel.totalPrice(currencyId)
        return DiscountedProductModel(productModel.name,
            couponModel.percentDiscountAmount?.let {
                oldPrice - (oldPrice * it / 100)
            } ?: getDiscountedPrice(couponModel.discounts, oldPrice, currencyId),
            oldPrice)
    }

    /**
     * Only the first discount in the given currency applies, and the result is clamped at zero.
     * For example, a price of 50 with a discount of 80 gives 0.0. With no discount in that
     * currency, the price is unchanged.
     */
    private fun getDiscountedPrice(discounts: List<Discount>, oldPrice: Double, currencyId : Int) : Double {
        discounts.firstOrNull { currencyId == it.currencyId }?.let { discount ->
            val cost = oldPrice - discount.value
            return if (cost > 0) cost else 0.0
        }
        return oldPrice
    }

    override fun requestFeedbackQuestions(feedbackType: FeedbackTarget) {
        feedbackRepository.getQuestions(feedbackType, coroutineContext,
            view::onRequestFeedbackQuestionsSuccess, view::onRequestFeedbackQuestionsError)
    }

    override fun requestCouponDiscount(couponText: String, products: List<ProductModel>) {
        shopRepository.getCouponDiscount(couponText, getProductIds(products), coroutineContext,
            view::onRequestCouponDiscountSuccess, view::onRequestCouponDiscountError)
    }

    private fun getProductIds(productModels: List<ProductModel>): List<Int> = productModels.map { it.id }

    override fun requestMakePurchase(requestModel: PurchaseRequestModel) {
        Timber.d("requestMakePurchase")
        // The outcome goes to onRequestMakePurchaseSuccess or onRequestMakePurchaseError on the
        // view.
        shopRepository.makePurchase(requestModel, coroutineContext,
            view::onRequestMakePurchaseSuccess, view::onRequestMakePurchaseError)
    }
}
