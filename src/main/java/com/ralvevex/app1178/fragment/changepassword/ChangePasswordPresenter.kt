/*
 * Forwards a change-password request to the account repository taken from the menu controller,
 * then relays the outcome back to the view through its success or error callback.
 */
package com.ralvevex.app1178.fragment.changepassword

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.network.repository.MyAccountRepository

class ChangePasswordPresenter(
    private val view: ChangePasswordContract.View,
    menuController: MenuController
) : ChangePasswordContract.Presenter() {
    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        // Passes along the coroutineContext inherited from the base presenter; the error lambda
        // hands the optional error id and message to the view unchanged.
        myAccountRepository.changePassword(currentPassword, newPassword, coroutineContext,
            {
                // on request success
                view.onPasswordChanged()
            },
            { errorId, errorMsg ->
                // on request error
                view.onRequestError(errorId, errorMsg)
            })
    }
}
