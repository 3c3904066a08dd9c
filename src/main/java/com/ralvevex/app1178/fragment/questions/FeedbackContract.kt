/*
 * Defines the contract between the feedback screen and its presenter: the presenter sends an
 * answer model and reports back through success or error callbacks on the view.
 */
package com.ralvevex.app1178.fragment.questions

import androidx.annotation.StringRes

import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.model.feedback.AnswerModel

interface FeedbackContract {

    interface View {

        fun showErrorMessage(@StringRes errorId: Int?, errorMsg: String?)

        fun onSendFeedbackSuccess()
    }

    abstract class Presenter : BasePresenter() {

        abstract fun sendFeedback(answerModel: AnswerModel)

    }

}
