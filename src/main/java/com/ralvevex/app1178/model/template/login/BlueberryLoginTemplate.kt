/*
 * Plugs the Blueberry sign-in screen into the login template contract by returning a new
 * BlueberrySignInFragment on each call, passing the possibly null completion listener straight
 * through.
 */
package com.ralvevex.app1178.model.template.login

import com.ralvevex.app1178.fragment.account.OnLoginCompletedListener
import com.ralvevex.app1178.fragment.account.login.BlueberrySignInFragment
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractLoginTemplate

class BlueberryLoginTemplate : AbstractLoginTemplate() {

    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?): BlueberrySignInFragment {
        return BlueberrySignInFragment.newInstance(onLoginCompletedListener)
    }
}
