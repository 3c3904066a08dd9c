/*
 * Drives the about-us and add-on pages through the running app against the stub server, opening
 * each one from the side menu in several template families. Each test changes the server's
 * template or config while holding the store's lock, then launches from the splash screen. It
 * checks what each tap opens by reading the intents the menu starts, through a helper that waits
 * for the next intent and consumes it. The before hook drops event-bus subscribers left over from
 * earlier tests, and the after hook sets the template back to BLUEBERRY.
 */
package com.ralvevex.app1178.about

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app1178.AppDriver
import com.ralvevex.app1178.AppDriver.click
import com.ralvevex.app1178.AppDriver.openDrawerItem
import com.ralvevex.app1178.AppDriver.screen
import com.ralvevex.app1178.AppDriver.tap
import com.ralvevex.app1178.AppDriver.waitText
import com.ralvevex.app1178.AppTestRunner
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.flow.about.policies.PoliciesActivity
import com.ralvevex.app1178.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app1178.fragment.addon.BaseAddonFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.io.File

/** J38 about us (details, schedule, links, call, e-mail, map, terms PDF) and J41 add-on pages, from the side menu. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AboutTest {

    /**
     * The store is read afresh on each use, and every change to it below is made while holding its
     * lock.
     */
    private val store get() = StubServer.store

    /** Screens left open by earlier tests stay on the app's event bus; they must not act on this test's taps. */
    @Before
    fun unsubscribeEarlierScreens() = AppDriver.unsubscribeEarlierScreens()

    /**
     * This runs even when a test fails part-way, so a failed family loop does not leave SUBSTANCE
     * or VIOLET set for the next test.
     */
    @After
    fun blueberryAgain() = synchronized(store) { store.setTemplate("BLUEBERRY") }

    @Test
    fun aboutUsDetailsAndWhatTheyOpenInEachFamily() {
        // Each family sets its template and then checks a freshly launched app.
        for (family in listOf("BLUEBERRY", "SUBSTANCE")) {
            synchronized(store) { store.setTemplate(family) }
            val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
            openDrawerItem(menu, "About us")
            assertTrue("$family: no about us", AppDriver.waitUntil { screen(menu) is BaseAboutUsFragment })
            waitText(menu, "A small studio with a shop, bookings and events.")
            val about = screen(menu)!!.requireView()
            // The schedule list may fill after the text appears, so its item count is awaited
            // instead of read once.
            assertTrue("$family: no schedule", AppDriver.waitUntil { about.findViewById<RecyclerView>(R.id.time_table_recycler).adapter!!.itemCount > 0 })
            assertEquals(1, about.findViewById<RecyclerView>(R.id.social_links_recycler).adapter!!.itemCount)

            // Looks up a row of the details list by its exact text each time it is called.
            val row = { text: String -> AppDriver.all(about.findViewById(R.id.app_data_recycler_view)).first { it is TextView && it.text.toString() == text } }
            click(row("hello@studio.example"))
            // started consumes the intent, so each check sees only the intent produced by the tap
            // just before it.
            assertEquals(family, "mailto:hello@studio.example", started(menu).dataString)
            click(row("1 Main Street, Springfield"))
            // Only the prefix is fixed; whatever follows -74.006 is not checked.
            assertTrue(family, started(menu).dataString!!.startsWith("geo:40.7128,-74.006"))
            // The permission is granted just before the phone row is tapped, so the call is made
            // with the permission already held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
            click(row("+1 555 0100"))
            // The number is compared through the URI's scheme-specific part, which is decoded, so
            // any encoding of the space does not matter.
            started(menu).let { assertEquals(family, Intent.ACTION_CALL, it.action); assertEquals("tel:+1 555 0100", "tel:" + it.data!!.schemeSpecificPart) }
            val link = about.findViewById<RecyclerView>(R.id.social_links_recycler).findViewHolderForAdapterPosition(0)!!.itemView
            click(link.findViewById(R.id.social_link_iv))
            // The social link resolves against the stub server's base URL.
            assertEquals("${store.baseUrl}social/one", started(menu).dataString)

            click(about.findViewById(R.id.business_terms_tv))
            val terms = AppDriver.next<PoliciesActivity>(menu)
            assertEquals("Use the app kindly.", terms.title.toString())
            // The file is looked for in external files when that directory exists, and in internal
            // files otherwise.
            val pdf = File(terms.getExternalFilesDir(null) ?: terms.filesDir, "businessTermsOfUse.pdf")
            // The progress bar becoming gone marks the end of the fetch.
            assertTrue("$family: terms not fetched", AppDriver.waitUntil { terms.findViewById<View>(R.id.progressBar).visibility == View.GONE })
            // The first four bytes must be the PDF signature, so any other content saved to the
            // file fails this check.
            assertEquals("%PDF", pdf.readBytes().take(4).toByteArray().toString(Charsets.US_ASCII))
            // The file is deleted so the next family has to fetch it again instead of finding it
            // already there.
            pdf.delete()
        }
    }

    @Test
    fun noTermsButtonWhenTheBusinessHasNoTermsFile() {
        val terms = store.appConfig.getAsJsonObject("termsOfUse")
        // An empty file name on the shared config is how a business without terms is set up;
        // finally puts terms.pdf back for later tests.
        synchronized(store) { terms.addProperty("fileName", "") }
        try {
            val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
            openDrawerItem(menu, "About us")
            waitText(menu, "A small studio with a shop, bookings and events.")
            // isShown is also false when any ancestor is hidden, so a hidden parent satisfies this
            // check as well.
            assertFalse(screen(menu)!!.requireView().findViewById<View>(R.id.business_terms_tv).isShown)
        } finally {
            synchronized(store) { terms.addProperty("fileName", "terms.pdf") }
        }
    }

    @Test
    fun addonPageSectionsLinksAndSendByEmail() {
        // Unlike the about-us test, this loop also covers VIOLET.
        for (family in listOf("BLUEBERRY", "SUBSTANCE", "VIOLET")) {
            synchronized(store) { store.setTemplate(family) }
            val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
            openDrawerItem(menu, "Menu card")
            assertTrue("$family: no page", AppDriver.waitUntil { screen(menu) is BaseAddonFragment })
            waitText(menu, "Coffee")
            waitText(menu, "Green and black tea.")
            tap(menu, "Order")
            assertEquals("${store.baseUrl}order", started(menu).dataString)
            tap(menu, "More")
            assertEquals("${store.baseUrl}tea", started(menu).dataString)
            // Climbs from the Coffee title to the first ancestor that holds a section image, which
            // is the Coffee section's own view.
            val coffee = generateSequence(waitText(menu, "Coffee")) { it.parent as? View }.first { it.findViewById<View>(R.id.multi_section_iv) != null }
            click(coffee.findViewById(R.id.multi_section_iv))
            val photos = AppDriver.next<BaseFullscreenImageGalleryActivity>(menu)
            // VIOLET has its own gallery activity, while the other two families share the
            // Essential one.
            assertEquals(if (family == "VIOLET") "VioletFullscreenImageGalleryActivity" else "EssentialFullscreenImageGalleryActivity", photos.javaClass.simpleName)
            assertEquals(1, photos.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
            tap(menu, "Food")
            waitText(menu, "Soup of the day")
        }
        // The email part runs only once, in BLUEBERRY.
        synchronized(store) { store.setTemplate("BLUEBERRY") }
        val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
        openDrawerItem(menu, "Menu card")
        assertTrue(AppDriver.waitUntil { screen(menu) is BaseAddonFragment })
        val page = screen(menu)!!.requireView()
        val email = page.findViewById<EditText>(R.id.share_email_et)
        // The sent list is copied while holding the store's lock, so the count is read from one
        // consistent snapshot.
        val sent = { synchronized(store) { store.pageEmails.toList() } }
        val before = sent().size
        email.setText("friend@example.com")
        click(page.findViewById(R.id.share_page_view))
        // A valid address does not send anything while no section is chosen.
        assertEquals("sent with nothing chosen", before, sent().size)

        val coffee = generateSequence(waitText(menu, "Coffee")) { it.parent as? View }.first { it.findViewById<View>(R.id.section_send_by_email_tv) != null }
        // Marks the Coffee section to be sent.
        click(coffee.findViewById(R.id.section_send_by_email_tv))
        email.setText("not-an-email")
        click(page.findViewById(R.id.share_page_view))
        // A chosen section with a malformed address still sends nothing.
        assertEquals("sent to a wrong address", before, sent().size)
        email.setText("friend@example.com")
        click(page.findViewById(R.id.share_page_view))
        assertTrue("not sent", AppDriver.waitUntil { sent().size == before + 1 })
        assertEquals("friend@example.com", sent().last().get("email").asString)
        // Only the chosen Coffee section, id 1, is in the sent request.
        assertEquals(listOf(1), sent().last().getAsJsonArray("sectionIds").map { it.asInt })
        // A successful send empties the address field.
        assertTrue("form not cleared", AppDriver.waitUntil { email.text.isEmpty() })
    }

    private fun started(menu: MenuActivity): Intent {
        // The peek waits without consuming the intent; the next line then consumes it, so the
        // following check sees a new one.
        assertTrue("nothing opened", AppDriver.waitUntil(5000) { shadowOf(menu).peekNextStartedActivity() != null })
        return shadowOf(menu).nextStartedActivity
    }
}
