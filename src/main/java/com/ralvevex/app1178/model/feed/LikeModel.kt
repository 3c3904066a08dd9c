/*
 * One like of an item: who gave it and that person's owner type; either may be null.
 */
package com.ralvevex.app1178.model.feed

import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.account.OwnerType

data class LikeModel(@SerializedName("owner") val owner: FeedOwner? = null,
                     @SerializedName("ownerType") val ownerType: OwnerType? = null)
