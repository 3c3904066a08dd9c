/*
 * Drives the app's gallery and fullscreen viewers end to end under Robolectric, against the
 * StubServer store that holds albums, files, likes, comments and uploads. Each test launches the
 * app through AppDriver, moves through the side menu, then polls with waitUntil until a view or a
 * store entry shows the result. Store reads and writes sit inside synchronized(store) because the
 * stub server answers requests under that lock. Tests that change the template or app settings
 * restore them afterwards, so the next test starts from BLUEBERRY with albums forced. Small
 * private helpers hold the navigation and lookups the tests share.
 */
package com.ralvevex.app1178.gallery

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.AppDriver
import com.ralvevex.app1178.AppDriver.click
import com.ralvevex.app1178.AppDriver.openDrawerItem
import com.ralvevex.app1178.AppDriver.screen
import com.ralvevex.app1178.AppDriver.tap
import com.ralvevex.app1178.AppTestRunner
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.app1178.activity.FullscreenImageActivity
import com.ralvevex.app1178.activity.FullscreenWebViewActivity
import com.ralvevex.app1178.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.fragment.comments.BaseCommentsFragment
import com.ralvevex.app1178.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.app1178.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app1178.fragment.gallery.pager.BaseGalleryPagerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** J28 gallery (albums, files, pager, like, share, comments) and J48 fullscreen viewers, from the side menu. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GalleryTest {

    /**
     * A getter, so each use reads StubServer.store afresh instead of keeping the instance seen
     * when the test object was built.
     */
    private val store get() = StubServer.store

    /** Screens left open by earlier tests stay on the app's event bus; they must not act on this test's taps. */
    @Before
    fun unsubscribeEarlierScreens() = AppDriver.unsubscribeEarlierScreens()

    /**
     * Runs after every test, pass or fail, so the VIOLET template left by the last pass of
     * albumsFilesAndPagerInEachFamily does not reach the next test.
     */
    @After
    fun blueberryAgain() = synchronized(store) { store.setTemplate("BLUEBERRY") }

    @Test
    fun albumsFilesAndPagerInEachFamily() {
        // Each family gets its own launch after the template switch, so the gallery is built from
        // that family's layouts.
        for (family in listOf("BLUEBERRY", "SUBSTANCE", "VIOLET")) {
            synchronized(store) { store.setTemplate(family) }
            // AppDriver.next picks up the MenuActivity that the launched activity started.
            val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
            openPager(menu, "Events", 1)
            val pager = screen(menu)!!.requireView().findViewById<RecyclerView>(R.id.recycler)
            // findViewHolderForAdapterPosition returns null until page 1 is laid out; the safe
            // calls keep the poll false rather than throwing while it waits.
            assertTrue("$family: no hosted video page", AppDriver.waitUntil { pager.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.videoHostingView)?.isShown == true })
        }
    }

    /** With albums not forced, the side menu opens the files of all albums. */
    @Test
    fun allFilesWhenAlbumsAreNotForced() {
        // settings is the live object inside store.appConfig, so changing it changes what the
        // server hands the app on this launch.
        val settings = store.appConfig.getAsJsonObject("appSettings")
        synchronized(store) { settings.addProperty("isAlbumsOnlyShown", false) }
        try {
            val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
            openDrawerItem(menu, "Gallery")
            // With albums not forced the files screen opens straight away and should list 5 files,
            // the total across all albums in the store.
            assertTrue("no files", AppDriver.waitUntil { files(menu)?.adapter?.itemCount == 5 })
        } finally {
            // Restored in finally so a failed assertion cannot leave later tests (openPager waits
            // for the albums screen) with albums skipped.
            synchronized(store) { settings.addProperty("isAlbumsOnlyShown", true) }
        }
    }

    @Test
    fun likeShareAndCommentOnAFile() {
        // The user id is how the test finds this user's like and comments among the store's
        // records.
        val (menu, uid) = signedInMenu()
        openPager(menu, "Studio", 0)
        val pager = screen(menu)!!.requireView()
        click(pager.findViewById(R.id.likeLayout))
        // A like is kept as the pair (file id, user id); the first file of Studio is expected to
        // have id 1.
        assertTrue("not liked", AppDriver.waitUntil { synchronized(store) { store.albumLikes.contains(1 to uid) } })
        // The count is read before the click, with a missing property taken as 0, so the check is
        // relative: 0 before must become 1 after.
        val shares = synchronized(store) { store.albumFiles.first { it.get("id").asInt == 1 }.get("amountOfShares")?.asInt ?: 0 }
        click(pager.findViewById(R.id.shareLayout))
        assertTrue("share not counted", AppDriver.waitUntil { synchronized(store) { store.albumFiles.first { it.get("id").asInt == 1 }.get("amountOfShares")?.asInt ?: 0 } == shares + 1 })
        assertEquals("content", sharedStream(menu).scheme)     // Android 7 and later refuse a file URI that leaves the app

        click(pager.findViewById(R.id.commentsLayout))
        assertTrue(AppDriver.waitUntil { (screen(menu) as? BaseCommentsFragment)?.view != null })
        val comments = screen(menu)!!.requireView()
        val text = comments.findViewById<EditText>(R.id.commentText)
        text.setText("   ")
        click(comments.findViewById(R.id.post_comment))
        // Checked without polling, so this only shows that nothing was stored by the time the
        // click returned.
        assertTrue("blank comment sent", mine(uid).isEmpty())
        text.setText("Nice shot")
        click(comments.findViewById(R.id.post_comment))
        assertTrue("not commented", AppDriver.waitUntil { mine(uid).any { it.get("text").asString == "Nice shot" && it.get("albumFileId").asInt == 1 } })

        val list = comments.findViewById<RecyclerView>(R.id.recycler)
        // Waits for the first comment row to be laid out and visible, so the row's edit and delete
        // buttons can be found.
        assertTrue("comment not listed", AppDriver.waitUntil { list.findViewHolderForAdapterPosition(0)?.itemView?.let { it.height > 0 && it.isShown } == true })
        click(AppDriver.waitFor(menu) { it.id == R.id.leftButton })
        // The left button loads the comment back into the input field for editing.
        assertEquals("Nice shot", text.text.toString())
        text.setText("Nicer shot")
        click(comments.findViewById(R.id.save))
        // singleOrNull makes the edit fail if saving added a second comment instead of replacing
        // the text.
        assertTrue("not edited", AppDriver.waitUntil { mine(uid).singleOrNull()?.get("text")?.asString == "Nicer shot" })
        click(AppDriver.waitFor(menu) { it.id == R.id.rightButton })
        assertTrue("not deleted", AppDriver.waitUntil { mine(uid).isEmpty() })
    }

    /** J48: image, video and hosted-video viewers from the feed, and the product photo gallery; the viewers that grow out of the tapped picture each from a fresh start. */
    @Test
    fun fullscreenViewersOpenAndShow() {
        // A var because the video and product viewers are each checked after a fresh launch.
        var menu = AppDriver.next<MenuActivity>(AppDriver.launch())
        click(feedView(menu, "FeedVideoHostingView"))
        val web = AppDriver.next<FullscreenWebViewActivity>(menu)
        assertTrue("no hosted video", AppDriver.waitUntil { web.findViewById<View>(R.id.videoHostingView).isShown })
        // The image post is tapped on the same menu once the web viewer has been taken off the
        // started queue.
        click(feedView(menu, "FeedImageView").findViewById(R.id.photo))
        val image = AppDriver.next<FullscreenImageActivity>(menu)
        assertTrue("no image", AppDriver.waitUntil { image.findViewById<ImageView>(R.id.touchImage).let { it.isShown && it.drawable != null } })

        menu = AppDriver.next(AppDriver.launch())
        click(feedView(menu, "FeedVideoView").findViewById(R.id.thumbnailPlayButton))
        val video = AppDriver.next<FullscreenExoVideoPlayerActivity>(menu)
        assertTrue("no player", AppDriver.waitUntil { video.findViewById<View>(R.id.videoView).isShown })

        menu = AppDriver.next(AppDriver.launch())
        openDrawerItem(menu, "Shop")
        tap(menu, "Clothes")
        tap(menu, "T-shirts")
        tap(menu, "Studio T-shirt")
        // The first image view that has a click listener is taken, skipping product images that do
        // not open the gallery.
        click(AppDriver.waitFor(menu) { it.id == R.id.imageView && it.hasOnClickListeners() })
        val photos = AppDriver.next<BaseFullscreenImageGalleryActivity>(menu)
        val pager = photos.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        // Passes when either the pager or the single photo view is showing; the next line then
        // requires the pager to hold 2 photos.
        assertTrue("no photos", AppDriver.waitUntil { pager.isShown || photos.findViewById<ImageView>(R.id.photoContainer).let { it.isShown && it.drawable != null } })
        assertEquals(2, pager.adapter!!.count)
    }

    // ---- the user's steps ----

    /** The first post of the home feed shown by a view class named [kind]. */
    private fun feedView(menu: MenuActivity, kind: String): View {
        lateinit var rv: RecyclerView
        // rv is captured inside the poll, which waits for more than 5 feed items.
        assertTrue("no feed", AppDriver.waitUntil { (screen(menu)?.view?.findViewById<RecyclerView>(R.id.recycler)?.also { rv = it }?.adapter?.itemCount ?: 0) > 5 })
        var i = -1
        // i starts at -1 so the first pass looks at index 0; at the end of the list it waits up to
        // 3 seconds for more items to arrive before giving up.
        while (++i < rv.adapter!!.itemCount || AppDriver.waitUntil(3000) { i < rv.adapter!!.itemCount }) {
            rv.scrollToPosition(i)
            AppDriver.waitUntil(5000) { rv.findViewHolderForAdapterPosition(i) != null }
            // Rows not yet bound, or without a feed_view, are skipped.
            val v = rv.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<View>(R.id.feed_view) ?: continue
            // Matched by class-name suffix, so kind "FeedImageView" matches any view class whose
            // simple name ends with it.
            if (v.javaClass.simpleName.endsWith(kind)) return v
        }
        throw AssertionError("no $kind post")
    }

    /** A video shared to the end reaches the chooser; one whose progress the user cancels while it downloads is not shared. */
    @Test
    fun videoShareStopsWhenItsProgressIsCancelled() {
        // Puts content under the path the shared video is downloaded from, so the first share has
        // bytes to hand on.
        synchronized(store) { store.uploads["videos/clip.mp4"] = byteArrayOf(0, 0, 0, 24, 102, 116, 121, 112) }
        val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
        // The file at position 2 of Studio is the video shared here.
        openPager(menu, "Studio", 2)
        val share = screen(menu)!!.requireView().findViewById<View>(R.id.shareLayout)
        share.performClick()
        assertEquals("content", sharedStream(menu).scheme)

        // A plain 1.5-second wait, giving the first share time to settle before the second starts.
        AppDriver.waitUntil(1500) { false }
        // The server answers under the store's lock: held, the download is still running when the cancel is handled.
        synchronized(store) {
            share.performClick()
            // Cancels the progress dialog; idling the main looper handles the cancel while the
            // lock still holds back the download.
            ShadowDialog.getLatestDialog().cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Gives a late share up to 3 seconds to appear, so the next assertion's null is
        // meaningful.
        AppDriver.waitUntil(3000) { shadowOf(menu).peekNextStartedActivity() != null }
        assertNull("shared after cancelling", shadowOf(menu).peekNextStartedActivity())
    }

    /** The stream that the share chooser started last hands on. */
    private fun sharedStream(menu: MenuActivity): Uri {
        assertTrue("nothing shared", AppDriver.waitUntil { shadowOf(menu).peekNextStartedActivity() != null })
        // The started activity is the chooser; its EXTRA_INTENT is the send intent whose
        // EXTRA_STREAM is the shared Uri. Reading nextStartedActivity also removes it from the
        // queue, so later peeks see only newer starts.
        return shadowOf(menu).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra(Intent.EXTRA_STREAM)!!
    }

    /** Side menu "Gallery" → album [album] → the file at [position] → the fullscreen pager. */
    private fun openPager(menu: MenuActivity, album: String, position: Int) {
        openDrawerItem(menu, "Gallery")
        assertTrue("no albums", AppDriver.waitUntil { screen(menu) is BaseGalleryAlbumsFragment })
        tap(menu, album)
        // Waits until the requested position is bound, since the tap needs its image view.
        assertTrue("no files", AppDriver.waitUntil { files(menu)?.findViewHolderForAdapterPosition(position) != null })
        click(files(menu)!!.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<ImageView>(R.id.imageView))
        // The visible like button is the sign that the pager page is ready.
        assertTrue("no pager", AppDriver.waitUntil { (screen(menu) as? BaseGalleryPagerFragment)?.view?.findViewById<View>(R.id.likeLayout)?.isShown == true })
    }

    /**
     * Null whenever the current screen is not the files screen, so callers can poll on it.
     */
    private fun files(menu: MenuActivity): RecyclerView? = (screen(menu) as? BaseGalleryFilesFragment)?.view?.findViewById(R.id.recyclerView)

    /**
     * Comments without an ownerId never match.
     */
    private fun mine(uid: Int) = synchronized(store) { store.albumComments.filter { it.get("ownerId")?.asInt == uid } }

    /** A new user, signed in as the app's sign-in does it. */
    private fun signedInMenu(): Pair<MenuActivity, Int> {
        val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
        // Signs in a new user with the given first and last name and returns the menu with that
        // user's id.
        return menu to AppDriver.signIn(menu, "gallery") { it.addProperty("firstName", "Gallery"); it.addProperty("lastName", "Tester") }
    }
}
