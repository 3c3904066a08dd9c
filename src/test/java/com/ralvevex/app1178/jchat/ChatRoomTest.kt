/*
 * Exercises the chat room under Robolectric against StubServer: attachments and locations,
 * deleting, paging history, retrying a refused send, and typing and seen events carried by the
 * store's hub. openRoom launches the app, signs in a fresh user, lets the test seed a first
 * message addressed to that user's email, then opens the conversation from the Chat menu by
 * tapping that message's text. Results are checked both in the store (this user's CLIENT messages
 * and uploads) and in the room's views, polling with waitUntil. Tests that switch template
 * families set BLUEBERRY back in finally.
 */
package com.ralvevex.app1178.jchat

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.AppDriver
import com.ralvevex.app1178.AppDriver.waitUntil
import com.ralvevex.app1178.AppTestRunner
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app1178.service.ChatService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import stubserver.int
import stubserver.jo
import stubserver.objs
import stubserver.str
import java.io.File

/** J37 in a chat room beyond text: attachments, location, delete, retry, typing and seen. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ChatRoomTest {

    /**
     * Captured once when the test object is built.
     */
    private val store = StubServer.store

    /** A new user signs up on the server and signs in the way the login screen does it. */
    private fun signIn(menu: MenuActivity): Int = AppDriver.signIn(menu, "room")

    /** Starts the app, signs in, and opens the chat room whose history row shows [first] (sent by [seed]). */
    private fun openRoom(first: String, seed: (String) -> Unit): Triple<MenuActivity, Int, BaseChatRoomFragment> {
        val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
        val me = signIn(menu)
        // The seed receives the new user's email, so the first message is addressed to this user
        // and appears in the chat history before it is opened.
        seed(synchronized(store) { store.users.first { it.int("id") == me }.str("email")!! })
        AppDriver.openDrawerItem(menu, "Chat")
        AppDriver.tap(menu, first)
        assertTrue(waitUntil { AppDriver.screen(menu) is BaseChatRoomFragment })
        // Waits until the room itself shows the first message, not just the history row.
        AppDriver.waitText(menu, first)
        return Triple(menu, me, AppDriver.screen(menu) as BaseChatRoomFragment)
    }

    /**
     * Only messages this user sent as a CLIENT count, so the seeded admin and other-user messages
     * are left out.
     */
    private fun mine(me: Int) = synchronized(store) { store.messages.filter { it.int("ownerId") == me && it.str("ownerType") == "CLIENT" } }

    /** The list row (a direct child of the room's list) that holds [view]. */
    private fun row(view: View): View {
        // [view] must lie inside the room's list; the walk climbs parents until the next one is
        // the recycler.
        var v = view
        while ((v.parent as View).id != R.id.recycler) v = v.parent as View
        return v
    }

    private fun pickerOption(menu: MenuActivity, room: BaseChatRoomFragment, option: String) {
        val picker = room.view!!.findViewById<ViewGroup>(R.id.chat_bottom_picker_container)
        // The first child of the picker's first group opens the attachment menu, whose option is
        // then tapped by its label.
        AppDriver.click((picker.getChildAt(0) as ViewGroup).getChildAt(0))
        AppDriver.tap(menu, option)
    }

    private fun send(room: BaseChatRoomFragment, text: String) {
        room.view!!.findViewById<EditText>(R.id.message_et).setText(text)
        val picker = room.view!!.findViewById<ViewGroup>(R.id.chat_bottom_picker_container)
        (picker.getChildAt(0) as ViewGroup).getChildAt(2).performClick()
    }

    /** Image, video and file go through the pickers and uploads; a location through the map; the location is then deleted. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun sendAttachmentsAndLocationThenDeleteOne() {
        val app = RuntimeEnvironment.getApplication()
        // Camera permission and a registered image-picking activity let the app start its picker
        // instead of finding nothing to handle the intent.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "gallery.app"; name = "gallery.app.Pick" } })
        // A real 4×4 PNG is written, so the image upload carries a decodable picture.
        val photo = File.createTempFile("table", ".png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The temp file is deleted and recreated as a directory, giving the video and the pdf a
        // fresh folder where they keep their plain names.
        val video = File(File.createTempFile("dir", "").apply { delete(); mkdirs() }, "terrace.mp4").apply { writeBytes(byteArrayOf(5, 6, 7, 8)) }
        val pdf = File(video.parentFile, "menu.pdf").apply { writeBytes("%PDF-1.4 menu".toByteArray()) }
        for (family in listOf("BLUEBERRY", "SUBSTANCE")) {
            store.setTemplate(family)
            try {
                sendInFamily(family, photo, video, pdf)
            } finally {
                store.setTemplate("BLUEBERRY")
            }
        }
    }

    private fun sendInFamily(family: String, photo: File, video: File, pdf: File) {
        val (menu, me, room) = openRoom("Welcome to the studio") { synchronized(store) { store.sendAsAdmin("Welcome to the studio", it) } }

        // receiveResult hands [data] back as the result of the picker the app just started;
        // [count] is the running total of this user's messages, 1 to 4 over the four picks.
        fun pick(option: String, data: Intent, count: Int) {
            pickerOption(menu, room, option)
            shadowOf(menu).receiveResult(shadowOf(menu).nextStartedActivityForResult.intent, Activity.RESULT_OK, data)
            shadowOf(menu).nextStartedActivity // the picker's screen is done with
            assertTrue("$family: $option not sent", waitUntil { mine(me).size == count })
        }
        pick("Image", Intent().setData(Uri.fromFile(photo)), 1)
        pick("Video", Intent().setData(Uri.fromFile(video)), 2)
        pick("File", Intent().setData(Uri.fromFile(pdf)), 3)
        // The location arrives in the extras the map screen would return: latitude, longitude and
        // address.
        pick("Location", Intent().putExtra("LTD_PREF", 40.7306).putExtra("LNG_PREF", -73.9866).putExtra("ADDRESS_PREF", "2 Park Avenue"), 4)

        val sent = mine(me)
        val kinds = listOf("images", "videos", "files")
        // The first three messages are image, video and file, with attachment types "0", "1" and
        // "3", each uploaded under images/, videos/ or files/ plus its file name.
        sent.take(3).forEachIndexed { i, m ->
            val a = m.objs("attachments").single()
            assertEquals(listOf("0", "1", "3")[i], a.str("type"))
            assertNotNull("${kinds[i]} not uploaded", store.uploads[kinds[i] + "/" + a.str("fileName")])
        }
        // The stored pdf must match the picked file byte for byte.
        assertArrayEquals(pdf.readBytes(), store.uploads["files/" + sent[2].objs("attachments").single().str("fileName")])
        assertEquals("2 Park Avenue", sent[3].getAsJsonObject("location").get("address").asString)

        // The room shows them: the picture, the file's name and the place.
        AppDriver.waitFor(menu) { it.id == R.id.image_message }
        AppDriver.waitText(menu, "menu.pdf")
        val place = AppDriver.waitText(menu, "2 Park Avenue")

        // The user removes the location message (only Blueberry's rows offer it).
        if (family != "BLUEBERRY") return
        AppDriver.click(row(place).findViewById(R.id.remove_message_button))
        // Deleted once no message of this user still has a location object.
        assertTrue("not deleted", waitUntil { mine(me).none { it.has("location") && it.get("location").isJsonObject } })
        assertTrue("still shown", waitUntil { AppDriver.all(room.view!!).none { it is TextView && it.isShown && it.text.toString() == "2 Park Avenue" } })
        // Four sent, one deleted, leaves 3.
        assertEquals(3, mine(me).size)
    }

    /** Scrolling up loads older history page by page (20 a page), down to the first message. */
    @Test
    fun historyPagesBackToTheFirstMessage() {
        // 45 messages from another user; "Note 45" is the newest and is the row tapped to open the
        // room.
        val (menu, _, room) = openRoom("Note 45") { email -> synchronized(store) { (1..45).forEach { store.sendAsOtherUser("Note $it", email) } } }
        val list = room.view!!.findViewById<RecyclerView>(R.id.recycler)
        assertTrue("older pages not loaded", waitUntil {
            // Each poll scrolls to the last item to ask for the next older page; at 20 a page, 45
            // messages need the first page plus two more before "Note 1" appears.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            AppDriver.all(menu.window.decorView).any { it is TextView && it.text.toString() == "Note 1" }
        })
    }

    /** A send the server refuses stays in the room with a retry button; retrying sends it. */
    @Test
    fun failedMessageIsRetried() {
        for (family in listOf("BLUEBERRY", "SUBSTANCE")) {
            store.setTemplate(family)
            try {
                val (menu, me, room) = openRoom("Welcome to the studio") { synchronized(store) { store.sendAsAdmin("Welcome to the studio", it) } }
                // The server refuses only the next send, so the retry goes through.
                synchronized(store) { store.refuseMessages = 1 }
                send(room, "Table for two at eight")
                // Excludes EditText so the input field holding the same text cannot be matched.
                val text = AppDriver.waitFor(menu) { it is TextView && it !is EditText && it.text.toString() == "Table for two at eight" }
                val retry = row(text).findViewById<View>(R.id.retry_button)
                assertTrue("no retry button", waitUntil { retry.isShown })
                // The refused send must not be stored.
                assertTrue(mine(me).isEmpty())

                AppDriver.click(retry)
                // singleOrNull fails if the retry stored the message twice.
                assertTrue("not resent", waitUntil { mine(me).singleOrNull()?.str("body") == "Table for two at eight" })
                assertTrue("retry still offered", waitUntil {
                    // Every retry button in the room must be hidden, not just the one that was
                    // tapped.
                    AppDriver.all(room.view!!).filter { it.id == R.id.retry_button }.none { it.isShown }
                })
                AppDriver.waitText(menu, "Table for two at eight")
            } finally {
                store.setTemplate("BLUEBERRY")
            }
        }
    }

    /** Through the hub: the other user's typing shows, my typing reaches them, and seen marks go both ways. */
    @Test
    fun typingAndSeenGoThroughTheHub() {
        // Set inside the seed so the test can follow that message's status and conversation.
        var first: com.google.gson.JsonObject? = null
        val (menu, me, room) = openRoom("Hi, it's Dana") { first = synchronized(store) { store.sendAsOtherUser("Hi, it's Dana", it) } }
        val conversation = first!!.str("conversationId")
        // The other user is found through the seeded message's owner.
        val dana = synchronized(store) { store.users.first { it.int("id") == first!!.int("ownerId") } }
        // Opening the room tells the server Dana's message was seen.
        assertTrue("not seen", waitUntil { synchronized(store) { first!!.str("status") } == "SEEN" })

        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Started services are drained until the ChatService intent turns up; Robolectric records
        // the start but does not run the service.
        val intent = generateSequence { app.nextStartedService }.firstOrNull { it.component?.className == ChatService::class.java.name }
        assertNotNull("ChatService not started", intent)
        // The service is built and started by hand with the intent the app sent.
        val service = Robolectric.buildService(ChatService::class.java, intent).create().startCommand(0, 1)
        // Dana's phone, as the hub sees it.
        val toDana = java.util.Collections.synchronizedList(mutableListOf<String>())
        // (The hub is loaded outside the Android sandbox, so its socket type is taken from there.)
        val socketType = Class.forName("okhttp3.WebSocket", true, store.javaClass.classLoader)
        val danaSocket = java.lang.reflect.Proxy.newProxyInstance(socketType.classLoader, arrayOf(socketType)) { self, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(self)
                "equals" -> self === args[0]
                "toString" -> "Dana's socket"
                "send" -> (args[0] as? String)?.let { toDana.add(it) } ?: false
                else -> if (method.returnType == java.lang.Boolean.TYPE) true else if (method.returnType == java.lang.Long.TYPE) 0L else null
            }
        }
        @Suppress("UNCHECKED_CAST")
        val connections = store.hub.connections as MutableMap<Any, Int>
        // Registering the proxy under the other user's id makes the hub deliver that user's events
        // to toDana.
        connections[danaSocket] = dana.int("id")!!
        try {
            // Waits until the app's own connection has joined the hub before events are sent.
            assertTrue("hub not connected", waitUntil { store.hub.connections.containsValue(me) })
            synchronized(store) { store.typing(dana, jo("conversationId" to conversation)) }
            val typing = room.view!!.findViewById<View>(R.id.is_typing)
            assertTrue("typing not shown", waitUntil { typing.isShown })

            // Typing into the field is what makes the app send its typing event.
            room.view!!.findViewById<EditText>(R.id.message_et).setText("Y")
            assertTrue("typing not sent", waitUntil { toDana.any { "isTyping" in it && conversation!! in it } })

            send(room, "Yes, at eight")
            // The message view is looked up again on each call, since rows can be rebound when the
            // list redraws.
            val shownMine = { AppDriver.waitFor(menu) { it is TextView && it !is EditText && it.text.toString() == "Yes, at eight" } }
            shownMine()
            val mineId = mine(me).first { it.str("body") == "Yes, at eight" }.int("id")
            // The other user marks this user's message as seen.
            synchronized(store) { store.seen(dana, jo("conversationId" to conversation, "messageId" to mineId)) }
            // The tick changes when the list is drawn again, here for Dana's next message.
            synchronized(store) { store.sendAsOtherUser("Great", store.users.first { it.int("id") == me }.str("email")) }
            AppDriver.waitText(menu, "Great")
            assertTrue("not marked seen", waitUntil {
                // Passes once the status icon's drawable comes from ic_message_seen.
                row(shownMine()).findViewById<TextView>(R.id.message_status).compoundDrawables[0]?.let { shadowOf(it).createdFromResId } == R.drawable.ic_message_seen
            })
        } finally {
            // The proxy is removed and the service destroyed even if an assertion failed.
            connections.remove(danaSocket)
            service.destroy()
        }
    }
}
