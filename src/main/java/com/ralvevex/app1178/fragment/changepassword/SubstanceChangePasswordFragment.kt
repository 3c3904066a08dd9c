/*
 * Shows a change-password form whose host activity must act as the MenuController. Once the view
 * is created, it builds the toolbar, the presenter and a combined validator. Tapping the update
 * button runs validation and, only if it passes, sends the current and new passwords to the
 * presenter. The presenter later calls back either onPasswordChanged, which shows a success toast
 * and navigates back, or onRequestError, which shows an error toast.
 */
package com.ralvevex.app1178.fragment.changepassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.util.extension.android.showSuccessToast
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.listener.OnBackPressListener
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.util.validation.BaseValidator
import com.ralvevex.app1178.util.validation.ConfirmPasswordValidator
import com.ralvevex.app1178.util.validation.PasswordValidator
import com.ralvevex.app1178.util.validation.ValidationHelper
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceChangePasswordFragment : BaseFragment(), ChangePasswordContract.View, OnBackPressListener {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    private val currentPasswordEt: EditText by view(R.id.current_password)
    private val newPasswordEt: EditText by view(R.id.new_password)
    private val newPasswordConfirmEt: EditText by view(R.id.confirm_new_password)
    private val updateBtn: Button by view(R.id.update_account)

    /**
     * Built in onViewCreated; initListeners is called afterwards, so the validator already exists
     * when the update button's listener can first run.
     */
    private lateinit var changePasswordValidator: BaseValidator

    private lateinit var menuController: MenuController

    private lateinit var presenter: ChangePasswordContract.Presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement
        // MenuController; onViewCreated depends on this field having been set here first.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_change_password_substance, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        // Created here rather than at construction because it needs menuController, which is only
        // available after onAttach.
        presenter = ChangePasswordPresenter(this, menuController)

        updateBtn.background = substanceButtonBg(resources, menuController.brandGradient)

        // Each of the three fields gets its own PasswordValidator, and the confirm validator is
        // given the new and confirmation fields together.
        changePasswordValidator = ValidationHelper()
                .add(PasswordValidator(currentPasswordEt))
                .add(PasswordValidator(newPasswordEt))
                .add(PasswordValidator(newPasswordConfirmEt))
                .add(ConfirmPasswordValidator(null, newPasswordEt, newPasswordConfirmEt))

        initPasswordsFields()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        substanceToolbar.setTitle(getString(R.string.CHANGE_PASSWORD))
    }

    private fun initPasswordsFields() {
        context?.let {
            val typeface = ResourcesCompat.getFont(it, R.font.avenir_roman)
            currentPasswordEt.typeface = typeface
            newPasswordEt.typeface = typeface
            newPasswordConfirmEt.typeface = typeface
        }
    }

    private fun initListeners() {
        updateBtn.setOnClickListener {
            Timber.d("onUpdateButtonClicked")
            // When validation fails, no request is sent for this click.
            if (changePasswordValidator.isValid()) {
                requestChangePassword()
            }
        }
    }

    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        // The confirmation field is never sent; it only takes part in validation.
        val currentPassword = currentPasswordEt.text.toString()
        val newPassword = newPasswordEt.text.toString()
        presenter.requestChangePassword(currentPassword, newPassword)
    }

    override fun getPresenter(): ChangePasswordContract.Presenter {
        return presenter
    }

    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
        // Leaves the screen right after the toast, so a successful change closes the form.
        menuController.navigationController.goBack()
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        // Requires the fragment to still be attached, since context is force-unwrapped; errorId
        // and errorMsg may each be null.
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Reports the navigation drawer as disabled for this screen.
     */
    override fun isDrawerEnabled(): Boolean {
        return false
    }

    companion object {
        val TAG: String = SubstanceChangePasswordFragment::class.java.simpleName

        fun newInstance(): SubstanceChangePasswordFragment {
            return SubstanceChangePasswordFragment()
        }
    }
}
