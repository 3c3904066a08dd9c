/*
 * Writes new first name, last name and phone number into the restored account, saves it through
 * the account repository and reports the outcome to the view.
 */
package com.ralvevex.app1178.fragment.account.usernamephonesetter

import com.ralvevex.app1178.activity.menu.MenuController

class UserNamePhonePresenter(
        private val view: UserNamePhoneContract.View,
        menuController: MenuController)
    : UserNamePhoneContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository
    private val accountManager = menuController.accountManager

    override fun attemptSetInfo(firstName: String?, secondName: String?, phoneNumber: String?) {
        // If no account can be restored, the call does nothing and the view gets no callback.
        val account = accountManager.restoreAccount()
        account?.let {
            it.firstName = firstName
            it.phoneNumber = phoneNumber
            // secondName goes into lastName, and the fields are changed on the restored object
            // before the save result is known.
            it.lastName = secondName

            myAccountRepository.saveAccount(it, coroutineContext, {
                // storeAccount runs only on the success path, and before the view is notified.
                accountManager.storeAccount(it)
                view.onChangeContactInfoSuccess()
            }, { errorId, errorMsg ->
                view.showErrorToast(errorId, errorMsg)
            })
        }
    }
}
