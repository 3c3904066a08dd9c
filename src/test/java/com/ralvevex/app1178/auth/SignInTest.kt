/*
 * Robolectric tests of sign-in in the SUBSTANCE family and of sign-up. Both are reached through
 * navigationController.goLoginSignIn, which opens sign-up for a user with no token. openSignIn
 * follows sign-up's link to sign-in, and signIn fills and submits that form. await polls a
 * recursive fragment search until the fragment has a view. Success is judged by MenuActivity's
 * accountManager and, for sign-up, by the StubServer user store.
 */
package com.ralvevex.app1178.auth

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ralvevex.app1178.AppDriver
import com.ralvevex.app1178.AppTestRunner
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.fragment.account.login.BaseSignInFragment
import com.ralvevex.app1178.fragment.account.signup.BaseSignUpFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Sign-in and sign-up through the account host that the sign-in route opens. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SignInTest {

    /**
     * Launches, takes the MenuActivity, then waits a full 1.5 s, since the condition never becomes
     * true.
     */
    private fun start(): MenuActivity = AppDriver.next<MenuActivity>(AppDriver.launch()).also { waitFor(1500) { false } }

    private fun waitFor(timeoutMs: Long = 60000, done: () -> Boolean) = AppDriver.waitUntil(timeoutMs, done)

    private fun findIn(fm: FragmentManager, cls: Class<*>): Fragment? =
            fm.fragments.firstNotNullOfOrNull { if (cls.isInstance(it)) it else if (it.isAdded) findIn(it.childFragmentManager, cls) else null }

    private inline fun <reified T : Fragment> find(fm: FragmentManager): T? = findIn(fm, T::class.java) as T?

    private inline fun <reified T : Fragment> await(menu: MenuActivity): T {
        // Polls until the found fragment has a view, so the requireView() calls that follow have
        // one.
        waitFor { find<T>(menu.supportFragmentManager)?.view != null }
        return find<T>(menu.supportFragmentManager).also { assertNotNull("no ${T::class.java.simpleName}", it) }!!
    }

    /** Sign-in opens on sign-up for a user without a token; its "have an account" link leads to sign-in. */
    private fun openSignIn(menu: MenuActivity): BaseSignInFragment {
        // The route chat, report and the 401 handler take to sign-in.
        menu.navigationController.goLoginSignIn()
        val signUp = await<BaseSignUpFragment>(menu)
        signUp.requireView().findViewById<View>(R.id.goToSignInBtn).performClick()
        return await(menu)
    }

    private fun signIn(menu: MenuActivity, email: String, password: String): BaseSignInFragment {
        val f = openSignIn(menu)
        f.requireView().findViewById<EditText>(R.id.email_edit).setText(email)
        f.requireView().findViewById<EditText>(R.id.password_edit).setText(password)
        (f.requireView().findViewById<View>(R.id.btnLogin) ?: f.requireView().findViewById(R.id.login_btn)).performClick()
        return f
    }

    @Test
    fun signInInSubstanceFamily() {
        // The template is set before the launch, and the finally restores BLUEBERRY even if a
        // check fails.
        StubServer.store.setTemplate("SUBSTANCE")
        try {
            val menu = start()
            signIn(menu, "other@example.com", "secret1")
            assertTrue("not signed in", waitFor { menu.accountManager.isAccountExist })
        } finally {
            StubServer.store.setTemplate("BLUEBERRY")
        }
    }

    @Test
    fun signUpCreatesAccountOnServer() {
        val menu = start()
        menu.navigationController.goLoginSignIn()
        val f = await<BaseSignUpFragment>(menu)
        // The nanoTime suffix gives each run a different address in the shared store.
        val email = "new-${System.nanoTime()}@example.com"
        f.requireView().findViewById<EditText>(R.id.sign_up_email_edit).setText(email)
        f.requireView().findViewById<EditText>(R.id.sign_up_password_edit).setText("secret9")
        f.requireView().findViewById<EditText>(R.id.confirm_password_edit).setText("secret9")
        f.requireView().findViewById<View>(R.id.sign_up_btn).performClick()
        assertTrue("not signed up", waitFor { menu.accountManager.isAccountExist })
        // The server must hold the new user, and the local account must carry the same email.
        assertNotNull(StubServer.store.userByEmail(email))
        assertEquals(email, menu.accountManager.restoreAccount().email)
    }
}
