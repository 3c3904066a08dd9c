/*
 * Loads one app page for the constructor's pageId and sends page-sharing emails through the
 * repository taken from the menu controller. Both requests run on the inherited coroutineContext,
 * and each result is passed straight back to the view.
 */
package com.ralvevex.app1178.fragment.addon

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.network.repository.AddonRepository
import com.ralvevex.app1178.model.addon.AppPageModel
import com.ralvevex.app1178.model.addon.PageEmailModel
import timber.log.Timber

class AddonPresenter(
    private val view: AddonContract.View,
    private val menuController: MenuController,
    private val pageId: Int
): AddonContract.Presenter() {

    private val addonRepository: AddonRepository = menuController.addonRepository
    /**
     * Set only by a successful load; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appPage: AppPageModel

    override fun requestAppPages() {
        Timber.d("requestAppPages")
        addonRepository.getAppPages(pageId, coroutineContext,
            { appPage ->
                this@AddonPresenter.appPage = appPage
                view.onAddonRequestSuccess(appPage)
            },
            view::onAddonRequestError)
    }

    /**
     * Looks up the title for the argument, not for the constructor's pageId.
     */
    override fun getTitle(pageId: Int): String {
        return menuController.menuConfigStorage.findNavigationItemTitleById(pageId)
    }

    override fun sendSharingEmail(pageEmailModel: PageEmailModel) {
        // Failures pass their nullable id and message unchanged to the view.
        addonRepository.sendSharePage(pageEmailModel, coroutineContext,
            view::onSharePageSuccess,
            view::onSharePageFail)
    }
}
