/*
 * Forwards section requests to the addon repository held by the menu controller, using the
 * presenter's coroutineContext. Each outcome is reported to the view, and the loading indicator is
 * then hidden.
 */
package com.ralvevex.app1178.fragment.addon.page

import com.ralvevex.app1178.activity.menu.MenuController

class PagePresenter(private val view: PageContract.View, private val menuController: MenuController) : PageContract.Presenter() {

    override fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean) {
        menuController.addonRepository.getTabSections(tabId, lastSectionId, coroutineContext, {
            view.getSectionsSuccess(it, isPagination)
            view.hideLoading()
        }, { errorId: Int?, errorMsg: String? ->
            view.getSectionsFail(errorId, errorMsg)
            view.hideLoading()
        })
    }
}
