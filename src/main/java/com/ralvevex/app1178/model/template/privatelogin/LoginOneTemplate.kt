/*
 * Opens the first private-app login screen by handing the caller's Context to
 * LoginOneActivity.show; the template itself keeps no state.
 */
package com.ralvevex.app1178.model.template.privatelogin

import android.content.Context

import com.ralvevex.app1178.activity.privateapp.LoginOneActivity
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginOneTemplate: AbstractPrivateLoginTemplate() {

    override fun startPrivateLoginActivity(context: Context) {
        LoginOneActivity.show(context)
    }
}
