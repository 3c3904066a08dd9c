/*
 * Shared login screen: subclasses supply the layout, validator and button colors, and this base
 * inflates the layout, styles the progress button and passes credentials to a login presenter. A
 * button tap validates first; only a passing form hides the keyboard, puts the button into
 * progress and requests login. The presenter answers through the view callbacks, and the success
 * and error follow-up work is queued on a PendingUIExecutor rather than run directly.
 */
package com.ralvevex.app1178.activity.privateapp

import android.os.Bundle
import android.widget.EditText
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseActivity
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.fragment.account.login.LoginContract
import com.ralvevex.app1178.fragment.account.login.LoginPresenter
import com.ralvevex.app1178.model.network.LoginTypeModel
import com.ralvevex.app1178.util.PendingUIExecutor
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.util.validation.BaseValidator
import com.ralvevex.app1178.view.cpb.CircularProgressButton
import timber.log.Timber

abstract class BasePrivateLoginActivity : BaseActivity(), LoginContract.View {

    protected val emailEt by view<EditText>(R.id.email_edit)
    protected val passwordEt by view<EditText>(R.id.password_edit)
    protected val loginBtn by view<CircularProgressButton>(R.id.login_button)
    protected lateinit var presenter: LoginContract.Presenter
    /**
     * Shared by onLoginSuccess and onLoginError, so follow-up work from both outcomes goes through
     * this one executor.
     */
    protected val afterMorphingExecutor = PendingUIExecutor(1100)

    abstract val validationHelper: BaseValidator
    @get:LayoutRes
    abstract val layoutRes: Int
    @get:ColorInt
    abstract val loginButtonTextColor: Int
    @get:ColorInt
    abstract val loginButtonFilledColor: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // The layout has to be set before the button setup below, because loginBtn refers to a
        // view in this layout.
        setContentView(layoutRes)
        // presenter is lateinit, so it is assigned here, before the click listener that ends in
        // requestLogin can fire.
        presenter = LoginPresenter(this, this, this)

        loginBtn.setIndeterminateProgressMode(true)
        loginBtn.setFilledStyle(loginButtonFilledColor)
        loginBtn.setTextColor(loginButtonTextColor)
        loginBtn.setOnClickListener { onMainButtonClicked() }
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        hideKeyboard()
    }

    private fun login() {
        Timber.d("login")
        hideKeyboard()
        val email = emailEt.text.toString()
        val password = passwordEt.text.toString()
        loginBtn.setProgressStart()
        presenter.requestLogin(email, password)
    }

    private fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // A failing form stops here, so no request is made and the button never enters progress.
        if (validationHelper.isValid()) {
            login()
        }
    }

    /**
     * This screen does not use login types, so both login-type callbacks ignore their results.
     */
    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) {
        // do nothing
    }

    override fun onGetLoginTypesError(errorId: Int?, errorMsg: String?) {
        // do nothing
    }

    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        loginBtn.setProgressSuccess()
        // Opening the menu and finishing are both deferred; finish removes this login screen from
        // the back stack, so Back from the menu does not return here.
        afterMorphingExecutor.runPending {
            MenuActivity.start(this)
            finish()
        }
    }

    override fun onLoginError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        // Unlike success, the button's error state is also set inside the deferred block, together
        // with a toast built from errorId or errorMsg.
        afterMorphingExecutor.runPending {
            loginBtn.setProgressError()
            showErrorToast(this, errorId, errorMsg)
        }
    }
}
