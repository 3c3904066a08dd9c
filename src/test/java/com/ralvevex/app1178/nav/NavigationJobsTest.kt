/*
 * Exercises app-wide flows from a cold start: drawer contents for three templates, preview mode,
 * push notifications, the block screen, the location report and server popups. Each case changes
 * the stub server's store first and restores it in @After or in finally. The current screen is the
 * main frame's fragment, and drawer rows are read from the navigation RecyclerView by scrolling to
 * each position in turn. Time advances through settle, which runs the looper for a fixed span
 * instead of polling a condition.
 */
package com.ralvevex.app1178.nav

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.ralvevex.app1178.AppDriver
import com.ralvevex.app1178.AppTestRunner
import com.ralvevex.app1178.R
import com.ralvevex.app1178.UserLocationService
import com.ralvevex.app1178.activity.BlockScreenActivity
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.activity.splash.SplashActivity
import com.ralvevex.app1178.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app1178.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app1178.push.fcm.FirebaseNotificationService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import stubserver.StubServer

/** From the app's start: J3 side menu (three drawers), J2 preview mode, J13 push, J12 block screen, J15 location report, J42 popups. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class NavigationJobsTest {

    /**
     * Undoes the template chosen by checkMenu, so the next test starts on BLUEBERRY.
     */
    @After
    fun resetTemplate() = StubServer.store.setTemplate("BLUEBERRY")

    /**
     * Entries of type MY_SETTINGS are left out of the expected list; BLUEBERRY is also the only
     * family that checks opening Shop and going back.
     */
    @Test
    fun essentialMenuListsEntriesInConfigOrderOpensShopAndBackReturnsHome() = checkMenu("BLUEBERRY", setOf("MY_SETTINGS"))

    /**
     * SUBSTANCE also leaves out entries of type MY_ACCOUNT.
     */
    @Test
    fun substanceMenuListsEntriesInConfigOrder() = checkMenu("SUBSTANCE", setOf("MY_SETTINGS", "MY_ACCOUNT"))

    @Test
    fun violetMenuListsEntriesInConfigOrder() = checkMenu("VIOLET", setOf("MY_SETTINGS"))

    @Test
    fun previewModeShowsBackToAdminFirstAndItLeavesTheMenu() {
        val app = RuntimeEnvironment.getApplication()
        // Storage and location permissions are granted before the splash is built.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
        // Started with APP_ID_EXTRA set to the store's app id, instead of through
        // AppDriver.launch.
        val intent = Intent(app, SplashActivity::class.java).putExtra("APP_ID_EXTRA", StubServer.store.appId)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        val menu = AppDriver.next<MenuActivity>(splash)
        assertTrue(menu.appIdStorage.isStored)
        openSideMenu(menu)
        // Reads every row title and requires the back-to-admin entry to be the first one.
        assertEquals(app.getString(R.string.BACK_TO_ADMIN), titles(menu).first())
        row(menu, app.getString(R.string.BACK_TO_ADMIN)).performClick()
        // Tapping that entry finishes the menu activity.
        assertTrue(menu.isFinishing)
    }

    @Test
    fun pushMessageIsNotifiedAndItsTapOpensTheFeed() {
        val app = RuntimeEnvironment.getApplication()
        val splash = AppDriver.launch()
        var intent: Intent? = null
        // The wait's result is not asserted; if no activity is started, the menu is built with a
        // null intent.
        AppDriver.waitUntil { shadowOf(splash).nextStartedActivity?.also { intent = it } != null }
        // The controller is kept, so newIntent can deliver the notification's intent to this same
        // activity.
        val controller = Robolectric.buildActivity(MenuActivity::class.java, intent).setup()
        val menu = controller.get()
        settle()
        openSideMenu(menu)
        row(menu, "Shop").performClick()
        settle()
        assertTrue(current(menu) is BaseShopCategoriesFragment)

        // A booking reminder waits beside it; the feed notification's tap still opens the feed.
        push("type" to "4", "alert" to "Your booking is tomorrow", "id" to "3")
        // Two pushes are posted; the notification to tap is chosen by its text, not by the order
        // it was posted in.
        push("type" to "7", "alert" to "New posts in the feed", "id" to "5")
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
                .first { it.extras.getCharSequence(Notification.EXTRA_TEXT) == "New posts in the feed" }
        // savedIntent is the intent inside the PendingIntent, delivered to the running menu as a
        // new intent, the way a tap would deliver it.
        controller.newIntent(shadowOf(notification.contentIntent).savedIntent)
        settle()
        assertTrue(current(menu) is BaseNewsFeedFragment)
    }

    @Test
    fun blockedAppShowsTheBlockScreenInsteadOfTheMenu() {
        // The flag is reset in finally, so a failure here does not leave later tests blocked.
        StubServer.store.stopped = true
        try {
            // Typed as Activity, so whichever activity the splash starts is accepted and then
            // checked.
            val block = AppDriver.next<Activity>(AppDriver.launch())
            assertTrue(block is BlockScreenActivity)
        } finally {
            StubServer.store.stopped = false
        }
    }

    @Test
    fun grantedPermissionsStartTheLocationReportThatReachesTheServer() {
        val app = RuntimeEnvironment.getApplication()
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The fix has the current time as its timestamp and coordinates that the assertion below
        // looks for.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.1371; longitude = 11.5754; time = System.currentTimeMillis()
        })
        AppDriver.launch()
        // first throws NoSuchElementException once the queue runs out without a
        // UserLocationService intent.
        val started = generateSequence { shadowOf(app).nextStartedService }
                .first { it.component?.className == UserLocationService::class.java.name }
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and started by hand.
        Robolectric.buildService(UserLocationService::class.java, started).create().startCommand(0, 1)
        assertTrue(AppDriver.waitUntil {
            synchronized(StubServer.store) {
                // The doubles are compared exactly, so they must reach the store without any
                // change in value.
                StubServer.store.locations.any { it.get("latitude")?.asDouble == 48.1371 && it.get("longitude")?.asDouble == 11.5754 }
            }
        })
    }

    @Test
    fun serverPopupsShowForTheirSectionAndTheButtonOpensTheLink() {
        // The config array is edited in place, and the added entries are removed again in finally.
        val popups = StubServer.store.appConfig.getAsJsonArray("appPopups")
        val added = listOf(
                """{"trigger":"FEED","title":"Feed news","description":"Read on"}""",
                """{"trigger":"SHOP","title":"Shop sale","description":"Half price","buttonTitle":"Open","url":"https://example.com/sale"}""")
                .map { JsonParser().parse(it) }
        synchronized(StubServer.store) { added.forEach { popups.add(it) } }
        try {
            val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
            settle()
            // The feed is the first screen, so the FEED popup is expected once the menu has
            // settled.
            assertTrue(shownTexts(ShadowDialog.getLatestDialog()).contains("Feed news"))
            openSideMenu(menu)
            row(menu, "Shop").performClick()
            settle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(shownTexts(dialog).containsAll(listOf("Shop sale", "Half price")))
            // The positive button is expected to open the popup's url as an activity's data.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            assertEquals("https://example.com/sale", shadowOf(menu).nextStartedActivity.dataString)
        } finally {
            // Removes the same element objects that were added.
            synchronized(StubServer.store) { added.forEach { popups.remove(it) } }
        }
    }

    /**
     * The texts of every TextView in the dialog's window, in tree order.
     */
    private fun shownTexts(dialog: android.app.Dialog) = views(dialog.window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    private fun push(vararg data: Pair<String, String>) {
        val bundle = Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }
        // Calls onMessageReceived directly with a RemoteMessage built from the key and value pairs
        // as its data bundle.
        Robolectric.buildService(FirebaseNotificationService::class.java).create().get().onMessageReceived(RemoteMessage(bundle))
    }

    private fun checkMenu(family: String, hidden: Set<String>) {
        StubServer.store.setTemplate(family)
        // The expected titles are the config's navigationItems names in config order, minus the
        // hidden types.
        val expected = StubServer.store.menuConfig.getAsJsonArray("navigationItems").map { it.asJsonObject }
                .filter { it.get("type").asString !in hidden }.map { it.get("name").asString }
        val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
        settle()
        assertTrue(current(menu) is BaseNewsFeedFragment)
        openSideMenu(menu)
        assertEquals(expected, titles(menu))
        // Only BLUEBERRY goes on to check opening Shop and going back.
        if (family != "BLUEBERRY") return
        row(menu, "Shop").performClick()
        settle()
        assertTrue(current(menu) is BaseShopCategoriesFragment)
        menu.onBackPressed()
        settle()
        assertTrue(current(menu) is BaseNewsFeedFragment)
    }

    private fun current(menu: MenuActivity) = menu.supportFragmentManager.findFragmentById(R.id.mainFrameLayout)

    private fun settle() {
        // A condition that never holds runs 1.5 s of looper time; the loop below adds 20 more
        // steps of 50 ms each, about 2.5 s in all.
        AppDriver.waitUntil(1500) { false }
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    /** Taps the toolbar's menu button. */
    private fun openSideMenu(menu: MenuActivity) {
        // The first toolbar shown on screen is used; its first ImageButton is taken to be the menu
        // button.
        val toolbar = views(menu.window.decorView).filterIsInstance<Toolbar>().first { it.isShown }
        views(toolbar).filterIsInstance<ImageButton>().first().performClick()
        settle()
    }

    private fun recycler(menu: MenuActivity) =
            views(menu.window.decorView).filterIsInstance<RecyclerView>().first { it.id == R.id.navigation_recycler }

    /** The row at [position], scrolled into view as the user would. */
    private fun rowAt(recycler: RecyclerView, position: Int): View {
        recycler.scrollToPosition(position)
        // Three idle steps of 20 ms let the scroll lay the row out; findViewByPosition throws on
        // the !! if it has not been laid out.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        return recycler.layoutManager!!.findViewByPosition(position)!!
    }

    /**
     * Walks all adapter positions, not only the rows laid out on screen, so entries past the first
     * screen are read too.
     */
    private fun titles(menu: MenuActivity) = recycler(menu).let { r -> (0 until r.adapter!!.itemCount).map { rowAt(r, it).text() } }

    /**
     * A lazy sequence, so scrolling stops at the first row whose title matches.
     */
    private fun row(menu: MenuActivity, title: String) =
            recycler(menu).let { r -> (0 until r.adapter!!.itemCount).asSequence().map { rowAt(r, it) }.first { it.text() == title } }

    private fun View.text() = (findViewById<TextView>(R.id.item_text)).text.toString()

    private fun views(root: View): List<View> =
            listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
