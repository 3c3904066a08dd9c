package com.ralvevex.app1178

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.gson.JsonObject
import com.ralvevex.app1178.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.model.settings.menu.MenuType
import kotlinx.coroutines.Dispatchers
import stubserver.StubServer
import java.util.UUID
import org.robolectric.RuntimeEnvironment
import com.ralvevex.app1178.activity.splash.SplashActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** Starts the app the way Android does and follows the screens it opens, as a user waits for them. */
object AppDriver {

    /**
     * Runs the main looper, its clock moving on as a device's would, until [done] holds, while the app's
     * calls reach the server on other threads.
     */
    fun waitUntil(timeoutMs: Long = 60000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The launcher activity, with the permissions it asks for granted by the user. */
    fun launch(): SplashActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    /** The activity that [from] starts next, created and shown as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity, timeoutMs: Long = 60000): T {
        var intent: android.content.Intent? = null
        waitUntil(timeoutMs) { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        assertNotNull("no activity started from ${from.javaClass.simpleName}", intent)
        val cls = Class.forName(intent!!.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Writes what [activity] shows to target/screens/[name].png and returns the file. */
    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File(System.getProperty("screens.dir", "target/screens"), "$name.png")
        out.parentFile.mkdirs()
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }

    // ---- what a user sees and taps ----

    /** The screen shown in the menu's main frame. */
    fun screen(menu: MenuActivity): Fragment? = menu.supportFragmentManager.findFragmentById(R.id.mainFrameLayout)

    fun all(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { all(g.getChildAt(it)) } } ?: emptySequence())

    fun shown(activity: Activity, id: Int): View? = all(activity.window.decorView).firstOrNull { it.id == id && it.isShown }

    /** Waits for a shown view of [activity] that [pred] accepts. */
    fun waitFor(activity: Activity, timeoutMs: Long = 60000, pred: (View) -> Boolean): View {
        var v: View? = null
        assertTrue("view not shown", waitUntil(timeoutMs) { all(activity.window.decorView).firstOrNull { it.isShown && pred(it) }.also { v = it } != null })
        return v!!
    }

    fun waitText(activity: Activity, text: String): View = waitFor(activity) { it is TextView && it.text.toString() == text }

    /** Taps [view], or the nearest parent that listens for taps, and lets the app answer. */
    fun click(view: View) {
        var v: View? = view
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        (v ?: view).performClick()
        waitUntil(300) { false }
    }

    fun tap(activity: Activity, text: String) = click(waitText(activity, text))

    fun tapId(activity: Activity, id: Int) = click(waitFor(activity) { it.id == id })

    /**
     * Opens the side menu with the toolbar's button. The host makes no draw passes, so a drawer's slide would not
     * end: the user waits it out, and a DrawerLayout menu (Substance, Violet) is opened at once.
     */
    fun openDrawer(menu: MenuActivity) {
        waitUntil(500) { false }
        val toolbar = waitFor(menu) { (it as? Toolbar)?.navigationIcon != null } as Toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        drawerLayout(menu)?.openDrawer(GravityCompat.START, false)
        waitUntil(300) { false }
    }

    /** Closes a DrawerLayout menu at once, also when the app's own animated close is still on its way. */
    private fun closeDrawer(menu: MenuActivity) {
        drawerLayout(menu)?.closeDrawer(GravityCompat.START, false)
        waitUntil(500) { false }
    }

    private fun drawerLayout(menu: MenuActivity): DrawerLayout? =
            if (menu.menuConfigStorage.menuConfig.menuType == MenuType.ESSENTIAL) null else menu.findViewById(R.id.drawerLayout)

    /** Opens the side menu and taps its entry [text]. */
    fun openDrawerItem(menu: MenuActivity, text: String) {
        openDrawer(menu)
        val recycler = menu.findViewById<RecyclerView>(R.id.navigation_recycler)
        val row = { all(recycler).firstOrNull { it is TextView && it.text.toString() == text } }
        for (i in 0 until recycler.adapter!!.itemCount) { if (row() != null) break; recycler.scrollToPosition(i); waitUntil(100) { false } }
        click(row()!!)
        closeDrawer(menu)
    }

    /** The side menu's "My account": a row, or in Substance the profile header atop the menu. */
    fun openMyAccount(menu: MenuActivity) {
        val header = menu.findViewById<View>(R.id.user_profile)?.takeIf { it.hasOnClickListeners() } ?: return openDrawerItem(menu, "My account")
        openDrawer(menu)
        click(header)
        closeDrawer(menu)
    }

    /** The outside provider's part of Google sign-in: this device already holds a Google account with an id token. */
    fun holdSignedInGoogleAccount() = Storage.getInstance(RuntimeEnvironment.getApplication()).saveDefaultGoogleSignInAccount(GoogleSignInAccount.zaa(
            """{"id":"g-1","tokenId":"google-id-token","email":"g@example.com","expirationTime":"99999999999","obfuscatedIdentifier":"g-1","grantedScopes":[]}"""),
            GoogleSignInOptions.DEFAULT_SIGN_IN)

    /** In a login dialog, goes to its sign-in page and taps the Google icon, then waits until the account is stored. */
    fun signInWithGoogle(menu: MenuActivity, dialog: Dialog, family: String) {
        click(dialog.findViewById(R.id.go_to_sign_in_btn))
        val icons = dialog.findViewById<RecyclerView>(R.id.rv_login_types)
        assertTrue("$family: no social buttons", waitUntil { icons.childCount == 2 })
        click(icons.getChildAt(0).findViewById(R.id.socialLoginIv))
        assertTrue("$family: not signed in", waitUntil { menu.accountManager.isAccountExist() })
    }

    /** A new account on the server, [profile] filling it in, signed in the way the sign-in screen does it; returns its id. */
    fun signIn(menu: MenuActivity, prefix: String, profile: (JsonObject) -> Unit = {}): Int {
        val store = StubServer.store
        val email = "$prefix-${UUID.randomUUID()}@example.com"
        val uid = synchronized(store) { store.signUp(email, "secret1", store.appId); store.userByEmail(email)!!.also(profile).get("id").asInt }
        var error: String? = null
        var done = false
        menu.myAccountRepository.login(menu.appIdStorage.appId, email, "secret1", Dispatchers.Main, { t ->
            menu.accountManager.storeToken(t.accessToken, t.refreshToken)
            menu.myAccountRepository.getAccount(Dispatchers.Main, { LoggedUserSessionHelper.logInUser(menu.accountManager, it); done = true }, { _, m -> error = m })
        }, { _, m -> error = m })
        assertTrue("sign-in failed: $error", waitUntil { done || error != null } && done)
        return uid
    }

    /** Screens left open by earlier tests stay subscribed to the app's event bus; this drops them, so they don't act on a test's taps. */
    fun unsubscribeEarlierScreens() {
        val bus = org.greenrobot.eventbus.EventBus.getDefault()
        val field = org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }
        (field.get(bus) as Map<*, *>).keys.toList().forEach { bus.unregister(it) }
    }
}
