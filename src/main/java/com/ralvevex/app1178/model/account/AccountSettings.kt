/*
 * An account's settings: currency id, language and whether notifications are shown. The defaults
 * are 0, null and true, and every field can be changed in place.
 */
package com.ralvevex.app1178.model.account

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.settings.AccountLanguage
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccountSettings(@SerializedName("currencyId")
                           var currencyId: Int = 0,
                           @SerializedName("language")
                           var language: AccountLanguage? = null,
                           @SerializedName("showNotifications")
                           var showNotifications: Boolean = true) : Parcelable
