/*
 * An account's postal address. Each field is a nullable var, so it can be filled in or edited
 * piece by piece, and the class is Parcelable for Bundles.
 */
package com.ralvevex.app1178.model.account

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccountAddress(@SerializedName("country")
                          var country: String? = null,
                          @SerializedName("city")
                          var city: String? = null,
                          @SerializedName("address")
                          var address: String? = null,
                          @SerializedName("zipCode")
                          var zipCode: String? = null) : Parcelable
