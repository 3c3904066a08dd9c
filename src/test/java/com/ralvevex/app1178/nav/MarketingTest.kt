/*
 * Checks two prompts, the share nudge driven by time spent in the app and the rate dialog driven
 * by a count of actions, plus the share dialog of About us. The counters live in the default
 * SharedPreferences. Tests write them directly to put the app just under or over a threshold, then
 * trigger a check by pausing and resuming the menu or by posting. Dialogs are read from
 * ShadowDialog's latest dialog, and their buttons are tapped by label text.
 */
package com.ralvevex.app1178.nav

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ralvevex.app1178.AppDriver
import com.ralvevex.app1178.AppTestRunner
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app1178.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment
import com.ralvevex.app1178.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app1178.fragment.feed.newsfeed.BaseNewsFeedFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J39 the share nudge after an hour in the app and the share dialog of About us, J40 the rate dialog after the counted actions (here, posts). */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MarketingTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The tests write the prompt counters straight into these default preferences of the test
     * application.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    @Test
    fun shareNudgeAfterAnHourDeclinedThenAcceptedOpensTheShareSheet() {
        // The time in the app is counted across sessions (real time, between resume and pause).
        val spent = "com.ralvevex.app1178::TILL_SHARE_DURATION_PREF"
        // commit writes synchronously, so the value is in place before the menu launches; 59
        // minutes is just under the hour.
        prefs.edit().putLong(spent, Duration.ofMinutes(59).toMillis()).commit()
        val menu = launchMenu()
        assertNull("asked before an hour in the app", shownDialog())

        // After an hour the next resume asks; declining doubles the wait.
        prefs.edit().putLong(spent, Duration.ofMinutes(61).toMillis()).commit()
        // The check runs on resume, so a pause and resume pair stands for returning to the app.
        menu.pause().resume()
        tapButton(shownDialog()!!, R.string.SHARE_DIALOG_CANCEL)
        // After one decline the wait doubles from 60 to 120 minutes: 119 must stay silent, and 121
        // below must ask.
        prefs.edit().putLong(spent, Duration.ofMinutes(119).toMillis()).commit()
        menu.pause().resume()
        assertNull("asked again before the doubled wait", shownDialog())

        prefs.edit().putLong(spent, Duration.ofMinutes(121).toMillis()).commit()
        menu.pause().resume()
        tapButton(shownDialog()!!, R.string.SHARE_DIALOG_OK)
        // The share goes through a chooser whose wrapped intent carries the app's name as its
        // text.
        val chooser = shadowOf(menu.get()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Sample Studio", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // Time in the app is still past the threshold, so no dialog shows only because sharing has
        // been recorded.
        menu.pause().resume()
        assertNull("asked again after sharing", shownDialog())
    }

    @Test
    fun aboutUsShareShowsTheQrCodeAndSharesTheLink() {
        val menu = launchMenu().get()
        AppDriver.openDrawerItem(menu, "About us")
        assertTrue(AppDriver.waitUntil { AppDriver.screen(menu) is BaseAboutUsFragment })
        shadowOf(menu).clickMenuItem(R.id.menu_item_share)
        // A var, so the polling lambda can hand out the fragment it found.
        var dialog: ShareAppDialogFragment? = null
        assertTrue(AppDriver.waitUntil {
            // The dialog fragment sits in the current screen's child fragment manager under its
            // TAG; polling goes on until its Dialog is showing.
            dialog = AppDriver.screen(menu)!!.childFragmentManager.findFragmentByTag(ShareAppDialogFragment.TAG) as? ShareAppDialogFragment
            dialog?.dialog?.isShowing == true
        })
        val root = dialog!!.dialog!!.window!!.decorView
        // The QR code must be a bitmap with a nonzero width.
        assertTrue("no QR code", (root.findViewById<ImageView>(R.id.shared_qr_iv).drawable as BitmapDrawable).bitmap.width > 0)
        root.findViewById<View>(R.id.share_only_text_btn).performClick()
        // Lets 500 ms of looper time pass, so the chooser has been started before it is read.
        AppDriver.waitUntil(500) { false }
        val chooser = shadowOf(menu).nextStartedActivity
        assertEquals("Sample Studio", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(menu.marketingPopupConfig.isShared)
    }

    @Test
    fun rateDialogAfterTheFifthActionOpensTheStore() {
        // Three actions counted before this session.
        prefs.edit().putInt("com.ralvevex.app1178::TILL_RATE_COUNTER_PREF", 3).commit()
        val menu = signedIn(launchMenu().get())

        post(menu, "First post today")
        assertNull("rate dialog after the fourth action", shownDialog())

        post(menu, "Second post today")
        // The fifth counted action brings up the rate dialog.
        tapButton(shownDialog()!!, R.string.RATE_DIALOG_OK)
        val store = shadowOf(menu).nextStartedActivity
        // The store page is opened through a market URI that carries the app's package name.
        assertEquals("market://details?id=com.ralvevex.app1178", store.dataString)
        assertTrue(menu.marketingPopupConfig.isRated)

        // With the rating recorded, further posts bring no dialog.
        post(menu, "Third post today")
        assertNull("rate dialog after rating", shownDialog())
    }

    // ---- steps ----

    private fun launchMenu(): ActivityController<MenuActivity> {
        // Unlike a plain launch, the menu is built from the captured intent, so the test holds the
        // controller and can call pause and resume on it.
        val splash = AppDriver.launch()
        var intent: Intent? = null
        assertTrue(AppDriver.waitUntil { shadowOf(splash).nextStartedActivity?.also { intent = it } != null })
        val menu = Robolectric.buildActivity(MenuActivity::class.java, intent).setup()
        assertTrue(AppDriver.waitUntil { AppDriver.screen(menu.get()) is BaseNewsFeedFragment })
        return menu
    }

    /** A new user with name and phone, signed in as the sign-in screen does it. */
    private fun signedIn(menu: MenuActivity): MenuActivity = menu.also {
        // The lambda adds name and phone fields to the new user's object before the sign-in.
        AppDriver.signIn(it, "rate") { u -> u.addProperty("firstName", "Rita"); u.addProperty("lastName", "Rater"); u.addProperty("phoneNumber", "+1 555 0101") }
    }

    private fun post(menu: MenuActivity, text: String) {
        // Clears ShadowDialog's record of earlier dialogs, so after this post shownDialog sees
        // only a dialog the post brought up.
        ShadowDialog.reset()
        AppDriver.screen(menu)!!.requireView().findViewById<View>(R.id.newPostButton).performClick()
        assertTrue(AppDriver.waitUntil { (AppDriver.screen(menu) as? BaseNewPostFragment)?.view != null })
        val form = AppDriver.screen(menu)!!.requireView()
        form.findViewById<EditText>(R.id.commentText).setText(text)
        form.findViewById<View>(R.id.sendImage).performClick()
        // Being back on the news feed is the sign that the post was sent.
        assertTrue("not posted", AppDriver.waitUntil { AppDriver.screen(menu) is BaseNewsFeedFragment })
        // Gives a rate dialog opened after the post 500 ms of looper time to appear.
        AppDriver.waitUntil(500) { false }
    }

    /**
     * Null unless the latest dialog is an AlertDialog that is still showing.
     */
    private fun shownDialog(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    private fun tapButton(dialog: AlertDialog, text: Int) {
        // The button is the first TextView among the views AppDriver.all returns for the dialog
        // whose text equals the label; the assertion requires the tap to close the dialog.
        AppDriver.all(dialog.window!!.decorView).first { it is TextView && it.text.toString() == app.getString(text) }.performClick()
        assertFalse(dialog.isShowing)
    }
}
