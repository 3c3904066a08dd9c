/*
 * Checks the settings screen end to end: the saved notification and currency choices must reach
 * the store, and the shop's cap price must show the chosen currency symbol. Signed out, the choice
 * is stored under the device id. After signing in on a new launch, the account's own settings
 * apply until the settings are saved again, which writes the currency to the account.
 */
package com.ralvevex.app1178.profile

import android.view.View
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralvevex.app1178.AppDriver
import com.ralvevex.app1178.AppTestRunner
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.app1178.util.getDeviceId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProfileTest {

    private val store = StubServer.store

    @Test
    fun settingsSaveNotificationsAndCurrencyThatThePricesShowSignedOutAndSignedIn() {
        val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
        val root = openSettings(menu)
        val check = root.findViewById<CheckBox>(R.id.notification_check)
        // Notifications start enabled, and one click turns them off.
        assertTrue(check.isChecked)
        check.performClick()
        // Spinner position 1, which the store must record as currencyId 2.
        saveCurrency(root, 1)
        val device = getDeviceId(menu)
        // Device settings are keyed by the id that getDeviceId gives for this activity.
        assertTrue(AppDriver.waitUntil { store.deviceSettings[device]?.get("showNotifications")?.asBoolean == false })
        assertEquals(2, store.deviceSettings[device]!!.get("currencyId").asInt)
        assertCapPrice(menu, "€")
        // Signed in, the account's own settings pick the currency, until the user saves new ones.
        val signedIn = AppDriver.next<MenuActivity>(AppDriver.launch())
        val uid = AppDriver.signIn(signedIn, "settings")
        // Signed in, the price shows dollars even though the device settings hold euros.
        assertCapPrice(signedIn, "$")
        val again = AppDriver.next<MenuActivity>(AppDriver.launch())
        saveCurrency(openSettings(again), 1)
        // Saving on the signed-in launch must write currency id 2 into the account's
        // accountSettings.
        assertTrue(AppDriver.waitUntil { store.user(uid)!!.getAsJsonObject("accountSettings").get("currencyId").asInt == 2 })
        assertCapPrice(again, "€")
    }

    private fun openSettings(menu: MenuActivity): View {
        AppDriver.openDrawer(menu)
        menu.findViewById<View>(R.id.settings_container).performClick()
        val root = waitFor<MySettingsFragment>(menu).requireView()
        // The settings can be used only once content_container is visible.
        assertTrue(AppDriver.waitUntil { root.findViewById<View>(R.id.content_container).visibility == View.VISIBLE })
        return root
    }

    private fun saveCurrency(root: View, position: Int) {
        root.findViewById<Spinner>(R.id.currency_spinner).setSelection(position)
        root.findViewById<View>(R.id.save_account).performClick()
    }

    private fun assertCapPrice(menu: MenuActivity, symbol: String) {
        // Always-false predicate: a one-second pause before going to the shop.
        AppDriver.waitUntil(1000) { false }
        AppDriver.openDrawerItem(menu, "Shop")
        AppDriver.tap(menu, "Clothes")
        AppDriver.tap(menu, "Hats")
        // A price is text that starts with the symbol and has a digit right after it, so a bare
        // symbol does not match.
        AppDriver.waitFor(menu) { it is TextView && it.text.startsWith(symbol) && it.text.length > 1 && it.text[1].isDigit() }
    }

    private inline fun <reified T : Fragment> waitFor(menu: MenuActivity): T {
        var found: Fragment? = null
        // Polls until a resumed fragment of T that has a view is found anywhere in the fragment
        // tree.
        assertTrue("no ${T::class.java.simpleName}", AppDriver.waitUntil { find(T::class.java, menu.supportFragmentManager.fragments)?.also { found = it } != null })
        return found as T
    }

    private fun find(type: Class<*>, list: List<Fragment>): Fragment? {
        for (f in list) {
            // Unlike the search in ProfileJobsTest, this one goes into every fragment's children,
            // whether the fragment is added or not.
            if (type.isInstance(f) && f.isResumed && f.view != null) return f
            find(type, f.childFragmentManager.fragments)?.let { return it }
        }
        return null
    }
}
