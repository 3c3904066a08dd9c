package com.ralvevex.app1178.fragment.account.usernamephonesetter

import androidx.fragment.app.FragmentManager
import com.ralvevex.app1178.activity.menu.MenuController

/**
 * Makes a post right away when the signed-in user's name and phone are known, otherwise asks for
 * them first.
 */
object UserDataPopupHelper {

    @JvmStatic
    fun showEnterUserDataPopupIfNecessary(content: String, menuController: MenuController,
                                          fragmentManager: FragmentManager, callback: MakeRequestCallback) {
        val account = menuController.accountManager.restoreAccount()
        if (account == null || (!account.firstName.isNullOrEmpty() && !account.phoneNumber.isNullOrEmpty())) {
            callback.makeRequest(content)
            return
        }
        menuController.mainTemplate.createUserNamePhonePopup().apply {
            setPendingRequest(content, callback)
            show(fragmentManager, BaseUserDataInputDialog.TAG)
        }
    }
}
