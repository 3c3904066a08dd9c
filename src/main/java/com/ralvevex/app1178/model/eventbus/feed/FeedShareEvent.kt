package com.ralvevex.app1178.model.eventbus.feed

import com.ralvevex.app1178.model.feed.FeedModel

/**
 * Holds one FeedModel; generated equals, hashCode and copy follow that field.
 */
data class FeedShareEvent(val feed: FeedModel)
