package com.ralvevex.app1178.model.feedback

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Answered by picking one of radioButtons.
 */
@Parcelize
data class RadioQuestion(@SerializedName("radioQuestionId") val radioQuestionId: Int = 0,
                         @SerializedName("text") override val text: String = "",
                         @SerializedName("radioButtons") val radioButtons: List<RadioButtonModel> = emptyList()) : Parcelable, BaseQuestion
