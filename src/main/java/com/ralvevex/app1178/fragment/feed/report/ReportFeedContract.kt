/*
 * Defines the report screen's view and presenter: the presenter takes a ReportModel to send, and
 * the view gets a success callback or an error as a resource id or message.
 */
package com.ralvevex.app1178.fragment.feed.report

import androidx.annotation.StringRes

import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.feed.ReportModel

interface ReportFeedContract {

    interface View : OnDrawerOptionEnabled {

        fun onReportFeedSuccess()

        fun onReportFeedError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun reportFeed(report: ReportModel)
    }
}
