/*
 * Forwards a report to the feed repository taken from the MenuController, passing the presenter's
 * coroutine context and the view's success and error methods as result callbacks.
 */
package com.ralvevex.app1178.fragment.feed.report

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.feed.ReportModel

class ReportFeedPresenter(private val view: ReportFeedContract.View,
                          menuController: MenuController): ReportFeedContract.Presenter() {

    private val feedRepository = menuController.feedRepository

    override fun reportFeed(report: ReportModel) {
        feedRepository.reportFeed(report, coroutineContext, view::onReportFeedSuccess, view::onReportFeedError)
    }
}
