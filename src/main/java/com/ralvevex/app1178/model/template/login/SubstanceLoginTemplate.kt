/*
 * Plugs the Substance sign-in screen into the login template contract; each call returns a new
 * SubstanceSignInFragment built with the given listener, which may be null.
 */
package com.ralvevex.app1178.model.template.login

import com.ralvevex.app1178.fragment.account.OnLoginCompletedListener
import com.ralvevex.app1178.fragment.account.login.SubstanceSignInFragment
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractLoginTemplate

class SubstanceLoginTemplate: AbstractLoginTemplate() {

    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?): SubstanceSignInFragment {
        return SubstanceSignInFragment.newInstance(onLoginCompletedListener)
    }
}
