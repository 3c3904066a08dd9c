/*
 * Hosts the login or sign-in screen in a child container and, after a login, leaves this screen
 * for the destination chosen by a screen code in its arguments. The code is read on every start,
 * the child login fragment is replaced then, and the root stays hidden until that is done. Popping
 * this fragment off the activity back stack is allowed only between onResume and
 * onSaveInstanceState. On resume it removes itself at once if an account already exists, or if the
 * app is private and a login or sign-in screen was requested.
 */
package com.ralvevex.app1178.fragment.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.listener.OnBackPressListener

import timber.log.Timber

class MyAccountFragment : Fragment(), OnDrawerOptionEnabled, OnLoginCompletedListener, OnBackPressListener {

    companion object {
        val TAG: String = MyAccountFragment::class.java.simpleName

        private const val SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA"

        /**
         * Screen codes stored in the arguments; onStart falls back to SHOW_MY_SETTINGS when none
         * is present.
         */
        const val SHOW_LOGIN = 0
        const val SHOW_SIGN_IN = 1
        const val SHOW_EDIT_PROFILE = 2
        const val SHOW_MY_SETTINGS = 3

        fun newLoginInstance(): MyAccountFragment = newInstance(SHOW_LOGIN)

        fun newSignInInstance(): MyAccountFragment = newInstance(SHOW_SIGN_IN)

        fun newEditProfileInstance(): MyAccountFragment = newInstance(SHOW_EDIT_PROFILE)

        fun newMySettingsInstance(): MyAccountFragment = newInstance(SHOW_MY_SETTINGS)

        private fun newInstance(screenToShow: Int?): MyAccountFragment {
            return MyAccountFragment().also { fragment: MyAccountFragment ->
                fragment.arguments = Bundle().also { bundle: Bundle ->
                    bundle.putInt(SCREEN_TO_SHOW_EXTRA, screenToShow!!)
                }
            }
        }
    }

    private var mRoot: View? = null
    private var mActivity: AppCompatActivity? = null
    private var mMenuController: MenuController? = null

    /**
     * Set in onResume and cleared in onSaveInstanceState, so popFragment does nothing after the
     * fragment manager's state is saved, when a back stack pop would throw IllegalStateException.
     */
    private var mIsAbleToPopFragment = false
    private var mScreenToShow = 0

    /**
     * True only for a private app asked to show login or sign-in. For example, a private app with
     * SHOW_SIGN_IN gives true, while SHOW_EDIT_PROFILE or a public app gives false.
     */
    private fun isPrivateAppAndLoginScreen(): Boolean {
        val isPrivate = mMenuController!!.appConfigStorage.isPrivateApp()
        return if (isPrivate) (mScreenToShow == SHOW_LOGIN || mScreenToShow == SHOW_SIGN_IN) else false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        mActivity = activity as AppCompatActivity?
        mMenuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        mRoot = inflater.inflate(R.layout.fragment_my_account, container, false)
        manageRootVisibility(false)
        return mRoot
    }

    private fun manageRootVisibility(visible: Boolean) {
        mRoot?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        mScreenToShow = arguments!!.getInt(SCREEN_TO_SHOW_EXTRA, SHOW_MY_SETTINGS)

        showUserLogin()
        manageRootVisibility(true)
    }

    override fun onResume() {
        super.onResume()
        mIsAbleToPopFragment = true

        val isAccountExists = mMenuController!!.accountManager.isAccountExist()
        if (isAccountExists || isPrivateAppAndLoginScreen())
            popFragment()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mIsAbleToPopFragment = false
    }

    private fun showMySettings() {
        Timber.d("showMySettings")
        popFragment()
        mMenuController!!.navigationController.goMySettings()
    }

    private fun showEditProfile() {
        Timber.d("showEditProfile")
        popFragment()
        mMenuController!!.navigationController.goEditProfile()
    }

    private fun showUserLogin() {
        Timber.d("showUserLogin")
        val loginFragment = UserLoginFragment.newInstance(mScreenToShow, this)
        // commitNowAllowingStateLoss runs the replace synchronously and tolerates saved state, so
        // the child is in place before onStart makes the root visible.
        childFragmentManager.beginTransaction()
                .replace(R.id.account_fragment_container, loginFragment, UserLoginFragment.TAG)
                .commitNowAllowingStateLoss()
    }

    override fun onLoginCompleted() {
        Timber.d("onLoginCompleted")
        // For example, SHOW_EDIT_PROFILE pops this fragment if allowed and then opens edit
        // profile; login, sign-in and unknown codes only pop.
        when (mScreenToShow) {
            SHOW_LOGIN, SHOW_SIGN_IN -> popFragment()
            SHOW_EDIT_PROFILE -> showEditProfile()
            SHOW_MY_SETTINGS -> showMySettings()
            else -> popFragment()
        }

        // The device token is registered after the navigation step, whatever the code.
        mMenuController!!.onRegisterDeviceToken()
    }

    private fun popFragment() {
        Timber.d("popFragment")
        if (mIsAbleToPopFragment)
            // Pops every entry down to and including the one named TAG.
            mActivity?.supportFragmentManager?.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onBackPressed(): Boolean {
        // Returning false leaves back handling to the host on a private login screen; otherwise
        // the press goes to the home page and is consumed.
        if (isPrivateAppAndLoginScreen()) return false

        mMenuController?.navigationController?.goHomePage()
        return true
    }

    override fun isDrawerEnabled(): Boolean = false
}
