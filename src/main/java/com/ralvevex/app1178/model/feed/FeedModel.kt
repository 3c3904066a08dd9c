/*
 * Gson builds it from a post's JSON, and @Parcelize lets it pass between screens. The var fields
 * (description, attachments, isLiked, likesCount, commentsCount, isLikeBlocked) can be changed on
 * the object in place; the rest stay as received. For Java callers, @get:JvmName renames the
 * generated getters of id, createdOn and feedOwner to id(), createdOn() and feedOwner(). That
 * frees the usual names for the explicit getId, getCreatedOn and getFeedOwner below, and each pair
 * returns the same field. The JSON key isFixed is stored in fixed and read back through the
 * isFixed property.
 */
package com.ralvevex.app1178.model.feed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.Location
import com.ralvevex.app1178.model.OpenGraph
import com.ralvevex.app1178.model.account.OwnerType
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import com.ralvevex.app1178.model.shop.coupon.CouponFeed
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import kotlinx.android.parcel.Parcelize

/**
 * A post of the feed. feedViewType is one of RemoteFeedViewType; the event, product, booking or
 * coupon it presents comes with it. createdOn and pinnedDateTime are epoch milliseconds.
 * isLikeBlocked is set locally while a like request runs.
 */
@Parcelize
data class FeedModel(@SerializedName("id") @get:JvmName("id") val id: Int = 0,
                     @SerializedName("feedViewType") val feedViewType: Int = 0,
                     @SerializedName("createdOn") @get:JvmName("createdOn") val createdOn: Long = 0,
                     @SerializedName("isOnlyForLoggedUsers") val isOnlyForLoggedUsers: Boolean = false,
                     @SerializedName("isWithTitle") val isWithTitle: Boolean = false,
                     @SerializedName("title") val title: String? = null,
                     @SerializedName("visibilityType") val visibilityType: Int = 0,
                     @SerializedName("pinnedDateTime") val pinnedDateTime: Long? = null,
                     @SerializedName("imageName") val imageName: String? = null,
                     @SerializedName("videoName") val videoName: String? = null,
                     @SerializedName("url") val url: String? = null,
                     @SerializedName("description") var description: String? = null,
                     @SerializedName("location") val location: Location? = null,
                     @SerializedName("ownerType") val ownerType: OwnerType? = null,
                     @SerializedName("isFixed") val fixed: Boolean = false,
                     @SerializedName("feedOwner") @get:JvmName("feedOwner") val feedOwner: FeedOwner? = null,
                     @SerializedName("isLiked") var isLiked: Boolean = false,
                     @SerializedName("likesCount") var likesCount: Int = 0,
                     @SerializedName("commentsCount") var commentsCount: Int = 0,
                     @SerializedName("amountOfReports") val amountOfReports: Int = 0,
                     @SerializedName("openGraph") val openGraph: OpenGraph? = null,
                     @SerializedName("attachments") var attachments: List<ServerAttachment>? = null,
                     @SerializedName("eventModel") val eventModel: Event? = null,
                     @SerializedName("productModel") val productModel: ProductModel? = null,
                     @SerializedName("booking") val booking: NewsPostBooking? = null,
                     @SerializedName("couponFeed") val couponFeed: CouponFeed? = null,
                     @SerializedName("isLikeBlocked") var isLikeBlocked: Boolean = false) : Parcelable {

    // From Java this is isFixed(), while the constructor field's own getter is getFixed(); both
    // return the same value.
    val isFixed: Boolean
        get() = fixed

    // Without @get:JvmName("id") on the property, its getter would also compile to getId(), and
    // the two would clash on the JVM.
    fun getId(): Int = id

    // Same pattern as getId: the property getter is createdOn(), which leaves this name free.
    fun getCreatedOn(): Long = createdOn

    // Same pattern; returns null when the post has no owner.
    fun getFeedOwner(): FeedOwner? = feedOwner
}
