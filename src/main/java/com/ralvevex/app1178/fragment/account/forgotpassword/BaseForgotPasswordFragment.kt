/*
 * Base for forgot-password screens. Subclasses supply the layout and the suffix styling, and call
 * makeRequest to send the entered email. Setup runs across the lifecycle in order: onAttach takes
 * the MenuController from the activity, onCreate takes the LoginNavigationController from the
 * parent fragment, and onViewCreated builds the presenter and the email validation. The presenter
 * reports back through onForgotRequestSuccess or onForgotRequestError. Both hand their toast, and
 * on success the return to login, to afterMorphingExecutor, so these run only after its configured
 * delay.
 */
package com.ralvevex.app1178.fragment.account.forgotpassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.account.BaseLoginFragment
import com.ralvevex.app1178.fragment.account.LoginNavigationController
import com.ralvevex.app1178.util.PendingUIExecutor
import com.ralvevex.app1178.util.showInputsLayoutAsMandatory
import com.ralvevex.app1178.util.Utils
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.util.toast.showToast
import com.ralvevex.app1178.util.toast.ToastType
import com.ralvevex.app1178.util.validation.BaseValidator
import com.ralvevex.app1178.util.validation.EmailValidator
import com.ralvevex.app1178.util.validation.ValidationHelper
import com.google.android.material.textfield.TextInputLayout

import timber.log.Timber

abstract class BaseForgotPasswordFragment : BaseLoginFragment(), ForgotPasswordContract.View {

    protected val rootView by view<View>(R.id.mainContentLayout)

    /**
     * Assigned in onViewCreated, so getPresenter or makeRequest called before that throws.
     */
    private lateinit var presenter: ForgotPasswordContract.Presenter

    protected lateinit var loginNavigationController: LoginNavigationController
    protected lateinit var menuController: MenuController
    protected lateinit var validationHelper: BaseValidator

    private val emailLayout by view<TextInputLayout>(R.id.emailLayout)
    private val emailEdit by view<EditText>(R.id.emailEdit)

    // Delays the result handling until the button morphing has finished
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    @LayoutRes
    abstract fun layoutRes(): Int

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // This fragment must be hosted as a child of a fragment that implements
        // LoginNavigationController.
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = ForgotPasswordPresenter(this, menuController)
        // Uses the brand color from the menu controller, which was set in onAttach.
        brandColor = menuController.brandColor

        // Only an email validator is registered, so this helper checks just the email field.
        validationHelper = ValidationHelper().add(EmailValidator(emailEdit, emailLayout))

        initBackToSignInLabel()

        // The back-to-sign-in control always returns to the login screen, whatever the request
        // state.
        requireView().findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener {
            loginNavigationController.goLogin()
        }

        showInputsLayoutAsMandatory(emailLayout)

        Utils.setInputTextLayoutGrey(emailLayout)
    }

    private fun initBackToSignInLabel() {
        // Runs before the suffix's paint flags and color are applied, so the subclass hook comes
        // first.
        initBackToSignInSuffix()

        requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags = suffixPaintFlag
        requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).setTextColor(suffixColor)
    }

    abstract fun initBackToSignInSuffix()

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides the keyboard whenever the screen pauses.
        activity?.hideKeyboard()
    }

    protected fun makeRequest() {
        Timber.d("onForgotPasswordClicked")
        // Sends the raw field text. No validation runs here.
        val email = emailEdit.text.toString()
        presenter.requestForgotPassword(email)
    }

    /**
     * Overrides must call super, or the delayed toast and navigation never run.
     */
    @CallSuper
    override fun onForgotRequestSuccess() {
        Timber.d("onForgotRequestSuccess")
        // Both the toast and the move to login are deferred. The fragment must still be attached
        // when they run, because context is forced non-null.
        afterMorphingExecutor.runPending {
            showToast(context!!, R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS)
            loginNavigationController.goLogin()
        }
    }

    @CallSuper
    override fun onForgotRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onForgotRequestError")
        afterMorphingExecutor.runPending {
            // Passes both the optional error id and message through, so the toast helper decides
            // which one to show.
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    companion object {

        @JvmStatic
        val TAG: String = BaseForgotPasswordFragment::class.java.simpleName
    }
}
