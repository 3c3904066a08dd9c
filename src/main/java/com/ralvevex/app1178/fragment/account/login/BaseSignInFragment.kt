/*
 * Drives a sign-in screen that takes an email and password and offers a horizontal list of social
 * login providers, with a layout and login button supplied by subclasses. Setup in onViewCreated
 * creates a LoginPresenter, wires validators and click listeners, then asks the presenter for
 * login types. The presenter answers through the LoginContract.View callbacks at the bottom, which
 * update the progress button, the provider list and toasts. Navigation to forgotten-password, the
 * other auth screen and social login goes through the parent fragment's LoginNavigationController.
 * Every result callback except login-types success hands its UI work to one shared
 * PendingUIExecutor.
 */
package com.ralvevex.app1178.fragment.account.login

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.account.BaseLoginFragment
import com.ralvevex.app1178.fragment.account.LoginNavigationController
import com.ralvevex.app1178.fragment.account.OnLoginCompletedListener
import com.ralvevex.app1178.model.network.LoginTypeModel
import com.ralvevex.app1178.recycler.adapter.login.LoginTypesAdapter
import com.ralvevex.app1178.util.PendingUIExecutor
import com.ralvevex.app1178.util.checkConfiguration
import com.ralvevex.app1178.util.dp2px
import com.ralvevex.app1178.util.setPrivacySpannable
import com.ralvevex.app1178.util.showInputsLayoutAsMandatory
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.ToastType
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.util.toast.showToast
import com.ralvevex.app1178.util.validation.BaseValidator
import com.ralvevex.app1178.util.validation.EmailValidator
import com.ralvevex.app1178.util.validation.PasswordValidator
import com.ralvevex.app1178.util.validation.ValidationHelper
import com.ralvevex.app1178.view.cpb.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

/*
 * Abstract sign in fragment - contains logic for email/password and social login
 */
abstract class BaseSignInFragment: BaseLoginFragment(), LoginContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseSignInFragment::class.java.simpleName
    }

    /**
     * The view delegates below resolve against the layout returned by getLayoutRes(), so each id
     * must exist in every subclass layout.
     */
    private val emailTi: TextInputLayout by view(R.id.email_layout)
    private val emailEt: EditText by view(R.id.email_edit)
    private val passwordEt: EditText by view(R.id.password_edit)
    private val passwordTi: TextInputLayout by view(R.id.password_layout)
    private val forgotPasswordTv: TextView by view(R.id.forgot_password_tv)
    private val orLoginViaTv: TextView by view(R.id.login_or_text)
    private val goToSignUpBtn: LinearLayout by view(R.id.goToSignUpBtn)
    private val socialLoginRv: RecyclerView by view(R.id.rv_login_types)
    /**
     * This executor is shared by onLoginSuccess, onLoginError and onGetLoginTypesError, which all
     * queue work on it with runPending instead of acting at once.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    protected val rootViewLl: LinearLayout by view(R.id.sign_in_root_layout)

    @LayoutRes
    abstract fun getLayoutRes(): Int
    /**
     * May return null; each use goes through ?. so a layout without a progress button skips
     * styling, clicks and progress states.
     */
    abstract fun getLoginBtn(): CircularProgressButton?

    protected lateinit var menuController: MenuController
    protected var onLoginCompletedListener: OnLoginCompletedListener? = null

    private lateinit var validationHelper: BaseValidator
    private lateinit var presenter: LoginContract.Presenter
    private lateinit var loginTypesAdapter: LoginTypesAdapter
    protected lateinit var loginNavigationController: LoginNavigationController
    private var privacyDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts throw if the host activity is not a MenuController or the parent fragment is
        // missing or not a LoginNavigationController, so this fragment must be nested in such a
        // parent.
        menuController = context as MenuController
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter exists only from here on; calling getPresenter() before onViewCreated
        // throws because the lateinit is unset.
        presenter = LoginPresenter(this as LoginContract.View, context!!, menuController as BaseContract)
        // brandColor must be set before initLoginBtn, which reads it for the button text colour.
        brandColor = menuController.brandColor
        showInputsLayoutAsMandatory(emailTi, passwordTi)
        initValidator()
        initGoToSignInUpBtn()
        initLoginBtn()
        initConfigurationData()
        initClickListeners()
        // The adapter must exist before requestLoginTypes, since onGetLoginTypesSuccess writes
        // into it.
        initRecycler()
        presenter.requestLoginTypes()
    }

    private fun initValidator() {
        // One helper wraps both field validators so that a single isValid() call checks email and
        // password together.
        validationHelper = ValidationHelper()
                .add(EmailValidator(emailEt, emailTi))
                .add(PasswordValidator(passwordEt, passwordTi))
    }

    private fun initGoToSignInUpBtn() {
        requireView().findViewById<TextView>(R.id.goToSignUpBtnPrefix).text = getString(R.string.DONT_HAVE_ACCOUNT_PREFIX)
        requireView().findViewById<TextView>(R.id.goToSignUpBtnSuffix).text = getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX)
        // Subclasses must set suffixPaintFlag and suffixColor here, because the next two lines
        // read them right away.
        initSuffixStyle()
        requireView().findViewById<TextView>(R.id.goToSignUpBtnSuffix).paintFlags = suffixPaintFlag
        requireView().findViewById<TextView>(R.id.goToSignUpBtnSuffix).setTextColor(suffixColor)
    }

    abstract fun initSuffixStyle()

    private fun initLoginBtn() {
        getLoginBtn()?.let {
            it.setIndeterminateProgressMode(true)
            it.setFilledStyle(Color.WHITE)
            it.setTextColor(brandColor)
            it.setIdleText(getString(R.string.SIGN_IN))
        }
    }

    private fun initConfigurationData() {
        // checkConfiguration receives the performer below as a callback that fills in the demo
        // credentials.
        checkConfiguration(false, onUseMockedDataPerformer)
    }

    @SuppressLint("SetTextI18n")
    private val onUseMockedDataPerformer: () -> Unit = {
        emailEt.setText("demo.user@mail.example")
        passwordEt.setText("<password>")
    }

    private fun initClickListeners() {
        getLoginBtn()?.setOnClickListener { onMainButtonClicked() }
        goToSignUpBtn.setOnClickListener { onAdditionalButtonClicked() }
        forgotPasswordTv.setOnClickListener { onForgetPasswordClicked() }
    }

    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // When validation fails nothing else happens; the button stays idle and the validators
        // report on their input layouts.
        if (validationHelper.isValid()) {
            login()
        }
    }

    private fun login() {
        Timber.d("login")
        activity?.hideKeyboard()
        // Field text is sent exactly as typed, with no trimming.
        val email = emailEt.text.toString()
        val password = passwordEt.text.toString()

        // The button enters its indeterminate progress state before the request; it leaves it only
        // through onLoginSuccess or onLoginError.
        getLoginBtn()?.setProgressStart()
        presenter.requestLogin(email, password)
    }

    private fun onForgetPasswordClicked() {
        Timber.d("onForgetPasswordClicked")
        loginNavigationController.goForgetPassword()
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goSignIn()
    }

    private fun initRecycler() {
        loginTypesAdapter = LoginTypesAdapter(menuController as BaseContract, socialClickHandler())

        socialLoginRv.setHasFixedSize(true)
        socialLoginRv.layoutManager = LinearLayoutManager(socialLoginRv.context, LinearLayoutManager.HORIZONTAL, false)
        socialLoginRv.adapter = loginTypesAdapter
        // With nested scrolling off, the list does not pass its scrolls on to an enclosing
        // scrolling parent.
        socialLoginRv.isNestedScrollingEnabled = false
    }

    private fun socialClickHandler(): (LoginTypeModel) -> Unit = {
        if (it.isActive) {
            initRedirectDialog(it.provider)
        } else {
            showToast(context!!, R.string.COMING_SOON, ToastType.INFO)
        }
    }

    /**
     * Builds a new dialog on every provider tap and keeps it in privacyDialog so that onPause can
     * dismiss it.
     */
    private fun initRedirectDialog(provider: String) {
        val activity = activity!!
        val builder = AlertDialog.Builder(activity)
        val messageTv = TextView(context).apply {
            val padding = dp2px(resources, 20f)
            setPadding(padding, padding, padding, padding)
        }

        builder.setView(messageTv)
        // Agreeing is the only button; it starts social login for the tapped provider, and closing
        // the dialog any other way does nothing.
        builder.setPositiveButton(getString(R.string.AGREE)) { _, _ ->
            loginNavigationController.goSocialLogin(provider)
        }

        privacyDialog = builder.create()
        val termsOfUse = menuController.appConfigStorage.getTermsOfUse()
        val color = ContextCompat.getColor(context!!, R.color.text_business_terms)
        val fileName = termsOfUse.getFileName()
        val text = termsOfUse.getText()

        // The terms-of-use text and file name from app config are put into the message view after
        // the dialog is created and before it is shown.
        setPrivacySpannable(messageTv, activity.supportFragmentManager, color, fileName, text, menuController.navigationController)
        privacyDialog!!.show()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        activity?.hideKeyboard()
        // Closes an open consent dialog when the fragment pauses so it does not outlive the
        // screen.
        privacyDialog?.run { if (isShowing) dismiss() }
    }

    override fun getPresenter(): LoginContract.Presenter {
        return presenter
    }

    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        // The button shows success at once, while the completion listener runs later through the
        // executor; a null listener means nothing happens after the success state.
        getLoginBtn()?.setProgressSuccess()
        afterMorphingExecutor.runPending {
            onLoginCompletedListener?.onLoginCompleted()
        }
    }

    override fun onLoginError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        // Unlike success, both the button's error state and the error toast are deferred together.
        afterMorphingExecutor.runPending {
            getLoginBtn()?.setProgressError()
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) {
        Timber.d(": LoginTypes = %s", loginTypes)
        // The "or login via" label is shown only after provider types arrive, and it is hidden
        // again on failure.
        orLoginViaTv.setVisible(true)
        loginTypesAdapter.addAll(loginTypes)
    }

    override fun onGetLoginTypesError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onGetLoginTypesError %s", errorMsg)
        orLoginViaTv.setVisible(false)
        // On failure only the toast is deferred; the label is hidden right away.
        afterMorphingExecutor.runPending {
            showErrorToast(context!!, errorId, errorMsg)
        }
    }
}
