package com.ralvevex.app1178.model.feedback.feedbackmodel

/**
 * What a questionnaire is about; value is its code in the request path.
 */
enum class FeedbackTarget(val value: Int) {
    PURCHASE(0)
}
