/*
 * Decides whether to offer the login dialog to a guest user and shows it after a delay. The same
 * check, isShowPopup, runs once straight away and again when the delayed task fires. Each run
 * tests whatever activity the application reports as current, so the dialog appears only if both
 * checks pass.
 */
package com.ralvevex.app1178.activity.menu

import android.content.Context
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.ralvevex.app1178.MainApplication
import com.ralvevex.app1178.component.AccountManager
import com.ralvevex.app1178.component.stat.LoginPopupConfig
import com.ralvevex.app1178.fragment.account.MyAccountFragment
import com.ralvevex.app1178.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app1178.fragment.chat.history.BaseChatHistoryFragment

object LoginPopupHelper {

    /**
     * Wait before showing the dialog, in milliseconds: 20000 is 20 seconds, converted to Long for
     * postDelayed.
     */
    private const val DELAY_MILLIS = 20000

    fun showLoginDialogIfNecessary(
        accountManager: AccountManager,
        loginPopupConfig: LoginPopupConfig,
        context: Context,
        menuController: MenuController
    ) {
        val activity = (context.applicationContext as MainApplication).currentActivity
        if (isShowPopup(accountManager, loginPopupConfig, activity, menuController)) {
            Handler().postDelayed({
                // Conditions are checked again, as the current screen may have changed during the delay
                val newActivity = (context.applicationContext as MainApplication).currentActivity
                if (isShowPopup(accountManager, loginPopupConfig, newActivity, menuController)) {
                    menuController.mainTemplate.createLoginPopupFragment()
                        .show(newActivity!!.supportFragmentManager, BaseLoginDialogFragment.TAG)
                    loginPopupConfig.isDialogShown = true
                }
            }, DELAY_MILLIS.toLong())
        }
    }

    private fun isMenuActivity(currentActivity: AppCompatActivity?): Boolean {
        return currentActivity is MenuActivity
    }

    /**
     * True when the fragment found under MyAccountFragment's tag is a MyAccountFragment or a
     * BaseChatHistoryFragment; if no fragment is found under that tag, the screen is not
     * forbidden.
     */
    private fun isForbiddenFragment(activity: AppCompatActivity): Boolean {
        val myAccountFragment = activity.supportFragmentManager.findFragmentByTag(MyAccountFragment.TAG)
        return myAccountFragment != null && (myAccountFragment is MyAccountFragment || myAccountFragment is BaseChatHistoryFragment)
    }

    internal fun isShowPopup(
        accountManager: AccountManager,
        loginPopupConfig: LoginPopupConfig,
        currentActivity: AppCompatActivity?,
        menuController: MenuController
    ): Boolean {
        return !accountManager.isAccountExist() &&
                !loginPopupConfig.isPopupAlreadyShown &&
                isMenuActivity(currentActivity) &&
                !isForbiddenFragment(currentActivity!!) &&
                menuController.appConfigStorage.isAuthPopupEnable()
    }
}
