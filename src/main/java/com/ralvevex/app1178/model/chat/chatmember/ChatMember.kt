/*
 * A chat participant as Gson reads it, parcelable, with a helper for the display name.
 */
package com.ralvevex.app1178.model.chat.chatmember

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.chat.MemberType
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChatMember(@SerializedName("id")
                      val id: Int,
                      @SerializedName("memberType")
                      val memberType: MemberType,
                      @SerializedName("firstName")
                      val firstName: String? = null,
                      @SerializedName("lastName")
                      val lastName: String? = null,
                      @SerializedName("imageName")
                      val imageName: String? = null) : Parcelable {

    /**
     * Builds a member from id and type alone, with no name or image, as createMessageToRetry does
     * for the local owner.
     */
    constructor(id: Int, type: MemberType) : this(id, type, null, null, null)
}

/**
 * Returns an empty string when both name parts are null.
 */
fun ChatMember.getFullName(): String = listOfNotNull(firstName, lastName).joinToString(" ").trim()
