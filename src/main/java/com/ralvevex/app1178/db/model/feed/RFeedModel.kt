package com.ralvevex.app1178.db.model.feed

import com.ralvevex.app1178.db.model.RealmConvertAdapter
import com.ralvevex.app1178.db.model.realmGson
import com.ralvevex.app1178.model.feed.FeedModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * A post kept as JSON under its id.
 */
open class RFeedModel : RealmObject(), RealmConvertAdapter<FeedModel> {
    open var id: Int = 0
    open var json: String = ""

    /**
     * Creates the row in the given realm, so a write transaction must already be open.
     */
    override fun toRealmObject(realm: Realm, feed: FeedModel): RealmObject =
            realm.createObject(RFeedModel::class.java).apply {
                id = feed.id
                json = realmGson.toJson(feed)
            }

    override fun fromRealm(realmObject: RealmObject?): FeedModel? =
            (realmObject as? RFeedModel)?.let { realmGson.fromJson(it.json, FeedModel::class.java) }
}
