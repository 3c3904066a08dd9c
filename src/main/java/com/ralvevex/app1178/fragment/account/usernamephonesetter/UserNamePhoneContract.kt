/*
 * Declares the contract for the name-and-phone screen: the view submits three nullable fields
 * through the presenter and is told of success or given an error.
 */
package com.ralvevex.app1178.fragment.account.usernamephonesetter

import androidx.annotation.StringRes

import com.ralvevex.app1178.base.fragment.BasePresenter

interface UserNamePhoneContract {

    abstract class Presenter: BasePresenter() {
        abstract fun attemptSetInfo(firstName: String?, secondName: String?, phoneNumber: String?)
    }

    interface View {
        fun onChangeContactInfoSuccess()
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }
}
