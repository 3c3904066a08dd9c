/*
 * Drives the account journeys through the app as a user would, against the stub server's store,
 * which the tests seed and read under the store's lock. Three of the tests repeat one journey per
 * template family. `start` sets the family and launches a fresh menu activity, `newUser` creates a
 * server user, `signInThroughMyAccount` signs that user in through the side menu, and `signOut`
 * ends the session so the next pass again starts signed out. Results are checked in the store as
 * well as on screen, and screens are found by walking the fragment tree. After every test the
 * template is set back to BLUEBERRY.
 */
package com.ralvevex.app1178.profile

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralvevex.app1178.AppDriver
import com.ralvevex.app1178.AppTestRunner
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.ImageCropActivity
import com.ralvevex.app1178.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app1178.fragment.account.login.BaseSignInFragment
import com.ralvevex.app1178.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app1178.fragment.account.usernamephonesetter.BaseUserDataInputDialog
import com.ralvevex.app1178.fragment.changepassword.SubstanceChangePasswordFragment
import com.ralvevex.app1178.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app1178.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app1178.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app1178.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app1178.fragment.profile.userprofile.BaseUserProfileFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.io.File

/** The account jobs a user runs from the side menu: profile hub, edit profile, password, name and phone, another user's profile. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProfileJobsTest {

    /**
     * The stub server's store that the app talks to. Every read or write of it in this file is
     * wrapped in synchronized on it, so a check sees the store between other locked updates, never
     * in the middle of one.
     */
    private val store = StubServer.store

    /**
     * Runs after each test whatever family the last loop pass left set, so the next test starts
     * from BLUEBERRY.
     */
    @After
    fun resetTemplate() = store.setTemplate("BLUEBERRY")

    /** J16: "My account" while signed out leads to sign-in; signed in, it opens the profile with its tabs, and a tab shows its list. */
    @Test
    fun myAccountSignsInThenShowsProfileTabs() {
        for (family in listOf("BLUEBERRY", "SUBSTANCE")) {
            val user = newUser("Hub", "+1 555 0101")
            // Seeds one wish for the new user before the app starts; the Wishlist tab must later
            // list it as Studio T-shirt.
            synchronized(store) { store.addWish(user, 1) }
            val menu = start(family)
            signInThroughMyAccount(menu, user)
            openMyAccount(menu)
            // The profile counts as open only once its tab list is shown, not merely when the
            // fragment exists; the family name labels any failure.
            assertTrue(family, AppDriver.waitUntil { screen(menu) is BaseMyProfileFragment && AppDriver.shown(menu, R.id.tab_recycler) != null })
            for (tab in listOf("My posts", "Purchases", "Appointments", "Wishlist")) AppDriver.waitText(menu, tab)
            AppDriver.tap(menu, "Wishlist")
            AppDriver.waitText(menu, "Studio T-shirt")
            // Signing out here is what lets the next pass sign in again through the signed-out My
            // account path.
            signOut(menu)
        }
    }

    /** J17 + J46: edit profile with a picked and cropped photo; an emptied first name is refused first. */
    @Test
    fun editProfileWithCroppedPhoto() {
        val app = RuntimeEnvironment.getApplication()
        // Grants the camera permission and registers a gallery activity for ACTION_PICK on
        // external images, so that the picker intent has an activity to resolve to under
        // Robolectric.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "gallery.app"; name = "gallery.app.Pick" } })
        // The image handed back as the picked photo, taken from the store's own directory.
        val picture = File(store.dir, "uploads/images/orange.png")
        for (family in listOf("BLUEBERRY", "SUBSTANCE")) {
            val user = newUser("Edit", "+1 555 0102")
            // Gives the user one feed post, so that after the edit the feed has a row by this user
            // whose logo must change.
            synchronized(store) { store.postFeed(user, JsonParser().parse("{\"description\":\"Edited later\"}").asJsonObject) }
            val menu = start(family)
            signInThroughMyAccount(menu, user)
            openMyAccount(menu)
            assertTrue(AppDriver.waitUntil { screen(menu) is BaseMyProfileFragment && AppDriver.shown(menu, R.id.tab_recycler) != null })
            // The edit entry differs by family: a labelled button in BLUEBERRY, a menu item in
            // SUBSTANCE.
            AppDriver.tapId(menu, if (family == "BLUEBERRY") R.id.edit_profile_button_label else R.id.menu_item_edit)
            // Waits until the form holds the stored first name Edit, which shows the fields were
            // filled from the server before they are changed.
            assertTrue(family, AppDriver.waitUntil { screen(menu) is BaseEditProfileFragment && (AppDriver.shown(menu, R.id.first_name) as? EditText)?.text?.toString() == "Edit" })
            val firstName = AppDriver.shown(menu, R.id.first_name) as EditText

            // A blank first name comes first: after a save attempt and a pause, the stored name
            // must still be Edit.
            firstName.setText("")
            AppDriver.tapId(menu, R.id.save_account)
            // The predicate is always false, so this call is used only as a pause up to its limit,
            // giving any save request time to reach the store before the check.
            AppDriver.waitUntil(1500) { false }
            assertEquals("Edit", synchronized(store) { user.get("firstName").asString })

            AppDriver.tapId(menu, R.id.photo_holder)
            // Answers the intent that the photo tap started with RESULT_OK and the file Uri of
            // orange.png, as a gallery would.
            shadowOf(menu).receiveResult(shadowOf(menu).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            // The app's next started-for-result intent must be the crop screen; reading it with
            // nextStartedActivityForResult also takes it off Robolectric's queue.
            val cropIntent = shadowOf(menu).nextStartedActivityForResult.intent
            assertEquals(ImageCropActivity::class.java.name, cropIntent.component!!.className)
            // Robolectric does not launch started activities, so the crop activity is built and
            // set up here from that intent.
            val crop = Robolectric.buildActivity(ImageCropActivity::class.java, cropIntent).setup().get()
            // Done is clicked on every poll, so a click that does not yet finish the activity is
            // simply repeated until it does.
            assertTrue(AppDriver.waitUntil { crop.findViewById<View>(R.id.done).performClick(); crop.isFinishing })
            // Hands the crop's own result code and data back to the menu activity, matched against
            // the crop intent.
            shadowOf(menu).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)

            // A valid name this time; the save must store both Ann and an uploaded photo.
            firstName.setText("Ann")
            AppDriver.tapId(menu, R.id.save_account)
            assertTrue(family,
                    AppDriver.waitUntil { synchronized(store) { user.get("firstName").asString == "Ann" } })
            // A missing or JSON-null imageName becomes null here, which the next assertion reports
            // as no photo saved.
            val image = synchronized(store) { user.get("imageName")?.takeIf { !it.isJsonNull }?.asString }
            assertNotNull("no photo saved", image)
            // The uploaded file must be in the store under images/ followed by that name.
            assertNotNull(synchronized(store) { store.uploads["images/$image"] })

            // Back on the feed that the user came from, the user's post shows the new photo.
            AppDriver.waitUntil(2500) { false }
            // Presses back at most three times, each press followed by a half-second pause, and
            // stops as soon as the news feed is the shown screen.
            repeat(3) { if (screen(menu) !is BaseNewsFeedFragment) { menu.onBackPressed(); AppDriver.waitUntil(500) { false } } }
            // Finds the shown name view reading Ann Tester (the new first name plus the lastName
            // set in newUser) and takes user_logo from the same parent row. It is a lambda, so
            // each poll searches again.
            val logo = { AppDriver.all(menu.window.decorView).firstOrNull { it.id == R.id.user_name && it.isShown && (it as TextView).text == "Ann Tester" }
                    ?.let { (it.parent as View).findViewById<ImageView>(R.id.user_logo) } }
            // Passes once that logo's drawable was not created from the placeholder resource; a
            // missing logo or drawable keeps the wait going.
            assertTrue("$family: old photo", AppDriver.waitUntil { logo()?.drawable?.let { shadowOf(it).createdFromResId != R.drawable.placeholder_user_image } == true })
            signOut(menu)
        }
    }

    /** J18: change password from edit profile (Substance); a wrong current password is refused and nothing changes. */
    @Test
    fun changePasswordRefusesWrongCurrentOne() {
        // This user's password is secret1, set by the signUp call in newUser.
        val user = newUser("Pass", "+1 555 0103")
        val menu = start("SUBSTANCE")
        signInThroughMyAccount(menu, user)
        openMyAccount(menu)
        assertTrue(AppDriver.waitUntil { screen(menu) is BaseMyProfileFragment && AppDriver.shown(menu, R.id.tab_recycler) != null })
        AppDriver.tapId(menu, R.id.menu_item_edit)
        AppDriver.tapId(menu, R.id.change_password_label)
        assertTrue(AppDriver.waitUntil { screen(menu) is SubstanceChangePasswordFragment })
        // The fragment's view is taken once, and the change helper below reuses it for both
        // attempts.
        val f = screen(menu)!!.requireView()
        fun change(current: String) {
            f.findViewById<EditText>(R.id.current_password).setText(current)
            f.findViewById<EditText>(R.id.new_password).setText("newpass7")
            f.findViewById<EditText>(R.id.confirm_new_password).setText("newpass7")
            f.findViewById<View>(R.id.update_account).performClick()
        }
        change("wrong99")
        AppDriver.waitUntil(2000) { false }
        // After a wrong current password and a pause, the stored password is still secret1 and the
        // change-password screen is still shown.
        assertEquals("secret1", synchronized(store) { user.get("password").asString })
        assertTrue(screen(menu) is SubstanceChangePasswordFragment)
        // With the right current password, the store must take newpass7 and the app must then
        // leave the screen.
        change("secret1")
        assertTrue(AppDriver.waitUntil { synchronized(store) { user.get("password").asString == "newpass7" } })
        assertTrue(AppDriver.waitUntil { screen(menu) !is SubstanceChangePasswordFragment })
    }

    /** J19: a signed-in user without a phone who posts is asked for name and phone first; a bad phone is refused. */
    @Test
    fun namePhoneAskedBeforePosting() {
        // An empty first name and a null phone leave both properties unset on the server user, and
        // this user is then asked for name and phone before posting.
        val user = newUser("", null)
        val menu = start("BLUEBERRY")
        signInThroughMyAccount(menu, user)
        AppDriver.tapId(menu, R.id.newPostButton)
        assertTrue(AppDriver.waitUntil { (screen(menu) as? BaseNewPostFragment)?.view != null })
        screen(menu)!!.requireView().findViewById<EditText>(R.id.commentText).setText("My first post")
        // Sending the post is what must bring up the dialog, before anything reaches the feed.
        AppDriver.tapId(menu, R.id.sendImage)
        var dialog: BaseUserDataInputDialog? = null
        // The dialog may sit in a child fragment manager, so the whole fragment tree is searched
        // for it.
        assertTrue(AppDriver.waitUntil { find(menu.supportFragmentManager, BaseUserDataInputDialog::class.java)?.also { dialog = it as BaseUserDataInputDialog } != null })
        val d = dialog!!.requireView()
        d.findViewById<EditText>(R.id.first_name_edit).setText("Poster")
        // A phone value with no digits in it.
        d.findViewById<EditText>(R.id.phone_edit).setText("call me")
        d.findViewById<View>(R.id.done).performClick()
        AppDriver.waitUntil(1500) { false }
        // The refused phone shows an error on its own field, and no post by this user is stored.
        assertNotNull(d.findViewById<EditText>(R.id.phone_edit).error)
        assertTrue(myPosts(user).isEmpty())
        d.findViewById<EditText>(R.id.phone_edit).setText("+1 555 0104")
        d.findViewById<View>(R.id.done).performClick()
        // With a valid phone, the pending post goes out and the dialog's name and phone are saved
        // on the user.
        assertTrue(AppDriver.waitUntil { myPosts(user).any { it.get("description").asString == "My first post" } })
        assertEquals("+1 555 0104", synchronized(store) { user.get("phoneNumber").asString })
        assertEquals("Poster", synchronized(store) { user.get("firstName").asString })
    }

    /** J22: another user's profile from a feed post's author, and a chat started with them from it. */
    @Test
    fun anotherUsersProfileFromFeedAndMessageThem() {
        for (family in listOf("BLUEBERRY", "SUBSTANCE")) {
            val user = newUser("Viewer", "+1 555 0105")
            val menu = start(family)
            signInThroughMyAccount(menu, user)
            // Dana Lee must appear as a post author in the feed list; scrollToText brings that row
            // into view.
            val author = scrollToText(menu, "Dana Lee")
            AppDriver.click(author)
            assertTrue(family, AppDriver.waitUntil { screen(menu) is BaseUserProfileFragment && AppDriver.shown(menu, R.id.send_message_button) != null })
            AppDriver.waitText(menu, "Dana Lee")
            AppDriver.tapId(menu, R.id.send_message_button)
            assertTrue(family, AppDriver.waitUntil { (screen(menu) as? BaseChatRoomFragment)?.view != null })
            val room = screen(menu)!!.requireView()
            room.findViewById<EditText>(R.id.message_et).setText("Hi Dana from $family")
            val picker = room.findViewById<ViewGroup>(R.id.chat_bottom_picker_container)
            ((picker.getChildAt(0) as ViewGroup).getChildAt(2)).performClick()
            assertTrue(family, AppDriver.waitUntil {
                synchronized(store) {
                    // The message is matched by sender id and by this pass's text, so a message
                    // left from the other family's pass cannot satisfy the check.
                    val m = store.messages.firstOrNull { it.get("ownerId")?.asInt == user.get("id").asInt && it.get("body")?.asString == "Hi Dana from $family" }
                    // The message's conversation must have exactly two members, compared as a set
                    // so order does not matter: member 2 and the signed-in user.
                    m != null && store.conversations.any { c -> c.get("id").asString == m.get("conversationId").asString && c.getAsJsonArray("memberIds").map { it.asInt }.toSet() == setOf(2, user.get("id").asInt) }
                }
            })
            signOut(menu)
        }
    }

    // ---- the user's steps ----

    /** The app from its launcher in [family]; screens of earlier starts are unsubscribed from the event bus and their started activities dropped. */
    private fun start(family: String): MenuActivity {
        AppDriver.unsubscribeEarlierScreens()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains every queued started-activity intent, so the peek below can only see one started
        // by this launch's splash.
        while (app.nextStartedActivity != null) Unit
        // The family is set before the launch, so the app starts in it.
        store.setTemplate(family)
        val splash = AppDriver.launch()
        // Waits until the splash has started its next activity, which next turns into the menu
        // activity; a 1.5-second pause follows before it is returned.
        AppDriver.waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        return AppDriver.next<MenuActivity>(splash).also { AppDriver.waitUntil(1500) { false } }
    }

    /** A user on the server with a complete profile (birthday, address), [firstName] and [phone]. */
    private fun newUser(firstName: String, phone: String?): JsonObject = synchronized(store) {
        // The nanosecond clock keeps each email distinct, so repeated passes and tests do not sign
        // up the same address twice in the store.
        val email = "profile-${System.nanoTime()}@example.com"
        // Every user created here has the password secret1, which signInThroughMyAccount types.
        store.signUp(email, "secret1", store.appId)
        store.userByEmail(email)!!.apply {
            // An empty firstName adds no property at all, and a null phone adds no phoneNumber.
            if (firstName.isNotEmpty()) addProperty("firstName", firstName)
            addProperty("lastName", "Tester")
            phone?.let { addProperty("phoneNumber", it) }
            addProperty("birthday", "1990-05-04T00:00:00")
            add("accountAddress", JsonParser().parse("{\"country\":\"US\",\"city\":\"Springfield\",\"address\":\"2 Main Street\",\"zipCode\":\"12345\"}"))
        }
    }

    /** Opens the side menu and its "My account" entry (a row in Blueberry, the profile header in Substance). */
    private fun openMyAccount(menu: MenuActivity) = AppDriver.openMyAccount(menu)

    /** "My account" while signed out: the sign-up screen, its link to sign-in, the user's email and password. */
    private fun signInThroughMyAccount(menu: MenuActivity, user: JsonObject) {
        openMyAccount(menu)
        var signUp: Fragment? = null
        // Signed out, My account must show sign-up. On the 20-second timeout, the failure message
        // carries the fragment tree and session state from dump.
        assertTrue("no sign-up: " + dump(menu), AppDriver.waitUntil(20000) { find(menu.supportFragmentManager, BaseSignUpFragment::class.java)?.also { signUp = it } != null })
        signUp!!.requireView().findViewById<View>(R.id.goToSignInBtn).performClick()
        var signIn: Fragment? = null
        assertTrue("no sign-in", AppDriver.waitUntil { find(menu.supportFragmentManager, BaseSignInFragment::class.java)?.also { signIn = it } != null })
        val v = signIn!!.requireView()
        v.findViewById<EditText>(R.id.email_edit).setText(user.get("email").asString)
        v.findViewById<EditText>(R.id.password_edit).setText("secret1")
        (v.findViewById<View>(R.id.btnLogin) ?: v.findViewById(R.id.login_btn)).performClick()
        // Signed in means the account manager holds an account. After that, the My account screen
        // must have been left, and a 1-second pause follows.
        assertTrue("not signed in", AppDriver.waitUntil { menu.accountManager.isAccountExist })
        assertTrue(AppDriver.waitUntil { screen(menu) !is com.ralvevex.app1178.fragment.account.MyAccountFragment })
        AppDriver.waitUntil(1000) { false }
    }

    /** Scrolls the shown list until a view with [text] is on screen. */
    private fun scrollToText(menu: MenuActivity, text: String): View {
        // Takes the first list that has items and is not the navigation_recycler.
        val recycler = AppDriver.waitFor(menu) { it is RecyclerView && it.id != R.id.navigation_recycler && (it.adapter?.itemCount ?: 0) > 0 } as RecyclerView
        // The text is looked for before each scroll, so a row already on screen is found without
        // scrolling. Positions then advance one at a time with a 300 ms pause.
        for (i in 0 until recycler.adapter!!.itemCount) {
            // The return inside let leaves scrollToText with the found view.
            AppDriver.all(recycler).firstOrNull { it.isShown && it is TextView && it.text.toString() == text }?.let { return it }
            recycler.scrollToPosition(i)
            AppDriver.waitUntil(300) { false }
        }
        // If no position showed the text, falls back to waiting for it anywhere in the menu
        // activity.
        return AppDriver.waitText(menu, text)
    }

    private fun screen(menu: MenuActivity): Fragment? = AppDriver.screen(menu)

    private fun dump(menu: MenuActivity): String {
        // Each fragment prints as SimpleName(tag,isResumed)[children], recursing into its child
        // manager.
        fun walk(fm: FragmentManager): String = fm.fragments.joinToString { "${it.javaClass.simpleName}(${it.tag},${it.isResumed})[" + walk(it.childFragmentManager) + "]" }
        // Adds whether an account and a token exist, the back stack size, whether the drawer is
        // open at START, and the user_profile view's shown and clickable state, or null when that
        // view is absent.
        return "${walk(menu.supportFragmentManager)} account=${menu.accountManager.isAccountExist} token=${menu.accountManager.isTokenExist} back=${menu.supportFragmentManager.backStackEntryCount} " +
                "menuOpen=${(menu.findViewById<View>(R.id.drawerLayout) as? androidx.drawerlayout.widget.DrawerLayout)?.isDrawerOpen(androidx.core.view.GravityCompat.START)} " +
                "userProfile=${menu.findViewById<View>(R.id.user_profile)?.let { "${it.isShown},${it.hasOnClickListeners()}" }}"
    }

    /** Ends the session before the app is started again in the next family. */
    private fun signOut(menu: MenuActivity) = LoggedUserSessionHelper.logOutUser(menu.accountManager)

    /**
     * Feed entries owned by the user as a CLIENT. An entry without ownerType or ownerId never
     * matches, because the null comparison is false.
     */
    private fun myPosts(user: JsonObject) = synchronized(store) { store.feed.filter { it.get("ownerType")?.asString == "CLIENT" && it.get("ownerId")?.asInt == user.get("id").asInt } }

    /**
     * Depth-first: the first fragment of cls that has a view wins. Otherwise the search goes only
     * into fragments that are added.
     */
    private fun find(fm: FragmentManager, cls: Class<*>): Fragment? =
            fm.fragments.firstNotNullOfOrNull { if (cls.isInstance(it) && it.view != null) it else if (it.isAdded) find(it.childFragmentManager, cls) else null }
}
