/*
 * Turns a FeedModel into display facts: the integer layout code from type(), the description
 * picked by feed view type, owner id, name and image with fallbacks, and fields of the first
 * attachment. type() checks rules in a fixed order: the login gate, then the RemoteFeedViewType
 * categories, then the number and kind of attachments. clone() copies every constructor field into
 * a new FeedModel.
 */
package com.ralvevex.app1178.util.extension.model.feed

import com.ralvevex.app1178.model.account.OwnerType
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.file.mediasize.MediaSize
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import com.ralvevex.app1178.util.extension.isEmptyOrNullCollection
import com.ralvevex.app1178.util.extension.notNullNorEmpty
import com.ralvevex.app1178.util.extension.takeIfNotNullNorEmpty

/**
 * The TYPE_* values are the results of type() and must stay distinct for callers to tell the cases
 * apart.
 */
const val TYPE_TEXT_ONLY = 0

const val TYPE_IMAGE = 1

const val TYPE_VIDEO = 2

const val TYPE_MULTIPLE = 3

const val TYPE_PRODUCT_IMAGE = 4

const val TYPE_PRODUCT_VIDEO = 5

const val TYPE_POST_UNAVAILABLE = 6

const val TYPE_YOUTUBE = 7

const val TYPE_BOOKING = 8

const val TYPE_EVENT = 9

const val TYPE_COUPON = 10

const val TYPE_YOUKU = 11

fun FeedModel.isSingleVideo(): Boolean {
    // The !! throws if takeIfNotNullNorEmpty yields null, so this may only be called on a post
    // with attachments.
    val attachments = attachments.takeIfNotNullNorEmpty()!!
    // Only a single attachment of type VIDEO gives true; two videos give false because takeIf
    // drops a list whose size is not 1.
    return attachments.takeIf { it.size == 1 }?.first()?.type == ServerAttachmentType.VIDEO
}

fun FeedModel.isClient(): Boolean {
    return ownerType == OwnerType.CLIENT
}

val FeedModel.firstAttachment: ServerAttachment?
    get() = attachments?.firstOrNull()

fun FeedModel.firstThumbnail(): String? {
    return firstAttachment?.thumbnail
}

fun FeedModel.firstFileName(): String? {
    return firstAttachment?.fileName
}

fun FeedModel.firstMediaSize(): MediaSize? {
    return firstAttachment?.mediaSize
}

fun FeedModel.userId(): Int? {
    return feedOwner?.id
}

fun FeedModel.userName(): String {
    // "Unknown" is shown when there is no owner or takeIfNotNullNorEmpty rejects the name.
    return feedOwner?.userName.takeIfNotNullNorEmpty() ?: "Unknown"
}

fun FeedModel.userImageName(): String? {
    return feedOwner?.imageName.takeIfNotNullNorEmpty()
}

fun FeedModel.descriptionByType(): String {
    // Each category reads its own model. A product uses only its first description, and any null
    // along the chain ends up as "".
    return when (feedViewType) {
        RemoteFeedViewType.EVENT -> {
            eventModel?.description
        }
        RemoteFeedViewType.PRODUCT -> {
            productModel?.descriptions?.firstOrNull()?.text
        }
        RemoteFeedViewType.BOOKING -> {
            booking?.description
        }
        RemoteFeedViewType.COUPON -> {
            couponFeed?.description
        }
        else -> {
            description
        }
    } ?: ""
}

fun FeedModel.type(isUserLogged: Boolean): Int {
    return when {
        // The login gate comes first, so a post for logged-in users only shows as unavailable to a
        // guest, whatever its category or media.
        isOnlyForLoggedUsers && !isUserLogged -> TYPE_POST_UNAVAILABLE
        feedViewType == RemoteFeedViewType.COUPON -> TYPE_COUPON
        feedViewType == RemoteFeedViewType.BOOKING -> TYPE_BOOKING
        feedViewType == RemoteFeedViewType.EVENT -> TYPE_EVENT
        feedViewType == RemoteFeedViewType.PRODUCT -> {
            // A product post must carry a productModel. If its first file is a VIDEO it gives
            // TYPE_PRODUCT_VIDEO; no files, or a non-video first file, give TYPE_PRODUCT_IMAGE.
            if (!productModel!!.files.isEmptyOrNullCollection()
                    && productModel!!.files.first().type == ServerAttachmentType.VIDEO) {
                return TYPE_PRODUCT_VIDEO
            }
            TYPE_PRODUCT_IMAGE
        }
        // Only posts outside the four categories reach here. One YOUTUBE attachment gives
        // TYPE_YOUTUBE (7), three attachments of any kind give TYPE_MULTIPLE (3), and no
        // attachments fall through to TYPE_TEXT_ONLY.
        notNullNorEmpty(attachments) -> {
            return if (attachments!!.size == 1) {
                val first = attachments!!.first()
                when (first.type) {
                    ServerAttachmentType.VIDEO -> TYPE_VIDEO
                    ServerAttachmentType.YOUTUBE -> TYPE_YOUTUBE
                    ServerAttachmentType.YOUKU -> TYPE_YOUKU
                    else -> {
                        TYPE_IMAGE
                    }
                }
            } else {
                TYPE_MULTIPLE
            }
        }
        else -> {
            TYPE_TEXT_ONLY
        }
    }
}

fun FeedModel.clone(): FeedModel {
    // Nested objects such as feedOwner, attachments and the event, product, booking or coupon are
    // passed as the same references.
    return FeedModel(
            feedViewType = this.feedViewType,
            createdOn = this.createdOn,
            isOnlyForLoggedUsers = this.isOnlyForLoggedUsers,
            isWithTitle = this.isWithTitle,
            title = this.title,
            visibilityType = this.visibilityType,
            pinnedDateTime = this.pinnedDateTime,
            imageName = this.imageName,
            videoName = this.videoName,
            url = this.url,
            description = this.description,
            location = this.location,
            id = this.id,
            ownerType = this.ownerType,
            fixed = this.isFixed,
            feedOwner = this.feedOwner,
            isLiked = this.isLiked,
            likesCount = this.likesCount,
            commentsCount = this.commentsCount,
            amountOfReports = this.amountOfReports,
            openGraph = this.openGraph,
            attachments = this.attachments,
            eventModel = this.eventModel,
            productModel = this.productModel,
            booking = this.booking,
            couponFeed = this.couponFeed
    )
}
