/*
 * Sends a like toggle for one feed item through FeedRepository and, if the request fails, reverses
 * the item's like state locally and refreshes the list. request must run before onError, since
 * onError reads the feed, adapter and listener that request stores in lateinit fields.
 */
package com.ralvevex.app1178.fragment.feed.newsfeed

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.component.network.repository.FeedRepository
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.feed.ToggleFeedLikeModel
import kotlin.coroutines.CoroutineContext
import timber.log.Timber

class ToggleLikeSubscriber(private val feedRepository: FeedRepository) {
    companion object {
        private val TAG = ToggleLikeSubscriber::class.java.simpleName
    }

    /**
     * These fields hold only the most recent request; a later call overwrites them, so onError
     * acts on the last feed and adapter passed in.
     */
    private lateinit var feed: FeedModel
    private lateinit var adapter: RecyclerView.Adapter<*>
    private lateinit var onErrorListener: (errorId: Int?, errorMsg: String?) -> Unit

    fun request(
        coroutineContext: CoroutineContext,
        feed: FeedModel,
        adapter: RecyclerView.Adapter<*>,
        success: () -> Unit = { },
        onErrorListener: (errorId: Int?, errorMsg: String?) -> Unit
    ) {
        this.feed = feed
        this.adapter = adapter
        this.onErrorListener = onErrorListener
        val model = ToggleFeedLikeModel(feed.id)
        // Success goes straight to the caller's callback; failures are routed to onError below.
        feedRepository.toggleFeedLike(model, coroutineContext, success, this::onError)
    }

    fun onError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onError")
        onErrorListener(errorId, errorMsg)
        // Flips isLiked, then moves likesCount to match: liked with 5 likes becomes not liked with
        // 4, and not liked with 5 becomes liked with 6.
        feed.isLiked = !feed.isLiked
        feed.likesCount = if (feed.isLiked) feed.likesCount + 1 else feed.likesCount - 1
        // Refreshes the whole list, since the item's position is not kept.
        adapter.notifyDataSetChanged()
    }
}
