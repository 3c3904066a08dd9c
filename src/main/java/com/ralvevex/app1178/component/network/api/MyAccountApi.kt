/*
 * Declares the account HTTP endpoints as a Retrofit interface, and each method returns a Deferred
 * that the caller awaits for the parsed model or a raw ResponseBody. Login, registration and
 * external login all yield an AccessTokenResponseModel. The paginated history calls share
 * PaginationResponse and take a nullable id, which Retrofit leaves out of the URL when null. The
 * interface holds no state; base URL, converters and headers come from the Retrofit instance that
 * builds it.
 */
package com.ralvevex.app1178.component.network.api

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
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MyAccountApi {
    /**
     * Sent as a form-encoded body, with grant_type and role alongside the credentials; the field
     * names go to the server in lowercase exactly as written.
     */
    @POST("Token")
    @FormUrlEncoded
    fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String,
        @Field("role") role: Int,
        @Field("appId") appId: Int
    ): Deferred<AccessTokenResponseModel>

    /**
     * Unlike login, Password and AppId are capitalized here, and the device identifier goes into
     * the URL path rather than the form body; changing either alters the request the server
     * receives.
     */
    @POST("account/register/{uniqueDeviceIdentifier}")
    @FormUrlEncoded
    fun register(
        @Field("email") email: String,
        @Field("Password") password: String,
        @Field("AppId") appId: Int,
        @Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String
    ): Deferred<AccessTokenResponseModel>

    @GET("Config/Login")
    fun getLoginTypes(): Deferred<List<LoginTypeModel>>

    /**
     * account and appProfile call the same GET endpoint and differ only in the type the response
     * is parsed into; saveAccount writes back with a PUT to that path.
     */
    @GET("Client/AppProfile")
    fun account(): Deferred<Account>

    @GET("Client/AppProfile")
    fun appProfile(): Deferred<AppProfile>

    @PUT("Client/AppProfile")
    fun saveAccount(@Body account: Account): Deferred<Account>

    @PUT("Client/ContactInfo")
    fun changeContactInfo(@Body contactInfo: ClientContactInfo): Deferred<ResponseBody>

    @PUT("Client/ChangePassword")
    fun changePassword(@Body body: ChangePasswordRequest): Deferred<ResponseBody>

    @GET("Wish")
    fun wishProducts(): Deferred<List<ProductModel>>

    /**
     * A null purchaseId drops the query parameter, so the request carries no id; the wish, booking
     * and feed lists below behave the same way.
     */
    @GET("Purchase/MyPurchases")
    fun getMyPurchaseProductsPaginationInfo(@Query("purchaseId") purchaseId: Int?):
            Deferred<PaginationResponse<PurchaseModel>>

    @GET("Purchase/{purchaseId}")
    fun getMyPurchaseProduct(@Path("purchaseId") purchaseId: Int): Deferred<PurchaseModel>

    @GET("Wish/Paginated")
    fun getMyWishListPaginationInfo(@Query("wishId") wishId: Int?): Deferred<PaginationResponse<WishModel>>

    @GET("v2/bookings/Profile")
    fun getMyAppointmentPaginationInfo(@Query("bookingInfoId") bookingInfoId: Int?):
            Deferred<PaginationResponse<AppointmentModel>>

    @GET("v2/bookings/{bookingInfoId}")
    fun getMyAppointmentInfo(@Path("bookingInfoId") bookingInfoId: Int): Deferred<AppointmentModel>

    /**
     * Both ids are optional, and each is omitted on its own when null.
     */
    @GET("v2/Feed/Profile")
    fun getMyFeedPaginationInfo(
        @Query("feedId") feedId: Int?,
        @Query("anotherProfileClientId") anotherProfileClientId: Int?
    ): Deferred<PaginationResponse<FeedModel>>

    @GET("Client/Profile/{id}")
    fun getUserProfile(@Path("id") userId: Int): Deferred<UserProfile>

    /**
     * Settings are keyed by the device identifier in the path; setSettings sends the whole
     * AccountSettings object back to that same path.
     */
    @GET("Settings/Device/{uniqueDeviceIdentifier}")
    fun getSettings(@Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String): Deferred<AccountSettings>

    @PUT("Settings/Device/{uniqueDeviceIdentifier}")
    fun setSettings(
            @Body body: AccountSettings,
            @Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String
    ): Deferred<ResponseBody>

    @POST("account/App/ForgotPassword")
    fun forgetPassword(@Body request: ForgetPasswordRequest): Deferred<ResponseBody>

    /**
     * A GET whose token and provider travel in the query string; it returns the same type as
     * login, so callers can handle both sign-in routes alike.
     */
    @GET("Account/ExternalLoginV2")
    fun externalLogin(
        @Query("accessToken") accessToken: String,
        @Query("provider") provider: String
    ): Deferred<AccessTokenResponseModel>

}
