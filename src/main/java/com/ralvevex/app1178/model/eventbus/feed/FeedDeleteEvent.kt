/*
 * Holds one FeedModel; data-class equality and copy depend on it alone.
 */
package com.ralvevex.app1178.model.eventbus.feed

import com.ralvevex.app1178.model.feed.FeedModel

data class FeedDeleteEvent(val feed: FeedModel)
