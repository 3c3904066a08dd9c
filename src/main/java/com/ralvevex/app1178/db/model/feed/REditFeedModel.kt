package com.ralvevex.app1178.db.model.feed

import com.ralvevex.app1178.db.model.RealmConvertAdapter
import com.ralvevex.app1178.db.model.realmGson
import com.ralvevex.app1178.model.feed.EditFeedModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * An edited post kept as JSON under its id, left for the feed to update.
 */
open class REditFeedModel : RealmObject(), RealmConvertAdapter<EditFeedModel> {
    open var id: Int = 0
    open var json: String = ""

    /**
     * Creates the row in the given realm, so a write transaction must already be open.
     */
    override fun toRealmObject(realm: Realm, feed: EditFeedModel): RealmObject =
            realm.createObject(REditFeedModel::class.java).apply {
                id = feed.id
                json = realmGson.toJson(feed)
            }

    override fun fromRealm(realmObject: RealmObject?): EditFeedModel? =
            (realmObject as? REditFeedModel)?.let { realmGson.fromJson(it.json, EditFeedModel::class.java) }
}
