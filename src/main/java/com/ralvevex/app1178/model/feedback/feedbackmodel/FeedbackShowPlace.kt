package com.ralvevex.app1178.model.feedback.feedbackmodel

import com.google.gson.annotations.SerializedName

/**
 * Whether a questionnaire is shown before or after the action it is about.
 */
enum class FeedbackShowPlace {
    @SerializedName("0")
    BEFORE,
    @SerializedName("1")
    AFTER
}
