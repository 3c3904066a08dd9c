/*
 * Forwards the about-us actions: a details request goes to the app config repository, and the
 * shared flag is set on the marketing popup config.
 */
package com.ralvevex.app1178.fragment.about.aboutus

import com.ralvevex.app1178.component.network.repository.AppConfigRepository
import com.ralvevex.app1178.component.stat.MarketingPopupConfig

class BaseAboutUsPresenter(private val view: BaseAboutUsContract.View,
                            private val appConfigRepository: AppConfigRepository,
                            private val marketingPopupConfig: MarketingPopupConfig)
    : BaseAboutUsContract.Presenter() {

    override fun requestAppDetails(appId: Int) {
        // The inherited coroutineContext and the view's two methods are passed along as callbacks,
        // so the view gets either the details or an error id and message.
        appConfigRepository.getAppDetails(appId, coroutineContext,
                view::onRequestAppDetailsSuccess,
                view::onRequestAppDetailsError)
    }

    override fun setAppSharedTrue() {
        marketingPopupConfig.setIsSharedTrue()
    }
}
