/*
 * Another user's profile as Gson reads it, including any chat already held with them, with a
 * helper for the display name.
 */
package com.ralvevex.app1178.model.account.userprofilemodel

import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.chat.search.chatconversation.ChatConversationModel

/**
 * Another user's profile; conversation is the chat already held with them, if any.
 */
data class UserProfile(@SerializedName("id")
                       val id: Int,
                       @SerializedName("firstName")
                       val firstName: String? = null,
                       @SerializedName("lastName")
                       val lastName: String? = null,
                       @SerializedName("imageName")
                       val imageName: String? = null,
                       @SerializedName("conversation")
                       val conversation: ChatConversationModel? = null)

/**
 * Joins only the non-null name parts, so a user with just a last name gets no leading space.
 */
fun UserProfile.fullName(): String = listOfNotNull(firstName, lastName).joinToString(" ").trim()
