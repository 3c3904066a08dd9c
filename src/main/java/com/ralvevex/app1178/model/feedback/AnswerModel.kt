/*
 * Request body that sends a questionnaire's answers together in one list.
 */
package com.ralvevex.app1178.model.feedback

import com.google.gson.annotations.SerializedName

data class AnswerModel(@SerializedName("answers") val answers: List<QuestionAnswerBody>)
