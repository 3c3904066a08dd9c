/*
 * Holds a chat partner as a flat id, name and image, and builds one from a UserProfile using its
 * joined name.
 */
package com.ralvevex.app1178.model.account.usermodel

import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.account.userprofilemodel.UserProfile
import com.ralvevex.app1178.model.account.userprofilemodel.fullName

/**
 * Another user to start a chat with.
 */
data class User(@SerializedName("id")
                val id: Int,
                @SerializedName("fullName")
                val fullName: String,
                @SerializedName("imageName")
                val imageName: String? = null)

/**
 * Leaves out the profile's conversation.
 */
fun UserProfile.fromUserProfile(): User = User(id, fullName(), imageName)
