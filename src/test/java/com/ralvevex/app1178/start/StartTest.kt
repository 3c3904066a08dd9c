/*
 * Launches the app against the stub server twice. With the seed data, the menu activity ends up
 * showing the news feed fragment. With an empty navigationItems array, the splash shows a toast
 * and starts nothing. The second test edits the shared store's menuConfig and puts the original
 * array back in finally, so later tests see the seed.
 */
package com.ralvevex.app1178.start

import com.google.gson.JsonArray
import com.ralvevex.app1178.AppDriver
import com.ralvevex.app1178.AppTestRunner
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.fragment.feed.newsfeed.BaseNewsFeedFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** J1: from the launcher, the configuration loads and the menu opens on the first item's screen. */
@RunWith(AppTestRunner::class)
class StartTest {

    @Test
    fun launcherLoadsTheConfigurationAndOpensTheFirstMenuItem() {
        val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
        // the seed's first navigation item is the feed
        assertTrue(AppDriver.waitUntil { menu.supportFragmentManager.fragments.any { it is BaseNewsFeedFragment } })
    }

    @Test
    fun anEmptyMenuConfigKeepsTheSplashAndSaysSo() {
        // Gson's remove returns the removed array, which is kept for the restore below.
        val items = StubServer.store.menuConfig.remove("navigationItems")
        try {
            StubServer.store.menuConfig.add("navigationItems", JsonArray())
            val splash = AppDriver.launch()
            assertTrue(AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() != null })
            assertEquals("Menu config is wrong", ShadowToast.getTextOfLatestToast())
            // No started intent means the splash never moved on to another activity.
            assertNull(shadowOf(splash).nextStartedActivity)
        } finally {
            StubServer.store.menuConfig.add("navigationItems", items)
        }
    }
}
