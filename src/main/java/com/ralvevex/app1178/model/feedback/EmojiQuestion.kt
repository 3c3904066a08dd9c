package com.ralvevex.app1178.model.feedback

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Answered by picking one of the emoji images named in variants.
 */
@Parcelize
data class EmojiQuestion(@SerializedName("emojiQuestionId") val emojiQuestionId: Int = 0,
                         @SerializedName("text") override val text: String = "",
                         @SerializedName("variants") val variants: List<String> = emptyList()) : Parcelable, BaseQuestion
