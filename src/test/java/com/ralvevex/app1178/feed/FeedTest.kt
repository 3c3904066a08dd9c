/*
 * Runs the home feed under Robolectric against StubServer's store: browsing every post kind,
 * liking, sharing and commenting, new posts with a link preview, photos and videos, editing one's
 * own post and comment, and reporting another's. Most tests repeat their journey in each template
 * family through inEachFamily, which switches the store's template, prefixes failures with the
 * family and restores BLUEBERRY. A journey launches the menu past the splash and signs in a new
 * user through signedInMenu, whose hook can seed posts before the feed refreshes. It finds posts
 * through feedRecycler and feedView, taps their views, then polls the store to see what the server
 * received. Activities started for a result, such as the gallery, video trimmer and map, are built
 * or answered by hand and their results fed back to the menu.
 */
package com.ralvevex.app1178.feed

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.AppDriver
import com.ralvevex.app1178.AppTestRunner
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.FullscreenImageActivity
import com.ralvevex.app1178.activity.FullscreenWebViewActivity
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.fragment.comments.BaseCommentsFragment
import com.ralvevex.app1178.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.app1178.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app1178.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app1178.fragment.feed.report.ReportFeedFragment
import com.ralvevex.app1178.view.feed.BaseFeedView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import com.ralvevex.app1178.activity.VideoTrimmerActivity
import java.io.File
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import com.google.gson.JsonParser

/** J23-J27: the feed, its posts, likes, comments, new posts, my posts and reports, from the home screen. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FeedTest {

    /**
     * A getter, so each use reads StubServer.store afresh rather than holding one store for the
     * test's lifetime.
     */
    private val store get() = StubServer.store

    /** Screens left open by earlier tests stay subscribed to the app's event bus; they must not act on this test's taps. */
    @Before
    @After
    fun unsubscribeEarlierScreens() = AppDriver.unsubscribeEarlierScreens()

    /** Every template family the feed has; the server is switched back to Blueberry afterwards. */
    @Test
    fun browseEveryPostKindAndOpenWhatItLinksTo() = inEachFamily { browseAndOpen(it.lowercase().replaceFirstChar { c -> c.uppercase() }) }

    /**
     * Unsubscribing before each family, not only before the test, keeps the previous family's
     * screens from acting on this family's taps. Any throwable becomes an AssertionError whose
     * message starts with the family, for example "VIOLET: no feed".
     */
    private fun inEachFamily(job: (String) -> Unit) = listOf("BLUEBERRY", "SUBSTANCE", "VIOLET").forEach { family ->
        unsubscribeEarlierScreens()
        store.setTemplate(family)
        try {
            job(family)
        } catch (e: Throwable) {
            throw AssertionError("$family: ${e.message}", e)
        } finally {
            store.setTemplate("BLUEBERRY")
        }
    }

    /**
     * prefix is the family in title case (SUBSTANCE gives Substance), and every feed view's class
     * name must start with it.
     */
    private fun browseAndOpen(prefix: String) {
        val menu = launchMenu()
        val rv = feedRecycler(menu)
        // Scrolls to the last item and waits up to 2 s for the adapter to grow. The loop ends on
        // the first scroll that loads nothing more, so every page is loaded before the names are
        // collected.
        do {
            val n = rv.adapter!!.itemCount
            feedView(menu, n - 1)
        } while (AppDriver.waitUntil(2000) { rv.adapter!!.itemCount > n })
        val names = (0 until rv.adapter!!.itemCount).map { feedView(menu, it).javaClass.simpleName }
        assertTrue(names.toString(), names.all { it.startsWith(prefix) })
        // Keeps what follows the first "Feed" in each name; a name such as SubstanceFeedEventView
        // gives EventView.
        val kinds = names.map { it.substringAfter("Feed") }.toSet()
        assertTrue(kinds.toString(), kinds.containsAll(listOf("TextOnlyView", "ImageView", "MultipleView", "VideoView", "VideoHostingView",
                "ProductView", "EventView", "BookingView", "CouponView", "UnavailableView")))

        // The coupon's copy button must put its code on the clipboard.
        feedView(menu, 0, "CouponView").findViewById<View>(R.id.copyButton).performClick()
        val clip = (menu.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("SAVE10", clip.getItemAt(0).text.toString())
        // A hosted video opens FullscreenWebViewActivity, read from the shadow's started
        // activities rather than shown.
        feedView(menu, 0, "VideoHostingView").performClick()
        assertEquals(FullscreenWebViewActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        // These links open in-app screens; opens returns to the feed after each one, so the next
        // lookup finds the list again.
        opens(menu, feedView(menu, 0, "ProductView").findViewById(R.id.product_buy), "ProductDetailsFragment")
        opens(menu, feedView(menu, 0, "EventView").findViewById(R.id.details_button), "EventDetailsFragment")
        opens(menu, feedView(menu, 0, "BookingView").findViewById(R.id.book_now), "BookingCalendarFragment")
        // Last: the photo opens its viewer with a shared-element transition, which leaves the feed behind it.
        feedView(menu, 0, "ImageView").findViewById<View>(R.id.photo).performClick()
        assertEquals(FullscreenImageActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
    }

    /** Tapping [link] shows the screen named [screen]; the user then goes back to the feed. */
    private fun opens(menu: MenuActivity, link: View, screen: String) {
        // A fragment counts only once its view exists and its class name ends with screen, so
        // family-specific subclasses match; back then waits for the feed to be current again.
        link.performClick()
        assertTrue("$screen not shown", AppDriver.waitUntil { current(menu)?.takeIf { it.view != null }?.javaClass?.simpleName?.endsWith(screen) == true })
        back(menu)
    }

    @Test
    fun likeShareSeeWhoLikedAndComment() = inEachFamily { likeShareAndComment() }

    private fun likeShareAndComment() {
        var feedId = 0
        // The hook runs during sign-up with the new user's JSON, so user 2 posts a greeting naming
        // the new id before the feed refreshes. feedId keeps that post's id for the checks below.
        val (menu, uid) = signedInMenu { feedId = store.postFeed(store.user(2)!!, JsonParser().parse("{\"description\":\"Hello ${it.get("id")}\"}").asJsonObject).get("id").asInt }
        // Finds the greeting afresh on each call instead of keeping one view, which the list may
        // rebind between actions.
        val welcome = { feedView(menu, 0, "TextOnlyView") { it.findViewById<TextView>(R.id.comment).text.toString() == "Hello $uid" } }
        welcome().findViewById<View>(R.id.likeLayout).performClick()
        // The like counts only once the store holds the pair feedId to uid.
        assertTrue("not liked", AppDriver.waitUntil { store.likes.contains(feedId to uid) })
        assertEquals("like not shown", "1", welcome().findViewById<TextView>(R.id.likesCount).text.toString())

        welcome().findViewById<View>(R.id.shareLayout).performClick()
        assertTrue("nothing shared", AppDriver.waitUntil { shadowOf(menu).peekNextStartedActivity() != null })
        val share = shadowOf(menu).nextStartedActivity
        // Accepts the post's link either in the started intent itself or in the text of an intent
        // wrapped in EXTRA_INTENT, the way a chooser carries it.
        assertTrue(share.toString(), share.toUri(0).contains("feed/$feedId") || share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
                ?.getStringExtra(Intent.EXTRA_TEXT)?.contains("feed/$feedId") == true)

        welcome().findViewById<View>(R.id.likesCount).performClick()
        assertTrue(AppDriver.waitUntil { current(menu) is FeedLikesFragment })
        // The liker is listed under the first and last name signedInMenu gives the user.
        assertTrue("liker not listed", AppDriver.waitUntil { shown(menu, "Feed Tester").isNotEmpty() })
        back(menu)

        welcome().findViewById<View>(R.id.commentsLayout).performClick()
        assertTrue(AppDriver.waitUntil { current(menu) is BaseCommentsFragment })
        val comments = current(menu)!!.requireView()
        comments.findViewById<EditText>(R.id.commentText).setText("Nice place $uid")
        comments.findViewById<View>(R.id.post_comment).performClick()
        assertTrue("not commented", AppDriver.waitUntil { mine(uid).any { it.get("text").asString == "Nice place $uid" } })
        // The comment must appear in a view other than the EditText, which may still hold the
        // typed text.
        assertTrue("comment not listed", AppDriver.waitUntil { shown(menu, "Nice place $uid").any { it !is EditText } })
    }

    @Test
    fun newPostWithLinkPreview() = inEachFamily { newPostWithLinkPreview(it) }

    private fun newPostWithLinkPreview(family: String) {
        val (menu, uid) = signedInMenu()
        openNewPost(menu, family)
        val f = current(menu)!!.requireView()
        // The text holds a link to the stub server's feed/1. The checks below expect its preview
        // to show "Welcome to our studio!" and the post to carry "Sample Studio" as its openGraph
        // title.
        f.findViewById<EditText>(R.id.commentText).setText("See ${store.baseUrl}feed/1 ")
        assertTrue("no preview", AppDriver.waitUntil { f.findViewById<ViewGroup>(R.id.ogContainer).childCount > 0 })
        assertTrue(shown(menu, "Welcome to our studio!").isNotEmpty())
        f.findViewById<View>(R.id.sendImage).performClick()
        assertTrue("not posted", AppDriver.waitUntil { myPosts(uid).isNotEmpty() })
        assertEquals("Sample Studio", myPosts(uid).first().getAsJsonObject("openGraph").get("title").asString)
    }

    @Test
    fun editMyPostThenReportAnother() {
        var otherId = 0
        val (menu, uid) = signedInMenu {
            // Ten filler posts from user 2 lengthen the feed before the two posts this test acts
            // on are made.
            repeat(10) { store.postFeed(store.user(2)!!, JsonParser().parse("{\"description\":\"More news\"}").asJsonObject) }
            otherId = store.postFeed(store.user(2)!!, JsonParser().parse("{\"description\":\"Not mine ${it.get("id")}\"}").asJsonObject).get("id").asInt
            store.postFeed(it, JsonParser().parse("{\"description\":\"Mine ${it.get("id")}\"}").asJsonObject)
        }
        val mineView = feedView(menu, 0, "TextOnlyView") { it.findViewById<TextView>(R.id.comment).text.toString() == "Mine $uid" }
        // The left button on the user's own post opens it for editing; the right button on
        // another's opens the report screen below.
        holderRoot(mineView).findViewById<View>(R.id.left).performClick()
        assertTrue(AppDriver.waitUntil { current(menu) is BaseNewPostFragment })
        val f = current(menu)!!.requireView()
        assertEquals("Mine $uid", f.findViewById<EditText>(R.id.commentText).text.toString())
        f.findViewById<EditText>(R.id.commentText).setText("Edited by me")
        f.findViewById<View>(R.id.sendImage).performClick()
        assertTrue("not edited", AppDriver.waitUntil { myPosts(uid).any { it.get("description").asString == "Edited by me" } })

        assertTrue(AppDriver.waitUntil { current(menu) is BaseNewsFeedFragment })
        // Back from editing, the user scrolls to the end: the feed loads the next page, not page 1 again.
        val texts = { (0 until feedRecycler(menu).adapter!!.itemCount).map { feedView(menu, it).findViewById<TextView>(R.id.comment)?.text?.toString() } }
        // Calling texts() scrolls through every item, which loads more from the end. After 1.5 s
        // the list must hold the edited text once and the old text not at all; a reloaded first
        // page would show "Edited by me" twice.
        texts()
        AppDriver.waitUntil(1500) { false }
        assertEquals(listOf("Edited by me"), texts().filter { it == "Edited by me" || it == "Mine $uid" })
        val other = feedView(menu, 0, "TextOnlyView") { it.findViewById<TextView>(R.id.comment).text.toString() == "Not mine $uid" }
        holderRoot(other).findViewById<View>(R.id.right).performClick()
        assertTrue(AppDriver.waitUntil { current(menu) is ReportFeedFragment })
        val report = current(menu)!!.requireView()
        report.findViewById<View>(R.id.reportButton).performClick()
        AppDriver.waitUntil(500) { false }
        // With no option chosen, pressing report must send nothing for this user.
        assertFalse("reported with nothing chosen", store.reports.any { it.get("userId").asInt == uid })
        report.findViewById<android.widget.RadioButton>(R.id.reportOption2).isChecked = true
        report.findViewById<View>(R.id.reportButton).performClick()
        // Choosing reportOption2 must be stored as reportType 1 against otherId.
        assertTrue("not reported", AppDriver.waitUntil { store.reports.any { it.get("userId").asInt == uid && it.get("feedId").asInt == otherId && it.get("reportType").asInt == 1 } })
    }

    @Test
    fun editAndDeleteMyComment() = inEachFamily { family -> editAndDeleteComment(family) }

    private fun editAndDeleteComment(family: String) {
        var commentId = 0
        val (menu, uid) = signedInMenu {
            val feedId = store.postFeed(store.user(2)!!, JsonParser().parse("{\"description\":\"Talk ${it.get("id")}\"}").asJsonObject).get("id").asInt
            commentId = store.addComment(false, it, JsonParser().parse("{\"feedId\":$feedId,\"text\":\"First try\"}").asJsonObject).get("id").asInt
        }
        feedView(menu, 0, "TextOnlyView") { it.findViewById<TextView>(R.id.comment).text.toString() == "Talk $uid" }
                .findViewById<View>(R.id.commentsLayout).performClick()
        assertTrue(AppDriver.waitUntil { (current(menu) as? BaseCommentsFragment)?.view != null })
        val f = current(menu)!!.requireView()
        val text = f.findViewById<EditText>(R.id.commentText)
        // A text of spaces only must not be sent as a comment.
        text.setText("   ")
        f.findViewById<View>(R.id.post_comment).performClick()
        AppDriver.waitUntil(500) { false }
        // Only the seeded comment exists, so the count must stay at 1.
        assertEquals("a blank comment was sent", 1, mine(uid).size)

        // Edit loads the comment into the same text field, and save sends the change.
        commentAction(menu, family, "First try", edit = true)
        assertEquals("First try", text.text.toString())
        text.setText("Second try")
        f.findViewById<View>(R.id.save).performClick()
        // singleOrNull makes the edit replace the comment rather than add a second one.
        assertTrue("not edited", AppDriver.waitUntil { mine(uid).singleOrNull()?.get("text")?.asString == "Second try" })
        commentAction(menu, family, "Second try", edit = false)
        // Delete must remove the seeded comment's id from the store.
        assertTrue("not deleted", AppDriver.waitUntil { mine(uid).none { it.get("id").asInt == commentId } })
        assertTrue("still listed", AppDriver.waitUntil { shown(menu, "Second try").none { it !is EditText } })
    }

    /** A 4 by 4 photo, removed once from the new post with its delete icon; the post shows in the feed as a square photo. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun onePhotoPostAfterRemovingAnAttachment() = inEachFamily { family ->
        val photo = galleryWithPhoto()
        val (menu, uid) = signedInMenu()
        openNewPost(menu, family)
        val f = current(menu)!!.requireView()
        val rows = f.findViewById<RecyclerView>(R.id.attachmentsRecycler)
        // Picking the same photo twice must give two attachment rows.
        repeat(2) { pickPhoto(menu, f, photo) }
        assertTrue("photos not attached", AppDriver.waitUntil { rows.adapter!!.itemCount == 2 })
        AppDriver.click(rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.icon_remove))
        assertTrue("not removed", AppDriver.waitUntil { rows.adapter!!.itemCount == 1 })
        f.findViewById<EditText>(R.id.commentText).setText("One photo $uid")
        f.findViewById<View>(R.id.sendImage).performClick()
        assertTrue("not posted", AppDriver.waitUntil { myPosts(uid).isNotEmpty() && current(menu) is BaseNewsFeedFragment })
        val post = feedView(menu, 0, "ImageView") { it.findViewById<TextView>(R.id.comment).text.toString() == "One photo $uid" }
        // A one-photo post's media box must be as tall as the screen is wide: w360dp at xhdpi
        // gives 720 px by 720 px.
        assertEquals(menu.resources.displayMetrics.widthPixels, post.findViewById<View>(R.id.media_container).layoutParams.height)
    }

    /** Native graphics: the attachment row decodes the picked photo from its file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun newPostWithPhotoAndTrimmedVideo() {
        val photo = galleryWithPhoto()
        // A five-byte file; its bytes only need to reach the server unchanged.
        val video = File.createTempFile("waves", ".mp4").apply { writeBytes(byteArrayOf(5, 6, 7, 8, 9)) }
        val (menu, uid) = signedInMenu()
        openNewPost(menu)
        val f = current(menu)!!.requireView()
        // Reads the attachment count afresh on each call.
        val attached = { f.findViewById<RecyclerView>(R.id.attachmentsRecycler).adapter!!.itemCount }

        pickPhoto(menu, f, photo)
        assertTrue("photo not attached", AppDriver.waitUntil { attached() == 1 })

        // The picked video goes through the trimmer; the user leaves it once with Cancel, then saves.
        val pickAndTrim = { button: Int ->
            f.findViewById<View>(R.id.pickVideos).performClick()
            shadowOf(menu).receiveResult(shadowOf(menu).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
            val trim = shadowOf(menu).nextStartedActivityForResult.intent
            assertEquals(VideoTrimmerActivity::class.java.name, trim.component!!.className)
            val trimmer = Robolectric.buildActivity(VideoTrimmerActivity::class.java, trim).setup().get()
            AppDriver.tap(trimmer, trimmer.getString(button))
            assertTrue(trimmer.isFinishing)
            shadowOf(menu).receiveResult(trim, shadowOf(trimmer).resultCode, shadowOf(trimmer).resultIntent)
        }
        pickAndTrim(android.R.string.cancel)
        AppDriver.waitUntil(500) { false }
        // Leaving the trimmer with Cancel must add nothing, so only the photo stays attached.
        assertEquals("attached a cancelled video", 1, attached())
        pickAndTrim(android.R.string.ok)
        assertTrue("video not attached", AppDriver.waitUntil { attached() == 2 })

        f.findViewById<View>(R.id.sendImage).performClick()
        AppDriver.waitUntil(500) { false }
        // Attachments without any text must not be posted.
        assertTrue("posted without a text", myPosts(uid).isEmpty())
        f.findViewById<EditText>(R.id.commentText).setText("Holiday")
        f.findViewById<View>(R.id.sendImage).performClick()
        assertTrue("not posted", AppDriver.waitUntil { myPosts(uid).isNotEmpty() })
        val files = myPosts(uid).first().getAsJsonArray("attachments").map { it.asJsonObject.get("fileName").asString }
        // Attachments are matched in pick order: the first file name is looked up under images/
        // and the second under videos/, and each stored byte list must equal its source file.
        assertEquals(listOf(photo.readBytes().toList(), listOf<Byte>(5, 6, 7, 8, 9)),
                files.mapIndexed { i, n -> store.uploads[(if (i == 0) "images/" else "videos/") + n]?.toList() })
    }

    // ---- helpers ----

    /** The phone has a gallery app that picks images, and a 4 by 4 photo to pick. */
    private fun galleryWithPhoto(): File {
        val app = RuntimeEnvironment.getApplication()
        // Grants the camera permission and registers an activity for ACTION_PICK on images, so the
        // app finds a gallery to start.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "gallery.app"; name = "gallery.app.Pick" } })
        return File.createTempFile("beach", ".png").apply {
            // PNG compression is lossless, so the quality of 100 has no effect; the file is a
            // plain 4 by 4 bitmap.
            outputStream().use { android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun pickPhoto(menu: MenuActivity, newPost: View, photo: File) {
        newPost.findViewById<View>(R.id.pickPhotos).performClick()
        shadowOf(menu).nextStartedActivity // the gallery, which the app's start must not take for its next screen
        // The pick result goes to the activity the app started for a result, carrying the photo's
        // file URI.
        shadowOf(menu).receiveResult(shadowOf(menu).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
    }

    /** A new user with name and phone, signed in as the app's sign-in does it, and the feed pulled again. */
    private fun signedInMenu(before: (com.google.gson.JsonObject) -> Unit = {}): Pair<MenuActivity, Int> {
        val menu = launchMenu()
        // The sign-up JSON gets a name and phone first, then the caller's hook, so seeded posts
        // exist before the refresh below.
        val uid = AppDriver.signIn(menu, "feed") {
            it.addProperty("firstName", "Feed"); it.addProperty("lastName", "Tester"); it.addProperty("phoneNumber", "+1 555 0100")
            before(it)
        }
        // Waits until the feed fragment is current with more than five items, so the cast to
        // BaseNewsFeedFragment holds.
        feedRecycler(menu)
        (current(menu) as BaseNewsFeedFragment).onRefresh()
        // Gives the refresh 1.5 s to bring in posts seeded by the hook.
        AppDriver.waitUntil(1500) { false }
        return menu to uid
    }

    /** The app from its launcher; the splash keeps itself on screen for a minimum time, which the user waits out. */
    private fun launchMenu(): MenuActivity {
        val splash = AppDriver.launch()
        assertTrue("splash stays", AppDriver.waitUntil {
            // Idling the main looper 100 ms on each poll moves the splash's timers forward until
            // it starts the next screen.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            shadowOf(splash).peekNextStartedActivity() != null
        })
        return AppDriver.next(splash)
    }

    private fun mine(uid: Int) = store.comments.filter { it.get("ownerId")?.asInt == uid }

    /**
     * The user's own client posts, read under the store's lock.
     */
    private fun myPosts(uid: Int) = synchronized(store) { store.feed.filter { it.get("ownerType")?.asString == "CLIENT" && it.get("ownerId")?.asInt == uid } }

    /** Blueberry has a button over the feed; the other families an item in the toolbar. */
    private fun openNewPost(menu: MenuActivity, family: String = "BLUEBERRY") {
        if (family == "BLUEBERRY") current(menu)!!.requireView().findViewById<View>(R.id.newPostButton).performClick()
        else AppDriver.tapId(menu, R.id.menu_item_add_feed)
        assertTrue(AppDriver.waitUntil { (current(menu) as? BaseNewPostFragment)?.view != null })
    }

    private fun feedRecycler(menu: MenuActivity): RecyclerView {
        // More than five items counts as loaded; a missing fragment, view, recycler or adapter
        // counts as zero items.
        assertTrue("no feed", AppDriver.waitUntil { (current(menu) as? BaseNewsFeedFragment)?.view?.findViewById<RecyclerView>(R.id.recycler)?.adapter?.itemCount ?: 0 > 5 })
        return current(menu)!!.requireView().findViewById(R.id.recycler)
    }

    private fun feedView(menu: MenuActivity, position: Int): BaseFeedView {
        val rv = feedRecycler(menu)
        // RecyclerView has no holder for an off-screen position, so the list is scrolled and laid
        // out before the holder is fetched.
        rv.scrollToPosition(position)
        AppDriver.waitUntil { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.feed_view)
    }

    /** The first post shown as [kind] (and matching [match]), scrolled into view. */
    private fun feedView(menu: MenuActivity, skip: Int, kind: String, match: (View) -> Boolean = { true }): BaseFeedView {
        val rv = feedRecycler(menu)
        // Visits every position in turn, scrolling the whole list. hits are the positions whose
        // view class ends with kind and passes match, and skip picks among them: skip 0 is the
        // first hit.
        val hits = (0 until rv.adapter!!.itemCount).filter { i -> feedView(menu, i).let { it.javaClass.simpleName.endsWith(kind) && match(it) } }
        assertTrue("no $kind post", hits.size > skip)
        return feedView(menu, hits[skip])
    }

    /** Edit or delete the listed comment reading [text]: a swipe button in Blueberry, the comment's menu elsewhere. */
    private fun commentAction(menu: MenuActivity, family: String, text: String, edit: Boolean) {
        // up walks from the comment's text view through its parents, so each branch can look for
        // its button near that comment.
        val up = generateSequence(AppDriver.waitFor(menu) { it is TextView && it !is EditText && it.text.toString() == text }) { it.parent as? View }
        when (family) {
            "BLUEBERRY" -> up.first { it.id == R.id.swipeLayout }.findViewById<View>(if (edit) R.id.leftButton else R.id.rightButton).performClick()
            "SUBSTANCE" -> {
                up.mapNotNull { it.findViewById<View>(R.id.menu_button) }.first().performClick()
                // Item 0 is edit and item 1 is delete in this family's popup menu.
                val item = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().menu.getItem(if (edit) 0 else 1)
                // Calls the item's invoke method by reflection to trigger it without tapping the
                // popup.
                item.javaClass.getMethod("invoke").invoke(item)
            }
            else -> {
                up.mapNotNull { it.findViewById<View>(R.id.menuButton) }.first().performClick()
                // The other families show a popup window whose content holds separate edit and
                // delete buttons.
                shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
                        .findViewById<View>(if (edit) R.id.editButton else R.id.deleteButton).performClick()
            }
        }
    }

    /**
     * Climbs from v until the parent is the RecyclerView, giving the list item's root, where the
     * left and right buttons sit.
     */
    private fun holderRoot(v: View): View = generateSequence(v) { it.parent as? View }.first { (it.parent as? View) is RecyclerView }

    private fun current(menu: MenuActivity): Fragment? = menu.supportFragmentManager.findFragmentById(R.id.mainFrameLayout)

    private fun back(menu: MenuActivity) {
        menu.onBackPressed()
        // Waits until the feed is current again with its view created.
        AppDriver.waitUntil { current(menu) is BaseNewsFeedFragment && current(menu)?.view != null }
    }

    /**
     * The view and all its descendants, depth first, with the view itself first.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Visible TextViews anywhere in the window whose text contains text. EditTexts are included,
     * so callers that need a listed item filter them out.
     */
    private fun shown(menu: MenuActivity, text: String) = views(menu.window.decorView).filter { it is TextView && it.text.toString().contains(text) && it.isShown }
}
