/*
 * Exposes the feedback question and answer calls of FeedbackApi. Each call is passed, with the
 * caller's CoroutineContext, callbacks and the shared TokenErrorHandler, to runAsync or
 * runWithoutResultAsync.
 */
package com.ralvevex.app1178.component.network.repository

import com.ralvevex.app1178.component.network.TokenErrorHandler
import com.ralvevex.app1178.component.network.api.FeedbackApi
import com.ralvevex.app1178.model.feedback.AnswerModel
import com.ralvevex.app1178.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app1178.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app1178.util.extension.runAsync
import com.ralvevex.app1178.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class FeedbackRepository(private val feedbackApi: FeedbackApi, private val tokenErrorHandler: TokenErrorHandler) {

    fun getQuestions(questionsType: FeedbackTarget, coroutineContext: CoroutineContext,
                     onSuccess:(List<FeedbackModel>) -> Unit,
                     onFailed: (code: Int?, errorCode: String?) -> Unit) {
        // The API receives questionsType.value, not the FeedbackTarget itself; the questions
        // arrive as a List of FeedbackModel.
        feedbackApi.getQuestions(questionsType.value).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun sendAnswers(body: AnswerModel, coroutineContext: CoroutineContext,
                                   onSuccess:() -> Unit,
                                   onFailed: ((Int?, String?) -> Unit)) {
        // The whole AnswerModel goes to the API's sendAnswer in one request and no body is read
        // back, so onSuccess takes no arguments.
        feedbackApi.sendAnswer(body).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
