package com.ralvevex.app1178.db.model.chat

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The messages of one conversation that failed to send.
 */
open class RChatRetryMessageTable : RealmObject() {
    @PrimaryKey
    open var conversationId: String = ""
    open var retryMessages: RealmList<RChatMessage> = RealmList()
}
