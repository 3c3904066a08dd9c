/*
 * Drives the app's chat screens end to end under Robolectric against the stub server and checks
 * both what the screens show and what the server's store records. Each test launches the splash,
 * follows it to the menu activity and signs a new user in. It then reaches the chat screens
 * through the side drawer or a toolbar action and finds views by id or by their exact shown text.
 * Most reads and changes of the shared store take its lock. Waits poll a condition on the main
 * looper, except where a test only needs time to pass.
 */
package com.ralvevex.app1178.jchat

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.AppDriver
import com.ralvevex.app1178.AppTestRunner
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app1178.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app1178.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app1178.service.ChatService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import stubserver.int
import stubserver.ints
import stubserver.str

/** J37 chat history and room, J14 the live connection, starting a chat with the business. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ChatTest {

    /**
     * The stub server's store: tests seed messages into it and read back the users, messages and
     * conversations the app's requests produced.
     */
    private val store = StubServer.store

    /**
     * Runs after every test, so the VIOLET template chosen by the live-message test does not carry
     * into the next test.
     */
    @After
    fun resetFamily() = synchronized(store) { store.setTemplate("BLUEBERRY") }

    /** Runs the main looper, its clock moving on, until [done] holds. */
    private fun waitUntil(timeoutMs: Long = 60000, done: () -> Boolean) = AppDriver.waitUntil(timeoutMs, done)

    /**
     * The result of the wait is not asserted; if no activity was started within 60 s,
     * AppDriver.next is still called with the splash.
     */
    private fun start(): MenuActivity {
        val splash = AppDriver.launch()
        waitUntil(60000) { shadowOf(splash).peekNextStartedActivity() != null }
        return AppDriver.next(splash)
    }

    /** A new user signs up on the server and signs in the way the login screen does it. */
    private fun signIn(menu: MenuActivity): Int = AppDriver.signIn(menu, "chat")

    /**
     * Depth first in child order, each TextView adds its full text and other leaves add nothing.
     * Example: a row with a name TextView and a time TextView gives [name, time]. EditText is a
     * TextView, so typed field content is collected too.
     */
    private fun texts(v: View): List<String> = when (v) {
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    /**
     * The root comes first, then each child's whole subtree in child order.
     */
    private fun views(root: View): List<View> =
            listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Null until a fragment has been placed in the main frame.
     */
    private fun top(menu: MenuActivity): Fragment? = menu.supportFragmentManager.findFragmentById(R.id.mainFrameLayout)

    /** Taps the drawer entry [title] and waits for the screen it opens. */
    private inline fun <reified T : Fragment> openDrawer(menu: MenuActivity, title: String): T {
        AppDriver.openDrawerItem(menu, title)
        // The reified T lets the is-check run at runtime; the cast on the next line relies on this
        // wait having seen a T.
        assertTrue(waitUntil { top(menu) is T })
        return top(menu) as T
    }

    /**
     * The ?.let … == true turns a fragment with no view yet into false, so polling goes on. A
     * match needs one TextView whose whole text equals [text]; a substring does not count.
     */
    private fun waitForText(fragment: Fragment, text: String) =
            assertTrue("\"$text\" not shown", waitUntil { fragment.view?.let { text in texts(it) } == true })

    /** Taps the history row showing [text] and waits for the room. */
    private fun openRow(menu: MenuActivity, history: BaseChatHistoryFragment, text: String): BaseChatRoomFragment {
        waitForText(history, text)
        // Only the children the RecyclerView has laid out are searched; first throws
        // NoSuchElementException if the row is not among them.
        val rows = history.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { text in texts(it) }.performClick()
        assertTrue(waitUntil { top(menu) is BaseChatRoomFragment })
        return top(menu) as BaseChatRoomFragment
    }

    /** Types [text] in the room and taps send. */
    private fun send(room: BaseChatRoomFragment, text: String) {
        room.view!!.findViewById<EditText>(R.id.message_et).setText(text)
        // The send button is reached by position, the third child of the picker's first child, so
        // a reorder of that layout would tap another view.
        val picker = room.view!!.findViewById<ViewGroup>(R.id.chat_bottom_picker_container)
        ((picker.getChildAt(0) as ViewGroup).getChildAt(2)).performClick()
    }

    /**
     * Returns the first stored message with this owner and exactly this body, or null, read under
     * the store lock.
     */
    private fun storedMessage(userId: Int, text: String) = synchronized(store) {
        store.messages.firstOrNull { it.int("ownerId") == userId && it.str("body") == text }
    }

    @Test
    fun historyListsConversationAndRoomSendsText() {
        val menu = start()
        val me = signIn(menu)
        // Seeded before the chat screen opens, so the history has a row with this text to tap.
        synchronized(store) { store.sendAsAdmin("Welcome to the studio") }
        val history = openDrawer<BaseChatHistoryFragment>(menu, "Chat")
        val room = openRow(menu, history, "Welcome to the studio")
        waitForText(room, "Welcome to the studio")

        send(room, "I'd like to book a table")
        // The store is checked before the screen, so a message shown only locally and never sent
        // would fail here.
        assertTrue(waitUntil { storedMessage(me, "I'd like to book a table") != null })
        waitForText(room, "I'd like to book a table")
        // The conversation is found through the stored message's conversationId; calling
        // storedMessage inside the block is fine, since synchronized is reentrant for the same
        // thread.
        val conversation = synchronized(store) { store.conversations.first { it.str("id") == storedMessage(me, "I'd like to book a table")!!.str("conversationId") } }
        assertEquals("CLIENT_TO_ADMIN", conversation.str("type"))
    }

    @Test
    fun startChatWithBusinessFromEmptyHistory() {
        val menu = start()
        val me = signIn(menu)
        val history = openDrawer<BaseChatHistoryFragment>(menu, "Chat")
        // isShown also needs every ancestor to be visible, so the wait covers the history still
        // loading.
        val start = history.view!!.findViewById<View>(R.id.start_chat)
        assertTrue(waitUntil { start.isShown })
        start.performClick()
        assertTrue(waitUntil { top(menu) is BaseChatRoomFragment })
        val room = top(menu) as BaseChatRoomFragment

        // An empty message is refused before it reaches the server.
        send(room, "   ")
        // A condition that never holds just lets 500 ms of looper time pass for the toast and any
        // request; the false result is ignored.
        waitUntil(500) { false }
        assertEquals("Please type a message", ShadowToast.getTextOfLatestToast())
        // No message owned by this user exists, so the blank text never reached the server.
        assertTrue(synchronized(store) { store.messages.none { it.int("ownerId") == me } })

        send(room, "Are you open on Sunday?")
        assertTrue(waitUntil { storedMessage(me, "Are you open on Sunday?") != null })
        waitForText(room, "Are you open on Sunday?")
        val message = storedMessage(me, "Are you open on Sunday?")!!
        val conversation = synchronized(store) { store.conversations.first { it.str("id") == message.str("conversationId") } }
        assertEquals("CLIENT_TO_ADMIN", conversation.str("type"))
        // The new conversation lists only the user among its member ids.
        assertEquals(listOf(me), conversation.ints("memberIds"))

        // Editing it: the edit button of the own message puts its text back in the field.
        assertTrue(waitUntil { room.view!!.findViewById<View>(R.id.edit_message_button) != null })
        room.view!!.findViewById<View>(R.id.edit_message_button).performClick()
        assertEquals("Are you open on Sunday?", room.view!!.findViewById<EditText>(R.id.message_et).text.toString())
        send(room, "Are you open on Saturday?")
        // message is the object read from the store before the edit, so this passes only when the
        // edit changes that same stored message rather than adding a new one.
        assertTrue(waitUntil { synchronized(store) { message.str("body") } == "Are you open on Saturday?" })
        waitForText(room, "Are you open on Saturday?")
    }

    @Test
    fun startChatWithUserFoundBySearch() {
        val menu = start()
        val me = signIn(menu)
        openDrawer<BaseChatHistoryFragment>(menu, "Chat")
        // clickMenuItem fires the activity's options item as a tap on the toolbar action would.
        shadowOf(menu).clickMenuItem(R.id.menu_item_search_user)
        assertTrue(waitUntil { top(menu) is BaseChatSearchFragment })
        val search = top(menu) as BaseChatSearchFragment
        // Only part of the name is typed; the wait below needs the row showing the full name.
        search.view!!.findViewById<EditText>(R.id.search_edit_text).setText("Dana")
        waitForText(search, "Dana Lee")
        val rows = search.view!!.findViewById<RecyclerView>(R.id.recycler)
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { "Dana Lee" in texts(it) }.performClick()
        assertTrue(waitUntil { top(menu) is BaseChatRoomFragment })

        send(top(menu) as BaseChatRoomFragment, "Hello Dana, nice photos")
        assertTrue(waitUntil { storedMessage(me, "Hello Dana, nice photos") != null })
        val conversation = synchronized(store) { store.conversations.first { it.str("id") == storedMessage(me, "Hello Dana, nice photos")!!.str("conversationId") } }
        assertEquals("CLIENT_TO_CLIENT", conversation.str("type"))
        // Compared as sets, so the order of member ids does not matter; the other member expected
        // is user id 2.
        assertEquals(setOf(me, 2), conversation.ints("memberIds").toSet())
    }

    @Test
    fun liveMessageArrivesInOpenRoomAndCountsElsewhereOnVioletsMenu() {
        // The @After method puts the BLUEBERRY template back.
        synchronized(store) { store.setTemplate("VIOLET") }
        val menu = start()
        val me = signIn(menu)
        // The signed-in user's email is read back from the store and passed with each message sent
        // by the other user.
        val email = synchronized(store) { store.users.first { it.int("id") == me }.str("email") }
        synchronized(store) { store.sendAsOtherUser("Hi, it's Dana", email) }
        val history = openDrawer<BaseChatHistoryFragment>(menu, "Chat")
        val room = openRow(menu, history, "Hi, it's Dana")
        waitForText(room, "Hi, it's Dana")

        // The room asks for the chat connection; Android would start the service for it.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // generateSequence pulls started services until the queue returns null; every intent
        // before the ChatService one is consumed and dropped.
        val intent = generateSequence { app.nextStartedService }.firstOrNull { it.component?.className == ChatService::class.java.name }
        assertNotNull("ChatService not started", intent)
        // Robolectric does not run started services by itself, so the test builds one from the
        // captured intent, then runs onCreate and onStartCommand with flags 0 and start id 1.
        val service = Robolectric.buildService(ChatService::class.java, intent).create().startCommand(0, 1)
        try {
            // Waits until one hub connection belongs to this user, so the next message has to come
            // over the live connection.
            assertTrue("hub not connected", waitUntil { store.hub.connections.containsValue(me) })
            synchronized(store) { store.sendAsOtherUser("Are you coming tonight?", email) }
            waitForText(room, "Are you coming tonight?")

            menu.onBackPressed()
            assertTrue(waitUntil { top(menu) is BaseChatHistoryFragment })
            // Leaving the chat screens, so the next message is counted as unread instead of being
            // shown.
            AppDriver.openDrawerItem(menu, "About us")
            assertTrue(waitUntil { top(menu) !is BaseChatHistoryFragment })
            // The counter is captured so the check is that it rises, whatever value it started
            // from.
            val before = menu.unreadMessagesConfig.unreadCounter
            synchronized(store) { store.sendAsOtherUser("Ping", email) }
            assertTrue(waitUntil { menu.unreadMessagesConfig.unreadCounter > before })
            AppDriver.openDrawer(menu)
            val rows = menu.findViewById<RecyclerView>(R.id.navigation_recycler)
            // The badge belongs to the drawer row whose texts include exactly "Chat".
            assertTrue("badge hidden", waitUntil {
                (0 until rows.childCount).map { rows.getChildAt(it) }.first { "Chat" in texts(it) }.findViewById<View>(R.id.notification_badge_view).isShown
            })
        } finally {
            // In finally, so the service is torn down even when an assertion fails.
            service.destroy()
        }
    }
}
