/*
 * Thin repository layer over MyAccountApi for registration, login, password, settings, account,
 * profile and history requests. Each method builds one call on myAccountApi from its arguments and
 * hands that call, the caller's CoroutineContext, both callbacks and the shared TokenErrorHandler
 * to runAsync or runWithoutResultAsync. Calls that yield a model use runAsync and pass it to a
 * one-argument onSuccess, while the password-reset, settings-save, password-change and
 * contact-info calls use runWithoutResultAsync with a no-argument onSuccess. The class keeps no
 * state of its own, so its methods need no particular call order.
 */
package com.ralvevex.app1178.component.network.repository

import com.ralvevex.app1178.component.network.TokenErrorHandler
import com.ralvevex.app1178.component.network.api.MyAccountApi
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.account.AccountSettings
import com.ralvevex.app1178.model.account.AppProfile
import com.ralvevex.app1178.model.account.ClientContactInfo
import com.ralvevex.app1178.model.account.acountmodel.Account
import com.ralvevex.app1178.model.account.userprofilemodel.UserProfile
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.history.WishModel
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app1178.model.network.AccessTokenResponseModel
import com.ralvevex.app1178.model.network.ChangePasswordRequest
import com.ralvevex.app1178.model.network.ForgetPasswordRequest
import com.ralvevex.app1178.model.network.LoginTypeModel
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app1178.util.extension.runAsync
import com.ralvevex.app1178.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

/**
 * Both dependencies arrive through the constructor, and the same tokenErrorHandler instance goes
 * into every call so token failures are handled in one place for all requests.
 */
class MyAccountRepository(private val myAccountApi: MyAccountApi,
                          private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * Fixed request values that callers cannot override; only login reads them.
     */
    companion object {
        private const val CLIENT_ROLE = 1
        /**
         * Sent by login as the grant type next to the user name and password.
         */
        private const val GRANT_TYPE = "password"
    }

    /**
     * onFailed takes a nullable Int and a nullable String, and that signature is repeated by every
     * method here, so one failure handler can serve them all.
     */
    fun register(appId: Int, email: String, password: String, uniqueDeviceIdentifier: String, coroutineContext: CoroutineContext,
                 onSuccess: (AccessTokenResponseModel) -> Unit, onFailed: (Int?, String?) -> Unit) {
        // The API takes appId third, after password, although this method receives it first, so
        // swapping these positional arguments would send the id in the wrong field.
        myAccountApi.register(email, password, appId, uniqueDeviceIdentifier).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun externalLogin(accessToken: String, loginProvider: String, coroutineContext: CoroutineContext,
                      onSuccess: (AccessTokenResponseModel) -> Unit, onFailed: (Int?, String?) -> Unit) {
        myAccountApi.externalLogin(accessToken, loginProvider).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun login(appId: Int, userName: String, password: String, coroutineContext: CoroutineContext,
              onSuccess: (AccessTokenResponseModel) -> Unit, onFailed: (Int?, String?) -> Unit) {
        // Unlike register, the caller supplies only the app id and credentials, and the two
        // companion constants fill the remaining request fields.
        myAccountApi.login(userName, password, GRANT_TYPE, CLIENT_ROLE, appId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun forgotPassword(appId: Int, email: String, coroutineContext: CoroutineContext, onSuccess: () -> Unit,
                       onFailed: (Int?, String?) -> Unit) {
        // The email and app id are packed into a ForgetPasswordRequest body rather than passed as
        // separate arguments.
        myAccountApi.forgetPassword(ForgetPasswordRequest(email, appId)).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Only this method returns the Job from runAsync, which lets a caller cancel or await the
     * login-type request; every other method returns Unit and drops it.
     */
    fun getLoginTypes(coroutineContext: CoroutineContext, onSuccess: (List<LoginTypeModel>) -> Unit,
                      onFailed: (Int?, String?) -> Unit): Job = myAccountApi.getLoginTypes().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun getSettings(deviceId: String, coroutineContext: CoroutineContext, onSuccess: (AccountSettings) -> Unit,
                    onFailed: (Int?, String?) -> Unit) {
        myAccountApi.getSettings(deviceId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The device id travels beside the settings body, matching the key getSettings reads with.
     */
    fun setSettings(body: AccountSettings, deviceId: String, coroutineContext: CoroutineContext,
                    onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        myAccountApi.setSettings(body, deviceId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAccount(coroutineContext: CoroutineContext, onSuccess: (Account) -> Unit,
                   onFailed: (Int?, String?) -> Unit) {
        myAccountApi.account().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * onSuccess receives the Account decoded from the response, so a caller should use that value
     * rather than the object it sent.
     */
    fun saveAccount(account: Account, coroutineContext: CoroutineContext, onSuccess: (Account) -> Unit,
                    onFailed: (Int?, String?) -> Unit) {
        myAccountApi.saveAccount(account).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun changePassword(currentPassword: String, newPassword: String, coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        // Both passwords go in one ChangePasswordRequest body, current first and new second, the
        // order the constructor takes them.
        myAccountApi.changePassword(ChangePasswordRequest(currentPassword, newPassword)).runWithoutResultAsync(
                coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    fun changeContactInfo(request: ClientContactInfo, coroutineContext: CoroutineContext,
                          onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        myAccountApi.changeContactInfo(request).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getWishProducts(coroutineContext: CoroutineContext, onSuccess: (List<ProductModel>) -> Unit,
                        onFailed: (Int?, String?) -> Unit) {
        myAccountApi.wishProducts().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppProfile(coroutineContext: CoroutineContext, onSuccess: (AppProfile) -> Unit,
                      onFailed: (Int?, String?) -> Unit) {
        myAccountApi.appProfile().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getUserProfile(userId: Int, coroutineContext: CoroutineContext, onSuccess: (UserProfile) -> Unit,
                       onFailed: (Int?, String?) -> Unit) {
        myAccountApi.getUserProfile(userId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Both ids are nullable and forwarded unchanged, so the repository applies no default when
     * either is absent.
     */
    fun getMyFeedPaginationInfo(feedId: Int?, anotherProfileClientId: Int?, coroutineContext: CoroutineContext,
                                onSuccess: (PaginationResponse<FeedModel>) -> Unit,
                                onFailed: (Int?, String?) -> Unit) {
        myAccountApi.getMyFeedPaginationInfo(feedId, anotherProfileClientId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Pages are requested by an optional purchase id, while getMyPurchaseProduct below needs a
     * non-null id and returns a single PurchaseModel instead of a PaginationResponse.
     */
    fun getMyPurchaseProductsPaginationInfo(purchaseId: Int?, coroutineContext: CoroutineContext,
                                            onSuccess: (PaginationResponse<PurchaseModel>) -> Unit,
                                            onFailed: (Int?, String?) -> Unit) {
        myAccountApi.getMyPurchaseProductsPaginationInfo(purchaseId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyPurchaseProduct(purchaseId: Int, coroutineContext: CoroutineContext,
                             onSuccess: (PurchaseModel) -> Unit,
                             onFailed: (Int?, String?) -> Unit) {
        myAccountApi.getMyPurchaseProduct(purchaseId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Paired with getMyAppointmentInfo: a nullable id here yields a page of AppointmentModel,
     * while a required id there yields one item.
     */
    fun getMyAppointmentPaginationInfo(bookingInfoId: Int?, coroutineContext: CoroutineContext,
                                       onSuccess: (PaginationResponse<AppointmentModel>) -> Unit,
                                       onFailed: (Int?, String?) -> Unit) {
        myAccountApi.getMyAppointmentPaginationInfo(bookingInfoId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyAppointmentInfo(bookingInfoId: Int, coroutineContext: CoroutineContext,
                             onSuccess: (AppointmentModel) -> Unit,
                             onFailed: (Int?, String?) -> Unit) {
        myAccountApi.getMyAppointmentInfo(bookingInfoId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Follows the same paging pattern as the feed, purchase and appointment lists: a nullable
     * cursor id in and a PaginationResponse of WishModel out.
     */
    fun getMyWishListPaginationInfo(wishId: Int?, coroutineContext: CoroutineContext,
                                    onSuccess: (PaginationResponse<WishModel>) -> Unit,
                                    onFailed: (Int?, String?) -> Unit) {
        myAccountApi.getMyWishListPaginationInfo(wishId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

}
