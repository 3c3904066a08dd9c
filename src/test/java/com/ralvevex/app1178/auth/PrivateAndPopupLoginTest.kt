package com.ralvevex.app1178.auth

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.time.Duration

/** Private-app login screens and the login popup. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PrivateAndPopupLoginTest {

    private fun <T> withConfig(key: String, value: Boolean, block: () -> T): T {
        StubServer.store.appConfig.addProperty(key, value)
        try {
            return block()
        } finally {
            StubServer.store.appConfig.addProperty(key, false)
        }
    }

    @Test
    fun privateAppAsksForLoginOneOrTwoBeforeTheMenu() = withConfig("isPrivateApp", true) {
        val style = StubServer.store.appConfig.getAsJsonObject("appStyle")
        try {
            for ((type, cls) in listOf("LOGIN_ONE" to LoginOneActivity::class.java, "LOGIN_TWO" to LoginTwoActivity::class.java)) {
                style.addProperty("loginTemplateType", type)
                val login = startFromLauncher<BasePrivateLoginActivity>()
                assertEquals(cls, login.javaClass)
                login.findViewById<EditText>(R.id.email_edit).setText("other@example.com")
                login.findViewById<EditText>(R.id.password_edit).setText("secret1")
                login.findViewById<View>(R.id.login_button).performClick()
                waitFor { shadowOf(login).peekNextStartedActivity() != null }
                val menu = AppDriver.next<MenuActivity>(login)
                assertTrue(menu.accountManager.isAccountExist)
                assertTrue(login.isFinishing)
                menu.accountManager.removeAccount()
            }
        } finally {
            style.addProperty("loginTemplateType", "LOGIN_ONE")
        }
    }

    @Test
    fun loginPopupAppearsAfterDelayAndSignsIn() = withConfig("isAuthPopupEnable", true) {
        val menu = startFromLauncher<MenuActivity>()
        AppDriver.waitUntil(1000) { false }
        assertNoPopup(menu)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        val popup = menu.supportFragmentManager.findFragmentByTag(BaseLoginDialogFragment.TAG) as DialogFragment?
        assertNotNull("no login popup", popup)
        val dialog: Dialog = popup!!.dialog!!
        dialog.findViewById<EditText>(R.id.email_edit).setText("other@example.com")
        dialog.findViewById<EditText>(R.id.password_edit).setText("secret1")
        dialog.findViewById<View>(R.id.login_button).performClick()
        assertTrue(waitFor { menu.accountManager.isAccountExist })
        assertTrue(menu.loginPopupConfig.isDialogShown)
    }

    private fun assertNoPopup(menu: MenuActivity) =
            assertTrue("popup before its delay", menu.supportFragmentManager.findFragmentByTag(BaseLoginDialogFragment.TAG) == null)
}
