/*
 * The app's details as read from JSON: name, texts and images, contact data, locations, social
 * links, the weekly schedule with its time offset, and the terms of use. When the model is built
 * in Kotlin only name is required. The other fields default to null, an empty string or an empty
 * list, and timeOffsetInHours defaults to 0. termsOfUseText returns the terms' link title, or null
 * when there are no terms.
 */
package com.ralvevex.app1178.model.about.appdetailsmodel

import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.Location
import com.ralvevex.app1178.model.about.DailySchedule
import com.ralvevex.app1178.model.about.SocialLink
import com.ralvevex.app1178.model.about.TermsOfUse

data class AppDetailsModel(@SerializedName("name")
                           val name: String,
                           @SerializedName("description")
                           val description: String? = null,
                           @SerializedName("imageName")
                           val imageName: String? = null,
                           @SerializedName("imageIconName")
                           val imageIconName: String? = null,
                           @SerializedName("coverPhoto")
                           val coverPhoto: String? = null,
                           @SerializedName("email")
                           val email: String = "",
                           @SerializedName("phoneNumbers")
                           val phoneNumbers: List<PhoneNumber> = emptyList(),
                           @SerializedName("locations")
                           val locations: List<Location> = emptyList(),
                           @SerializedName("socialLinks")
                           val socialLinks: List<SocialLink> = emptyList(),
                           @SerializedName("dailySchedules")
                           val dailySchedules: List<DailySchedule> = emptyList(),
                           @SerializedName("timeOffsetInHours")
                           val timeOffsetInHours: Int = 0,
                           @SerializedName("termsOfUse")
                           val termsOfUse: TermsOfUse? = null)

/**
 * Each phone number arrives as a JSON object with a single phoneNumber key.
 */
data class PhoneNumber(@SerializedName("phoneNumber")
                       val phoneNumber: String)

fun AppDetailsModel.termsOfUseText(): String? = termsOfUse?.text
