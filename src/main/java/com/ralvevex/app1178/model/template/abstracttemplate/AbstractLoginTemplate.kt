/*
 * Declares the single factory a login template must supply: the sign-in fragment, given an
 * optional completion listener.
 */
package com.ralvevex.app1178.model.template.abstracttemplate

import com.ralvevex.app1178.fragment.account.OnLoginCompletedListener
import com.ralvevex.app1178.fragment.account.login.BaseSignInFragment

abstract class AbstractLoginTemplate {

    abstract fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?): BaseSignInFragment

}
