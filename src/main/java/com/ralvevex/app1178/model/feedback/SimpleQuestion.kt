package com.ralvevex.app1178.model.feedback

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Answered with free text.
 */
@Parcelize
data class SimpleQuestion(@SerializedName("simpleQuestionId") val simpleQuestionId: Int = 0,
                          @SerializedName("text") override val text: String = "") : Parcelable, BaseQuestion
