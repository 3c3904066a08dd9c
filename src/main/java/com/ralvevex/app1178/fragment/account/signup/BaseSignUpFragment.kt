/*
 * Shared base for sign-up screens. Each subclass supplies the layout, the sign-up button and the
 * styling of the sign-in suffix, and this class wires up the fields, the validation and the
 * presenter. The lifecycle order matters: onAttach stores the activity and MenuController,
 * onCreate takes the LoginNavigationController from the parent fragment, and onViewCreated builds
 * the presenter and the validators from them. When the validators pass, a main-button click sends
 * the email, password and device id to the presenter. The presenter answers through
 * onRegisterSuccess or onRegisterError, and both pass their follow-up work to
 * afterMorphingExecutor.
 */
package com.ralvevex.app1178.fragment.account.signup

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.account.BaseLoginFragment
import com.ralvevex.app1178.fragment.account.LoginNavigationController
import com.ralvevex.app1178.fragment.account.OnLoginCompletedListener
import com.ralvevex.app1178.util.PendingUIExecutor
import com.ralvevex.app1178.util.getDeviceId
import com.ralvevex.app1178.util.setPrivacySpannable
import com.ralvevex.app1178.util.showInputsLayoutAsMandatory
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.castFragment
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.util.validation.BaseValidator
import com.ralvevex.app1178.util.validation.ConfirmPasswordValidator
import com.ralvevex.app1178.util.validation.EmailValidator
import com.ralvevex.app1178.util.validation.PasswordValidator
import com.ralvevex.app1178.util.validation.ValidationHelper
import com.ralvevex.app1178.view.cpb.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

abstract class BaseSignUpFragment : BaseLoginFragment(), SignUpContract.View {
    companion object {
        @JvmStatic
        val TAG: String = BaseSignUpFragment::class.java.simpleName
    }

    /**
     * Both register callbacks hand their follow-up work to runPending on this executor.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    private val signUpEmailLayout by view<TextInputLayout>(R.id.sign_up_email_layout)
    private val signUpEmailEdit by view<EditText>(R.id.sign_up_email_edit)
    private val signUpPasswordLayout by view<TextInputLayout>(R.id.sign_up_password_layout)
    private val signUpPasswordEdit by view<EditText>(R.id.sign_up_password_edit)
    private val confirmPasswordLayout by view<TextInputLayout>(R.id.confirm_password_layout)
    private val confirmPasswordEt by view<EditText>(R.id.confirm_password_edit)
    private val termsTv by view<TextView>(R.id.terms_tv)
    protected val rootLayout by view<LinearLayout>(R.id.sign_up_root_layout)

    /**
     * Set from the host activity in onAttach. onViewCreated reads its brand color, app config and
     * navigation, so it must not be read before attachment.
     */
    protected lateinit var menuController: MenuController

    private lateinit var presenter: SignUpContract.Presenter
    private lateinit var activity: AppCompatActivity
    private lateinit var loginNavigationController: LoginNavigationController
    /**
     * Has no default value. A subclass must call setOnLoginCompletedListener before a registration
     * succeeds, or reading it in the success block throws UninitializedPropertyAccessException.
     */
    private lateinit var onLoginCompletedListener: OnLoginCompletedListener

    // Drops inserted text that contains whitespace
    var filter: InputFilter = InputFilter { source, start, end, _, _, _ ->
        for (i in start until end) {
            // Returning an empty string rejects the whole inserted range, so pasting "ab c"
            // inserts nothing rather than "abc".
            if (Character.isWhitespace(source[i])) {
                return@InputFilter ""
            }
        }
        // Null tells the framework to keep the source text unchanged.
        null
    }

    @LayoutRes
    internal abstract fun layoutRes(): Int
    /**
     * Runs inside initSignInLoginButtons before suffixPaintFlag and suffixColor are applied to the
     * suffix text, so any values it assigns are the ones used.
     */
    abstract fun initSuffixStyle()

    private lateinit var validationHelper: BaseValidator

    /**
     * May return null. Every use is a safe call, so a layout without this button skips the
     * progress states and the click listener.
     */
    abstract fun getSignUpButton(): CircularProgressButton?

    override fun getPresenter(): BasePresenter = presenter

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        this.activity = activity as AppCompatActivity
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // The !! makes this throw when the fragment is not nested in a parent fragment.
        loginNavigationController = parentFragment!!.castFragment(LoginNavigationController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Built here because it needs the context and the menuController set in onAttach.
        // getPresenter only works after this line has run.
        presenter = SignUpPresenter(this, context!!, menuController)

        // The chain checks the email, the password, and that the confirmation matches the password
        // field. Registration only proceeds when isValid on this chain returns true.
        validationHelper = ValidationHelper()
                .add(EmailValidator(signUpEmailEdit, signUpEmailLayout))
                .add(PasswordValidator(signUpPasswordEdit, signUpPasswordLayout))
                .add(ConfirmPasswordValidator(signUpPasswordLayout, signUpPasswordEdit, confirmPasswordEt))

        // Must be assigned before the sign-up button is styled below, because it becomes the
        // button's text color.
        brandColor = menuController.brandColor

        initSignInLoginButtons()

        getSignUpButton()?.let {
            it.setIndeterminateProgressMode(true)
            it.setFilledStyle(Color.WHITE)
            it.setTextColor(brandColor)
        }

        showInputsLayoutAsMandatory(signUpEmailLayout, confirmPasswordLayout, signUpPasswordLayout)

        val termsOfUse = menuController.appConfigStorage.termsOfUse

        setPrivacySpannable(termsTv, activity.supportFragmentManager,
                ContextCompat.getColor(context!!, R.color.text_business_terms), termsOfUse.fileName,
                termsOfUse?.text ?: "", menuController.navigationController)

        initClickListeners()

        // Only the two password fields get the whitespace filter; the email field is left
        // unfiltered.
        signUpPasswordEdit.setFilters(arrayOf(filter))
        confirmPasswordEt.setFilters(arrayOf(filter))

    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides the keyboard whenever the fragment pauses, so it does not stay open over another
        // screen.
        activity.hideKeyboard()
    }

    private fun initSignInLoginButtons() {
        this.view!!.findViewById<TextView>(R.id.goToSignInBtnPrefix).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX)
        this.view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX)
        initSuffixStyle()
        // The suffix is looked up again for each property, so initSuffixStyle can change state in
        // between without leaving the view stale.
        this.view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags = suffixPaintFlag
        this.view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).setTextColor(suffixColor)
    }

    private fun initClickListeners() {
        getSignUpButton()?.setOnClickListener { onMainButtonClicked() }
        this.view!!.findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener { onAdditionalButtonClicked() }
    }

    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        if (validationHelper.isValid()) {
            registerUser()
        }
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goLogin()
    }

    private fun registerUser() {
        activity.hideKeyboard()
        // Only the email and password are sent; the confirmation field is used solely by the
        // validator.
        val email = signUpEmailEdit.text.toString()
        val password = signUpPasswordEdit.text.toString()
        val deviceId = getDeviceId(context!!)
        // Started before the request so the button shows progress until a callback replaces it
        // with success or error.
        getSignUpButton()?.setProgressStart()
        presenter.registerUser(email, password, deviceId)
    }

    override fun onRegisterSuccess() {
        Timber.d("onRegisterSuccess")
        getSignUpButton()?.setProgressSuccess()
        // The button switches to success at once, while the completion call waits on the executor.
        afterMorphingExecutor.runPending {
            onLoginCompletedListener.onLoginCompleted()
        }
    }

    override fun onRegisterError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRegisterError")
        afterMorphingExecutor.runPending {
            // Unlike on success, the button's error state is set inside the deferred block,
            // together with the toast.
            getSignUpButton()?.setProgressError()
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    protected fun setOnLoginCompletedListener(listener: OnLoginCompletedListener) {
        onLoginCompletedListener = listener
    }
}
