/*
 * Wraps one FeedModel; generated equals, hashCode and copy follow that field.
 */
package com.ralvevex.app1178.model.eventbus.feed

import com.ralvevex.app1178.model.feed.FeedModel

data class FeedEditEvent(val feed: FeedModel)
