package com.ralvevex.app1178.db.model.feed

import io.realm.RealmObject

/**
 * The user's changed name and pictures (null when unchanged), left for the feed to update the
 * user's posts.
 */
open class REditOwnerModel(open var id: Int = 0,
                           open var name: String? = null,
                           open var photo: String? = null,
                           open var coverPhoto: String? = null) : RealmObject()
