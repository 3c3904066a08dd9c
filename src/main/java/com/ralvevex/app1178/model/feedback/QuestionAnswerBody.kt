/*
 * One answer: the answer text, the id of the question it answers and the answering client's id.
 */
package com.ralvevex.app1178.model.feedback

import com.google.gson.annotations.SerializedName

data class QuestionAnswerBody(@SerializedName("answer") val answer: String,
                              @SerializedName("questionId") val questionId: Int,
                              @SerializedName("clientId") val clientId: Int)
