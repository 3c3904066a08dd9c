/*
 * Parcelable Gson model pairing a language's short name with its full name, so it can be passed
 * between Android components.
 */
package com.ralvevex.app1178.model.settings

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccountLanguage(@SerializedName("languageShortName")
                           val languageShortName: String,
                           @SerializedName("languageFullName")
                           val languageFullName: String) : Parcelable
