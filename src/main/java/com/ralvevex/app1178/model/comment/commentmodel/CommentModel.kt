/*
 * Holds one comment as Gson maps it from the server, together with its author and the author's
 * owner type; the extension below checks that type.
 */
package com.ralvevex.app1178.model.comment.commentmodel

import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.account.OwnerType
import com.ralvevex.app1178.model.feed.FeedOwner

/**
 * A comment on a post or a gallery item; createdOn in epoch milliseconds.
 */
data class CommentModel(@SerializedName("id") val id: Int = 0,
                        @SerializedName("text") var text: String = "",
                        @SerializedName("createdOn") val createdOn: Long = 0,
                        @SerializedName("commentOwner") val commentOwner: FeedOwner? = null,
                        @SerializedName("ownerType") val ownerType: OwnerType? = null)

/**
 * A null ownerType gives false, as does any type other than CLIENT.
 */
fun CommentModel.isClient(): Boolean = ownerType == OwnerType.CLIENT
