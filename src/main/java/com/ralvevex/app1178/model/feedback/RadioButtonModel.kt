/*
 * One selectable option of a radio question, holding only its label text; @Parcelize makes it
 * Parcelable.
 */
package com.ralvevex.app1178.model.feedback

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RadioButtonModel(@SerializedName("text") val text: String = "") : Parcelable
