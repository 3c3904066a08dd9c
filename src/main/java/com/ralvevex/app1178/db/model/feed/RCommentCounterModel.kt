package com.ralvevex.app1178.db.model.feed

import io.realm.RealmObject

/**
 * A post's new comment count, left by the comments screen for the feed to pick up.
 */
open class RCommentCounterModel : RealmObject() {
    open var feedId: Int = 0
    open var commentCount: Int = 0
}
