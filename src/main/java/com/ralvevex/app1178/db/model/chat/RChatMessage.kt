package com.ralvevex.app1178.db.model.chat

import com.ralvevex.app1178.db.model.RealmConvertAdapter
import com.ralvevex.app1178.db.model.realmGson
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import io.realm.Realm
import io.realm.RealmObject

/**
 * A message waiting to be sent again, kept as JSON without its local (not uploaded) file.
 */
open class RChatMessage : RealmObject(), RealmConvertAdapter<ChatMessage> {
    open var randomId: String = ""
    open var json: String = ""

    /**
     * Returns an unmanaged object; the caller stores it.
     */
    override fun toRealmObject(realm: Realm, message: ChatMessage): RChatMessage = RChatMessage().apply {
        randomId = message.randomId
        json = realmGson.toJson(message.copy(attachmentModel = null))
    }

    override fun fromRealm(realmObject: RealmObject?): ChatMessage? =
            (realmObject as? RChatMessage)?.let { realmGson.fromJson(it.json, ChatMessage::class.java) }
}
