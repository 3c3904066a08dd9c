package com.ralvevex.app1178.model.feedback.feedbackmodel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.feedback.EmojiQuestion
import com.ralvevex.app1178.model.feedback.RadioQuestion
import com.ralvevex.app1178.model.feedback.SimpleQuestion
import kotlinx.android.parcel.Parcelize

/**
 * A questionnaire; its questions are asked simple ones first, then radio, then emoji.
 */
@Parcelize
data class FeedbackModel(@SerializedName("isActive") val isActive: Boolean = false,
                         @SerializedName("typeOfShow") val typeOfShow: FeedbackShowPlace = FeedbackShowPlace.BEFORE,
                         @SerializedName("simpleQuestions") val simpleQuestions: List<SimpleQuestion> = emptyList(),
                         @SerializedName("radioQuestions") val radioQuestions: List<RadioQuestion> = emptyList(),
                         @SerializedName("emojiQuestions") val emojiQuestions: List<EmojiQuestion> = emptyList()) : Parcelable
