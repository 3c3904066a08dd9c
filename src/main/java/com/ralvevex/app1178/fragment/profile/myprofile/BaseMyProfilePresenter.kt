/*
 * Takes the screen title from the MY_ACCOUNT navigation entry and fetches the profile on the
 * presenter's coroutine context, reporting success or failure to the view's callbacks.
 */
package com.ralvevex.app1178.fragment.profile.myprofile

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.settings.NavigationItem

class BaseMyProfilePresenter(private val view: BaseMyProfileContract.View,
                             private val menuController: MenuController) : BaseMyProfileContract.Presenter() {

    override fun getTitle(): String =
            menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.MY_ACCOUNT)

    override fun requestMyProfile() {
        menuController.myAccountRepository.getAppProfile(coroutineContext, view::onMyProfileReceived, view::onProfileRequestError)
    }
}
