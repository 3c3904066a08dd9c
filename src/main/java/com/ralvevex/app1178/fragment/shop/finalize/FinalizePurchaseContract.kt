/*
 * Declares the contract between the purchase-finalizing screen and its presenter. The Presenter
 * lists the requests for coupon discounts, feedback questions, the purchase itself, discounted
 * products and payment. The View lists a success and an error callback for each of the coupon,
 * feedback and purchase requests, plus a success callback for discounted products.
 */
package com.ralvevex.app1178.fragment.shop.finalize

import android.app.Activity

import androidx.annotation.StringRes

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app1178.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app1178.model.shop.coupon.CouponModel
import com.ralvevex.app1178.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.model.shop.purchase.PurchaseResponse
import com.ralvevex.app1178.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app1178.view.coupon.BaseCouponView

interface FinalizePurchaseContract {

    /**
     * Besides its own callbacks, the View must handle drawer options and coupon-view button clicks
     * through the two interfaces it extends.
     */
    interface View : OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener {
        fun onRequestMakePurchaseSuccess(response: PurchaseResponse)
        /**
         * Errors carry either a string resource id or a raw message; both are nullable, so a
         * handler must cope with either or both missing.
         */
        fun onRequestMakePurchaseError(@StringRes errorId: Int?, errorMsg: String?)
        fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double)
        fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>)
        fun onRequestFeedbackQuestionsError(@StringRes errorId: Int?, errorMsg: String?)
        fun onRequestCouponDiscountSuccess(couponModel: CouponModel)
        fun onRequestCouponDiscountError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestCouponDiscount(couponText: String, products: List<ProductModel>)
        internal abstract fun requestFeedbackQuestions(feedbackType: FeedbackTarget)
        internal abstract fun requestMakePurchase(requestModel: PurchaseRequestModel)
        /**
         * productModels may be null, while couponModel is required.
         */
        internal abstract fun getDiscountedProducts(productModels: List<ProductModel>?, couponModel: CouponModel)
        internal abstract fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse)
    }
}
