package com.ralvevex.app1178.model.eventbus.feed

import com.ralvevex.app1178.model.feed.FeedModel

/**
 * Wraps one FeedModel in a data class, so equality compares that model.
 */
data class FeedReportEvent(val feed: FeedModel)
