/*
 * Holds the signed-in account as Gson reads it and as Android passes it between components, with
 * helpers that convert the birthday between the stored zone-less LocalDateTime and a zoned
 * DateTime and build a display name.
 */
package com.ralvevex.app1178.model.account.acountmodel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.account.AccountAddress
import com.ralvevex.app1178.model.account.AccountSettings
import kotlinx.android.parcel.Parcelize
import org.joda.time.DateTime
import org.joda.time.LocalDateTime

/**
 * Every parameter has a default, so an Account can be built with any subset of fields; gender
 * starts as MALE, not null.
 */
@Parcelize
data class Account(@SerializedName("id")
                   val id: Int = 0,
                   @SerializedName("firstName")
                   var firstName: String? = null,
                   @SerializedName("lastName")
                   var lastName: String? = null,
                   @SerializedName("email")
                   var email: String? = null,
                   @SerializedName("phoneNumber")
                   var phoneNumber: String? = null,
                   @SerializedName("imageName")
                   var imageName: String? = null,
                   @SerializedName("coverImageName")
                   var coverImageName: String? = null,
                   @SerializedName("gender")
                   var gender: Gender = Gender.MALE,
                   @SerializedName("birthday")
                   var birthday: LocalDateTime? = null,
                   @SerializedName("accountAddress")
                   var accountAddress: AccountAddress? = null,
                   @SerializedName("accountSettings")
                   var accountSettings: AccountSettings? = null) : Parcelable

/**
 * Converts in the default Joda-Time zone; a null birthday gives null.
 */
fun Account.birthdayDate(): DateTime? = birthday?.toDateTime()

/**
 * Keeps only the local date and time of date and drops its zone, so birthdayDate reads the value
 * back in the default zone.
 */
fun Account.setBirthday(date: DateTime) {
    birthday = date.toLocalDateTime()
}

/**
 * "First Last", either part left out when missing.
 */
fun Account.userName(): String = listOfNotNull(firstName, lastName).joinToString(" ").trim()
