/*
 * Robolectric tests drive the app through AppDriver against StubServer's shared store, switching
 * app-config flags so the app either asks for a private-app login before the menu or shows a timed
 * login popup over it. Each test runs inside withConfig, which sets one boolean flag for the
 * test's length and then writes false back. Template and style changes are also undone in finally
 * blocks, so later tests start from BLUEBERRY and LOGIN_ONE. The usual path is to launch, take the
 * next activity, fill the email and password fields, click, poll with AppDriver.waitUntil, and
 * then check MenuActivity's accountManager. The two screenshot helpers check what the user sees: a
 * link with text and room, masked passwords, and a login button whose colour differs from the
 * page.
 */
package com.ralvevex.app1178.auth

import android.app.Dialog
import android.graphics.BitmapFactory
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ralvevex.app1178.AppDriver
import com.ralvevex.app1178.AppTestRunner
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.activity.privateapp.BasePrivateLoginActivity
import com.ralvevex.app1178.activity.privateapp.LoginOneActivity
import com.ralvevex.app1178.activity.privateapp.LoginTwoActivity
import com.ralvevex.app1178.fragment.account.logindialog.BaseLoginDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.time.Duration

/** Private-app login screens and the login popup. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PrivateAndPopupLoginTest {

    /**
     * Sets the boolean [key] in the shared stub app config, runs [block] and returns its result.
     * The finally always writes false, not the earlier value, so a flag that was on before is left
     * off. Because it wraps the whole test, the flag is in place from the launch onward.
     */
    private fun <T> withConfig(key: String, value: Boolean, block: () -> T): T {
        StubServer.store.appConfig.addProperty(key, value)
        try {
            return block()
        } finally {
            StubServer.store.appConfig.addProperty(key, false)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun privateAppAsksForLoginOneOrTwoBeforeTheMenu() = withConfig("isPrivateApp", true) {
        // The appStyle object is changed in place, so the loginTemplateType set in the loop stays
        // in the shared config until the outer finally puts LOGIN_ONE back.
        val style = StubServer.store.appConfig.getAsJsonObject("appStyle")
        try {
            // Each pass picks one template and expects the launch to land on exactly the paired
            // class: LOGIN_ONE opens LoginOneActivity and LOGIN_TWO opens LoginTwoActivity.
            for ((type, cls) in listOf("LOGIN_ONE" to LoginOneActivity::class.java, "LOGIN_TWO" to LoginTwoActivity::class.java)) {
                style.addProperty("loginTemplateType", type)
                val login = AppDriver.next<BasePrivateLoginActivity>(AppDriver.launch())
                assertEquals(cls, login.javaClass)
                assertButtonStandsOut(login, "login-$type")
                login.findViewById<EditText>(R.id.email_edit).setText("other@example.com")
                login.findViewById<EditText>(R.id.password_edit).setText("secret1")
                login.findViewById<View>(R.id.login_button).performClick()
                // Robolectric's shadow records the intents an activity starts. A recorded intent
                // means the login screen has moved on, and only then is the menu taken from it.
                AppDriver.waitUntil { shadowOf(login).peekNextStartedActivity() != null }
                val menu = AppDriver.next<MenuActivity>(login)
                assertTrue(menu.accountManager.isAccountExist)
                // The login screen must be finishing, so it does not stay under the menu.
                assertTrue(login.isFinishing)
                // The account is removed so the next template's pass starts with no stored
                // account.
                menu.accountManager.removeAccount()
            }
        } finally {
            style.addProperty("loginTemplateType", "LOGIN_ONE")
        }
    }

    @Test
    fun loginPopupAppearsAfterDelayAndSignsIn() = withConfig("isAuthPopupEnable", true) {
        val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
        // The condition is never true, so this spends the whole second. The popup must still be
        // absent after it.
        AppDriver.waitUntil(1000) { false }
        assertNoPopup(menu)
        // Advances the main looper's clock by 21 seconds, so tasks posted with a delay up to that
        // span run, which includes the popup's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        // The cast to a nullable type turns a missing fragment into null, so the failure comes
        // from assertNotNull with its message rather than from a cast exception.
        val popup = menu.supportFragmentManager.findFragmentByTag(BaseLoginDialogFragment.TAG) as DialogFragment?
        assertNotNull("no login popup", popup)
        val dialog: Dialog = popup!!.dialog!!
        dialog.findViewById<EditText>(R.id.email_edit).setText("other@example.com")
        dialog.findViewById<EditText>(R.id.password_edit).setText("secret1")
        dialog.findViewById<View>(R.id.login_button).performClick()
        assertTrue(AppDriver.waitUntil { menu.accountManager.isAccountExist })
        // After a sign-in from the popup, the popup config must record that the dialog was shown.
        assertTrue(menu.loginPopupConfig.isDialogShown)
    }

    @Test
    fun popupSocialSignInReturnsToTheScreenInBothFamilies() = withConfig("isAuthPopupEnable", true) {
        // Called once before the loop, so both families use the same held Google account.
        AppDriver.holdSignedInGoogleAccount()
        for (family in listOf("BLUEBERRY", "SUBSTANCE")) {
            StubServer.store.setTemplate(family)
            try {
                val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
                AppDriver.waitUntil(1000) { false }
                // The screen under the popup is captured before the popup opens, so it can later
                // be compared by identity (===) with what is shown after sign-in.
                val screen = AppDriver.screen(menu)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
                val dialog = (menu.supportFragmentManager.findFragmentByTag(BaseLoginDialogFragment.TAG) as DialogFragment).dialog!!
                assertEquals(menu.getString(R.string.SIGNUP_DIALOG_TITLE), dialog.findViewById<TextView>(R.id.popup_title_tv).text.toString())
                AppDriver.signInWithGoogle(menu, dialog, family)
                // Passes only when the very same fragment object is current again and its view is
                // on screen.
                assertTrue("$family: screen not back", AppDriver.waitUntil { AppDriver.screen(menu) === screen && screen!!.view?.isShown == true })
                menu.accountManager.removeAccount()
                // The account and the shown flag are both cleared, so the next family starts
                // signed out with the popup not marked as shown.
                menu.loginPopupConfig.isDialogShown = false
            } finally {
                // BLUEBERRY is restored after each family, even when a check fails.
                StubServer.store.setTemplate("BLUEBERRY")
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun blueberryFormsShowTheirLinksAndHidePasswords() {
        val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
        // Signed out, the account entry leads to sign-up. The test then goes to sign-in and on to
        // forgot password, saving a screenshot and checking the form at each step.
        AppDriver.openDrawerItem(menu, "My account")
        assertReadable(menu, "blueberry-sign-up", R.id.goToSignInBtnSuffix, R.id.sign_up_password_edit, R.id.confirm_password_edit)
        AppDriver.tapId(menu, R.id.goToSignInBtn)
        assertReadable(menu, "blueberry-sign-in", R.id.goToSignUpBtnSuffix, R.id.password_edit)
        AppDriver.tap(menu, menu.getString(R.string.FORGOT_PASSWORD))
        assertReadable(menu, "blueberry-forgot-password", R.id.goToSignInBtnSuffix)
    }

    /** The form's [link] shows its text with room for it, and its [passwords] are masked. */
    private fun assertReadable(menu: MenuActivity, name: String, link: Int, vararg passwords: Int) {
        // Waits for the view whose id is [link] and casts it to TextView.
        val linkView = AppDriver.waitFor(menu) { it.id == link } as TextView
        // The condition never turns true, so this is a plain 300 ms pause before the screenshot is
        // taken and the link's width is read.
        AppDriver.waitUntil(300) { false }
        AppDriver.screenshot(menu, name)
        // A width of 0 would mean the link has text but was given no room.
        assertTrue("$name: empty link", linkView.text.isNotEmpty() && linkView.width > 0)
        // Each listed field must use PasswordTransformationMethod, which masks what is typed.
        for (id in passwords) assertTrue("$name: clear password", menu.findViewById<TextView>(id).transformationMethod is PasswordTransformationMethod)
    }

    /** On what the user sees, the login button differs from the page beside it. */
    private fun assertButtonStandsOut(login: BasePrivateLoginActivity, name: String) {
        AppDriver.waitUntil(300) { false }
        // Decodes the saved screenshot file to a bitmap, so pixels can be read in window
        // coordinates.
        val shot = BitmapFactory.decodeFile(AppDriver.screenshot(login, name).path)
        val button = login.findViewById<View>(R.id.login_button)
        val at = IntArray(2).also { button.getLocationInWindow(it) }
        val y = at[1] + button.height / 2
        // Compares two pixels on the button's vertical middle: one 4 px left of its left edge (the
        // page) and one half its height inside (the button). For a button at x=40, y=500 with
        // height 48, it compares (36, 524) with (64, 524).
        assertNotEquals("$name: button blends into the page", shot.getPixel(at[0] - 4, y), shot.getPixel(at[0] + button.height / 2, y))
    }

    /**
     * An absent fragment with the login dialog tag means the popup has not been added yet.
     */
    private fun assertNoPopup(menu: MenuActivity) =
            assertTrue("popup before its delay", menu.supportFragmentManager.findFragmentByTag(BaseLoginDialogFragment.TAG) == null)
}
