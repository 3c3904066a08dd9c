/*
 * Defines the login contract between presenter and view. The presenter starts a login request or a
 * login-types request, and the view receives one success or error callback for each.
 */
package com.ralvevex.app1178.fragment.account.login

import androidx.annotation.StringRes
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.model.network.LoginTypeModel

interface LoginContract {

    abstract class Presenter : BasePresenter() {

        abstract fun requestLogin(email: String, password: String)

        abstract fun requestLoginTypes()
    }

    interface View {

        fun onLoginSuccess()
        /**
         * Errors carry an optional string resource id, an optional message, or both.
         */
        fun onLoginError(@StringRes errorId: Int?, errorMsg: String?)

        fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>)
        fun onGetLoginTypesError(@StringRes errorId: Int?, errorMsg: String?)
    }
}
