/*
 * Turns the view's search requests into repository calls and sends each outcome back to the view.
 * Conversation searches are debounced: each call cancels the still-pending runnable and schedules
 * a new one 300 ms later on the handler, so only the last query in a burst reaches the repository.
 * New-user searches skip this and call the repository at once. Failure callbacks hide the loading
 * indicator before reporting the error.
 */
package com.ralvevex.app1178.fragment.chat.search

import android.os.Handler
import com.ralvevex.app1178.activity.menu.MenuController
import timber.log.Timber

class ChatSearchPresenter(val view: ChatSearchContract.View, menuController: MenuController) : ChatSearchContract.Presenter() {

    private val chatRepository = menuController.chatRepository

    /**
     * A Handler built with no arguments is tied to the Looper of the thread that constructs it, so
     * the presenter must be created on a thread with a Looper, and the delayed searches run on
     * that thread.
     */
    private val callHandler = Handler()
    /**
     * Holds the most recently scheduled conversation search, so the next call can cancel it if it
     * has not run yet.
     */
    private var currentCallRunnable: Runnable? = null

    override fun searchConversations(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        // Cancelling first is what makes the debounce work: calls at 0 ms and 100 ms leave only
        // the second one, which fires at 400 ms.
        stopPreviousRunnable()

        initNewRequestRunnable(query, conversationId, count, isPagination)

        // Debounce: only the last query within the delay is sent
        callHandler.postDelayed(currentCallRunnable, DELAY_MILLIS.toLong())
    }

    override fun searchNewUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean) {
        // No debounce here, so every call reaches the repository.
        performSearchUsers(query, clientId, count, isPagination)
    }

    private fun stopPreviousRunnable() {
        // When the runnable has already run, removing it has no effect, and when it is null
        // nothing is attempted, so the first call is harmless.
        currentCallRunnable?.let { callHandler.removeCallbacks(currentCallRunnable) }
    }

    private fun initNewRequestRunnable(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        currentCallRunnable = Runnable {
            performSearchConversation(query, conversationId, count, isPagination)
        }
    }

    private fun performSearchUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean) {
        Timber.d("performSearchUsers $isPagination")
        chatRepository.getChatSearchNewUser(query, clientId, count,
                coroutineContext,
                onSuccess = {
                    view.apply {
                        hideLoading()
                        onSearchNewUserSuccess(it, isPagination)
                    }
                },
                onFailed = { errorId, errorMsg ->
                    view.apply {
                        hideLoading()
                        onSearchNewUserError(errorId, errorMsg)
                    }
                })
    }

    private fun performSearchConversation(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        Timber.d("performSearchConversation $isPagination")
        chatRepository.getChatSearchResult(query, conversationId, count,
                coroutineContext,
                onSuccess = {
                    view.onSearchConversationSuccess(it, isPagination)
                },
                onFailed = { errorId, errorMsg ->
                    view.apply {
                        hideLoading()
                        onSearchConversationError(errorId, errorMsg)
                    }
                })
    }

    companion object {

        private const val DELAY_MILLIS = 300

    }

}
