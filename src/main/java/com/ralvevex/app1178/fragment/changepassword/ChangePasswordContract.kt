/*
 * Defines the contract between the change-password screen and its presenter: the presenter starts
 * the request, and the view receives the success or error callback.
 */
package com.ralvevex.app1178.fragment.changepassword

import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled

interface ChangePasswordContract {

    interface View : OnDrawerOptionEnabled {
        fun onPasswordChanged()
        fun onRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestChangePassword(currentPassword: String, newPassword: String)
    }
}
