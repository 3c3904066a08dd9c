package com.ralvevex.app1178.model.feedback

/**
 * A question of a feedback questionnaire: SimpleQuestion, RadioQuestion or EmojiQuestion.
 */
interface BaseQuestion {
    val text: String
}
