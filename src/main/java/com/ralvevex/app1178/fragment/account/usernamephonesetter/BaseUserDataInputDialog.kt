/*
 * The dialog gets the MenuController from its activity, fills the three fields from the restored
 * account, and on Done validates first name and phone before passing the values to
 * UserNamePhonePresenter. The subclass supplies the layout and the Done button style. The layout
 * must hold views with ids first_name_edit, last_name_edit, phone_edit, cancel and done. When the
 * presenter calls onChangeContactInfoSuccess, the dialog dismisses and hands the content stored by
 * setPendingRequest to the stored callback.
 */
package com.ralvevex.app1178.fragment.account.usernamephonesetter

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.annotation.LayoutRes
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.dialogfragment.BaseDialogFragment
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.trimmedText
import com.ralvevex.app1178.util.toast.showErrorToast
import timber.log.Timber

/**
 * Asks for the user's name and phone before a post goes out; once they are saved, the pending
 * post is made through the request callback.
 */
abstract class BaseUserDataInputDialog : BaseDialogFragment(), UserNamePhoneContract.View {

    protected lateinit var menuController: MenuController
    private lateinit var presenter: UserNamePhoneContract.Presenter

    /**
     * Empty until setPendingRequest; with no callback set, success only dismisses the dialog.
     */
    private var pendingContent: String = ""
    private var makeRequestCallback: MakeRequestCallback? = null

    private lateinit var firstNameEdit: EditText
    private lateinit var lastNameEdit: EditText
    private lateinit var phoneEdit: EditText

    @LayoutRes
    protected abstract fun getLayoutRes(): Int

    protected abstract fun styleDoneButton(doneBtn: Button)

    /**
     * Must be called before the save succeeds, or no request follows.
     */
    fun setPendingRequest(content: String, callback: MakeRequestCallback) {
        pendingContent = content
        makeRequestCallback = callback
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Set here so it is ready in onViewCreated and for the subclass's styleDoneButton.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Created only after menuController is set in onAttach; calling getPresenter before this
        // throws, since the field is lateinit.
        presenter = UserNamePhonePresenter(this, menuController)
        firstNameEdit = view.findViewById(R.id.first_name_edit)
        lastNameEdit = view.findViewById(R.id.last_name_edit)
        phoneEdit = view.findViewById(R.id.phone_edit)
        // Without a stored account the fields keep what the layout gives them.
        menuController.accountManager.restoreAccount()?.let {
            firstNameEdit.setText(it.firstName)
            lastNameEdit.setText(it.lastName)
            phoneEdit.setText(it.phoneNumber)
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener { dismiss() }
        val doneBtn = view.findViewById<Button>(R.id.done)
        styleDoneButton(doneBtn)
        doneBtn.setOnClickListener { attemptSave() }
    }

    private fun attemptSave() {
        val firstName = firstNameEdit.trimmedText()
        val phone = phoneEdit.trimmedText()
        var isValid = true
        // Last name is not required here; only first name and phone are checked.
        if (firstName.isEmpty()) {
            firstNameEdit.error = getString(R.string.WRONG_FIRST_NAME_VALIDATION)
            isValid = false
        }
        // Both checks run, so both fields can show their errors together.
        if (!Patterns.PHONE.matcher(phone).matches()) {
            phoneEdit.error = getString(R.string.WRONG_PHONE_NUMBER_VALIDATION)
            isValid = false
        }
        if (isValid) presenter.attemptSetInfo(firstName, lastNameEdit.trimmedText(), phone)
    }

    override fun onChangeContactInfoSuccess() {
        Timber.d("onChangeContactInfoSuccess")
        // The callback is held in a field, so it can still run after dismiss.
        dismiss()
        makeRequestCallback?.makeRequest(pendingContent)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        // After detach context is null and the toast is skipped.
        context?.let { showErrorToast(it, errorId, errorMsg) }
    }

    override fun getPresenter(): BasePresenter = presenter

    companion object {
        /**
         * Defined on the base companion, so every subclass is shown under this same tag.
         */
        @JvmStatic
        val TAG: String = BaseUserDataInputDialog::class.java.simpleName
    }
}
