/*
 * Robolectric tests of session handling: forgot password, social sign-in with its terms dialog,
 * log-out, access and refresh token expiry, and the terms and privacy links. Each test launches
 * with start() and reaches forms through helpers that walk the fragment tree, following sign-up to
 * sign-in and then to forgot password. It then checks both the UI (toasts, fragments, dialogs,
 * started intents) and StubServer's store. Every read or change of the store's collections is
 * wrapped in synchronized(store). inFamily switches the UI template for a block and always
 * restores BLUEBERRY, and waitFor wraps AppDriver.waitUntil with a 60-second default.
 */
package com.ralvevex.app1178.auth

import android.content.DialogInterface
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app1178.AppDriver
import com.ralvevex.app1178.AppTestRunner
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.flow.about.policies.PoliciesActivity
import com.ralvevex.app1178.fragment.TermsAndConditionsFragment
import com.ralvevex.app1178.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.app1178.fragment.account.login.BaseSignInFragment
import com.ralvevex.app1178.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app1178.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app1178.util.getDeviceId
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

/** Forgot password, social sign-in, log out, token refresh and expiry, terms links. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SessionTest {

    /**
     * The shared stub store. The tests both read it for results and change it directly to set up
     * tokens.
     */
    private val store = StubServer.store
    /**
     * The address typed into the forms and counted by resets().
     */
    private val email = "other@example.com"

    @Test
    fun forgotPasswordSendsAResetInBothFamilies() {
        // With no braces, inFamily is the for loop's body, so each family runs the whole block
        // with its template set.
        for (family in listOf("BLUEBERRY", "SUBSTANCE")) inFamily(family) {
            val menu = start()
            // Takes a baseline, so the check below waits for exactly one new reset: for example, 2
            // before means waiting for 3.
            val before = resets()
            val forgot = openForgotPassword(menu)
            forgot.requireView().findViewById<EditText>(R.id.emailEdit).setText(email)
            tapSend(forgot)
            assertTrue("$family: no reset on the server", waitFor { resets() == before + 1 })
            // Both must hold: a sign-in fragment with a view is present, and the forgot-password
            // fragment is no longer added.
            assertTrue("$family: not back on sign-in", waitFor { find<BaseSignInFragment>(menu) != null && !forgot.isAdded })
            assertEquals(menu.getString(R.string.WE_SEND_YOU_NEW_PASSWORD), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun forgotPasswordCatchesATypoAndTheServerRefusesAnUnknownEmail() {
        val before = resets()
        val forgot = openForgotPassword(start())
        // The text has no @, so the form must show an error on its layout and no reset may reach
        // the server.
        forgot.requireView().findViewById<EditText>(R.id.emailEdit).setText("other.example.com")
        tapSend(forgot)
        // The condition is never true, so this is a plain 1.5 s wait before the error is read.
        waitFor(1500) { false }
        assertNotNull(forgot.requireView().findViewById<TextInputLayout>(R.id.emailLayout).error)
        assertEquals(before, resets())
        // Substance sends what was typed; the server knows no such account.
        inFamily("SUBSTANCE") {
            val substance = openForgotPassword(start())
            substance.requireView().findViewById<EditText>(R.id.emailEdit).setText("nobody@example.com")
            tapSend(substance)
            // The refusal is read from the latest toast text, and the server's reset count must
            // not change.
            assertTrue(waitFor { ShadowToast.getTextOfLatestToast()?.contains("No account") == true })
            assertEquals(before, resets())
        }
    }

    @Test
    fun googleButtonSignsInThroughTheServer() {
        AppDriver.holdSignedInGoogleAccount()
        val menu = start()
        val signIn = openSignIn(menu)
        val icons = signIn.requireView().findViewById<RecyclerView>(R.id.rv_login_types)
        // Waits until exactly two social icons are laid out. Index 0 is then used as Google's and
        // index 1 as the one answering COMING_SOON.
        assertTrue("no social buttons", waitFor { icons.childCount == 2 })
        AppDriver.click(icons.getChildAt(1).findViewById(R.id.socialLoginIv)) // Facebook, not active yet
        assertEquals(menu.getString(R.string.COMING_SOON), ShadowToast.getTextOfLatestToast())
        AppDriver.click(icons.getChildAt(0).findViewById(R.id.socialLoginIv))
        // The Google icon is expected to have opened an AlertDialog as the latest dialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's terms link opens the business's terms PDF.
        tapLink(linkText(dialog.window!!.decorView), "terms of use")
        assertTermsPdf(menu)
        // The positive button confirms, and only then is the account expected.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue("not signed in", waitFor { menu.accountManager.isAccountExist })
        // The stored email must be "google-" plus the hex of the Java hashCode of the literal
        // token text, followed by "@external.example".
        assertEquals("google-${Integer.toHexString("google-id-token".hashCode())}@external.example", menu.accountManager.restoreAccount().email)
    }

    @Test
    fun logOutFromTheDrawerInEachFamily() {
        for (family in listOf("BLUEBERRY", "SUBSTANCE", "VIOLET")) inFamily(family) {
            val menu = start()
            // Returns the signed-in user's id, used to fill deviceTokens.
            val uid = signIn(menu)
            val device = getDeviceId(menu)
            synchronized(store) { store.deviceTokens[device] = uid } // as the sign-in screen registers it
            AppDriver.openDrawer(menu)
            // The log-out view has one of two ids depending on the layout, and whichever is found
            // is clicked.
            AppDriver.click(menu.findViewById<View>(R.id.logout_container) ?: menu.findViewById(R.id.log_out_button))
            assertTrue("$family: still signed in", waitFor { !menu.accountManager.isAccountExist })
            // Both the stored account and the token must be gone.
            assertFalse(menu.accountManager.isTokenExist)
            assertFalse("$family: device still tied to the user", synchronized(store) { device in store.deviceTokens })
            val logOut = menu.findViewById<View>(R.id.logout_container) ?: menu.findViewById(R.id.log_out_button)
            // The same view is looked up again and must no longer be VISIBLE.
            assertNotEquals("$family: log-out still offered", View.VISIBLE, logOut.visibility)
        }
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheRequestSentAgain() {
        val menu = start()
        signIn(menu)
        // The refresh token is read before expiry, so rotation can be checked at the end.
        val refreshToken = menu.accountManager.restoreRefreshToken()
        // Only access tokens expire here, so the account screen's request must succeed through a
        // refresh. Its proof is the profile showing "Dana" and a different refresh token.
        store.expireAccessTokens()
        AppDriver.openDrawerItem(menu, "My account")
        AppDriver.waitFor(menu) { it is TextView && it.text.toString().contains("Dana") }
        assertTrue(menu.accountManager.isAccountExist)
        assertNotEquals(refreshToken, menu.accountManager.restoreRefreshToken())
    }

    @Test
    fun concurrent401sSpendTheRefreshTokenOnce() {
        val menu = start()
        signIn(menu)
        store.expireAccessTokens()
        val results = mutableListOf<Boolean>()
        // Three account requests start together, each with its own Job. Success adds true and
        // failure adds false, so the result list has one entry per request.
        repeat(3) { menu.myAccountRepository.getAccount(Job(), { results += true }, { _, _ -> results += false }) }
        assertTrue(waitFor { results.size == 3 })
        // All three must succeed and the account must remain after the expired access token.
        assertEquals(listOf(true, true, true), results)
        assertTrue(menu.accountManager.isAccountExist)
    }

    @Test
    fun expiredRefreshTokenLeadsToSignIn() {
        val menu = start()
        signIn(menu)
        // With both token maps empty the refresh fails as well, so the app must end on sign-up
        // with neither account nor token.
        synchronized(store) { store.accessTokens.clear(); store.refreshTokens.clear() }
        AppDriver.openDrawerItem(menu, "My account")
        // The sign-in route opens on sign-up first, so that is the fragment waited for.
        assertTrue("no sign-in", waitFor { find<BaseSignUpFragment>(menu) != null })
        assertFalse(menu.accountManager.isAccountExist)
        assertFalse(menu.accountManager.isTokenExist)
    }

    @Test
    fun termsAndPrivacyLinksOnTheLoginPopupAndSignUp() {
        // The flag is on only for the launch and the 21-second idle, by which time the popup
        // exists. The rest of the test runs with it off again.
        store.appConfig.addProperty("isAuthPopupEnable", true)
        val menu = try {
            start().also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21)) }
        } finally {
            store.appConfig.addProperty("isAuthPopupEnable", false)
        }
        // The login popup has no PDF viewer: its terms link shows the terms text.
        val popup = menu.supportFragmentManager.findFragmentByTag(BaseLoginDialogFragment.TAG) as DialogFragment
        tapLink(linkText(popup.dialog!!.window!!.decorView), "terms of use")
        // The latest dialog is the one the popup's terms link just opened.
        val terms = ShadowDialog.getLatestDialog()
        assertTrue(AppDriver.all(terms.window!!.decorView).any { it is TextView && it.text.toString() == "Use the app kindly." })
        terms.dismiss()
        popup.dismiss()
        AppDriver.openDrawerItem(menu, "My account")
        // Signed out, the account entry opens sign-up, whose terms_tv carries both links.
        val signUp = await<BaseSignUpFragment>(menu).requireView().findViewById<TextView>(R.id.terms_tv)
        tapLink(signUp, "terms of use")
        assertTermsPdf(menu)
        tapLink(signUp, "privacy policy")
        // The privacy link opens the dialog tagged by TermsAndConditionsFragment, showing the
        // privacy text.
        assertEquals(menu.getString(R.string.PRIVACY_POLICY_TEXT), termsDialogText(menu))
    }

    @Test
    fun checkoutTermsLinkShowsTheTermsText() {
        val menu = start()
        AppDriver.openDrawerItem(menu, "Shop")
        // Opens the category, the subcategory and the product by their visible text.
        for (t in listOf("Clothes", "Hats", "Cap")) AppDriver.tap(menu, t)
        AppDriver.tapId(menu, R.id.add_to_car_button)
        // A lambda evaluated on each poll: the current screen fragment's first child (the shopping
        // dialog), then its go-to-cart button. It gives null until that view exists.
        val goToCart = { (AppDriver.screen(menu) as Fragment).childFragmentManager.fragments.firstOrNull()?.view?.findViewById<View>(R.id.go_to_cart_btn) }
        assertTrue("no shopping dialog", waitFor { goToCart() != null })
        goToCart()!!.performClick()
        AppDriver.tapId(menu, R.id.checkout)
        // At checkout the same "terms of use" label shows the terms text in the dialog, not the
        // PDF.
        tapLink(AppDriver.waitFor(menu) { it.id == R.id.agree_with_terms_tv } as TextView, "terms of use")
        assertEquals(menu.getString(R.string.TERMS_AND_CONDITIONS_TEXT), termsDialogText(menu))
    }

    // ---- helpers ----

    private fun <T> inFamily(family: String, block: () -> T): T {
        store.setTemplate(family)
        try {
            return block()
        } finally {
            store.setTemplate("BLUEBERRY")
        }
    }

    /**
     * Launches, takes the MenuActivity, then waits a full 1.5 s, since the condition never becomes
     * true.
     */
    private fun start(): MenuActivity = AppDriver.next<MenuActivity>(AppDriver.launch()).also { waitFor(1500) { false } }

    private fun waitFor(timeoutMs: Long = 60000, done: () -> Boolean) = AppDriver.waitUntil(timeoutMs, done)

    /**
     * Counts the reset entries for [email] under the store's lock, so repeated resets each count.
     */
    private fun resets(): Int = synchronized(store) { store.passwordResets.count { it == email } }

    private fun findIn(fm: FragmentManager, cls: Class<*>): Fragment? =
            fm.fragments.firstNotNullOfOrNull { if (cls.isInstance(it) && it.view != null) it else if (it.isAdded) findIn(it.childFragmentManager, cls) else null }

    private inline fun <reified T : Fragment> find(menu: MenuActivity): T? = findIn(menu.supportFragmentManager, T::class.java) as T?

    private inline fun <reified T : Fragment> await(menu: MenuActivity): T {
        // The poll result is ignored. When it times out, the assertNotNull below fails with a
        // message naming the class.
        waitFor { find<T>(menu) != null }
        return find<T>(menu).also { assertNotNull("no ${T::class.java.simpleName}", it) }!!
    }

    /** Blueberry: the drawer's account entry; signed out, it leads to sign-up and on to sign-in. Substance: the route a 401 takes. */
    private fun openSignIn(menu: MenuActivity): BaseSignInFragment {
        // The branch is chosen by whether a user_profile view exists in the activity. Both routes
        // open sign-up, so the link click that follows is shared.
        if (menu.findViewById<View>(R.id.user_profile) == null) AppDriver.openDrawerItem(menu, "My account") else menu.navigationController.goLoginSignIn()
        await<BaseSignUpFragment>(menu).requireView().findViewById<View>(R.id.goToSignInBtn).performClick()
        return await(menu)
    }

    private fun openForgotPassword(menu: MenuActivity): BaseForgotPasswordFragment {
        AppDriver.click(openSignIn(menu).requireView().findViewById(R.id.forgot_password_tv))
        return await(menu)
    }

    private fun tapSend(forgot: Fragment) =
            AppDriver.click(forgot.requireView().findViewById<View>(R.id.forgotPasswordButton) ?: forgot.requireView().findViewById(R.id.forgotPasswordBtn))

    /** A new user, named as the seeded one, signed in by AppDriver's step. */
    private fun signIn(menu: MenuActivity): Int = AppDriver.signIn(menu, "session") { it.addProperty("firstName", "Dana") }

    private fun tapLink(tv: TextView, label: String) {
        // The link must be in a Spanned text, otherwise the cast throws.
        val text = tv.text as Spanned
        // Picks the ClickableSpan whose covered text equals [label] ignoring case, so "Terms of
        // Use" matches "terms of use". Throws NoSuchElementException if there is none.
        text.getSpans(0, text.length, ClickableSpan::class.java)
                .first { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString().equals(label, true) }
                .onClick(tv)
        // A 300 ms pause after the click before the caller checks what it opened.
        waitFor(300) { false }
    }

    private fun assertTermsPdf(menu: MenuActivity) {
        // Robolectric's nextStartedActivity removes the intent it returns, so each call checks the
        // next launch in order.
        val intent = shadowOf(menu).nextStartedActivity
        assertEquals(PoliciesActivity::class.java.name, intent?.component?.className)
        // Some extra of that intent must equal "terms.pdf". The extra's key does not matter.
        assertTrue(intent.extras!!.keySet().any { intent.extras!!.get(it) == "terms.pdf" })
    }

    private fun termsDialogText(menu: MenuActivity): String {
        // The dialog is found by TermsAndConditionsFragment.TAG, and its terms_text view is read.
        val f = menu.supportFragmentManager.findFragmentByTag(TermsAndConditionsFragment.TAG) as DialogFragment
        return f.dialog!!.findViewById<TextView>(R.id.terms_text).text.toString()
    }

    private fun linkText(root: View): TextView =
            AppDriver.all(root).first { it is TextView && (it.text as? Spanned)?.getSpans(0, it.text.length, ClickableSpan::class.java)?.isNotEmpty() == true } as TextView
}
