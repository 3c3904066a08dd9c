/*
 * One entry of the notification list as Gson reads it: who acted, their avatar, what they did and
 * when.
 */
package com.ralvevex.app1178.model.account.mynotoficationmodel

import com.google.gson.annotations.SerializedName

/**
 * actionTime is epoch milliseconds.
 */
data class MyNotificationModel(@SerializedName("firstName")
                               val firstName: String? = null,
                               @SerializedName("lastName")
                               val lastName: String? = null,
                               @SerializedName("userAvatarName")
                               val userAvatarName: String? = null,
                               @SerializedName("action")
                               val action: String? = null,
                               @SerializedName("actionTime")
                               val actionTime: Long = 0)

/**
 * Joins the non-null name parts with a space; when both are null it returns an empty string.
 */
fun MyNotificationModel.fullName(): String = listOfNotNull(firstName, lastName).joinToString(" ").trim()
