/*
 * Integer codes for a feed's view type, checked by the feed extensions.
 */
package com.ralvevex.app1178.util.extension.model.feed

internal object RemoteFeedViewType {
    const val COMMON = 0
    const val EVENT = 1
    const val PRODUCT = 2
    const val BOOKING = 3
    const val COUPON = 4
}
