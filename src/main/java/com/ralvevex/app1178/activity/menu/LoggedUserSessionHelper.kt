/*
 * Ties account storage to app-wide notice: each helper changes the stored account first, then
 * posts an event on the default EventBus, so subscribers that react can already read the new
 * state.
 */
package com.ralvevex.app1178.activity.menu

import com.ralvevex.app1178.component.AccountManager
import com.ralvevex.app1178.model.account.acountmodel.Account
import com.ralvevex.app1178.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.app1178.model.eventbus.profile.UserLoggedOutEvent

import org.greenrobot.eventbus.EventBus

object LoggedUserSessionHelper {

    fun logInUser(accountManager: AccountManager, account: Account) {
        accountManager.storeAccount(account)
        EventBus.getDefault().post(UserLoggedInEvent())
    }

    fun logOutUser(accountManager: AccountManager) {
        accountManager.removeAccount()
        EventBus.getDefault().post(UserLoggedOutEvent())
    }

}
