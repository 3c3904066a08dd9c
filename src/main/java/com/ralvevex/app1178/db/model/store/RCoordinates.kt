/*
 * Maps a Coordinates value to and from a Realm-managed RCoordinates row with latitude and
 * longitude; toRealmObject creates the row in the given Realm, and fromRealm builds a plain
 * Coordinates from it.
 */
package com.ralvevex.app1178.db.model.store

import com.ralvevex.app1178.db.model.RealmConvertAdapter
import com.ralvevex.app1178.model.about.Coordinates
import io.realm.Realm
import io.realm.RealmObject

open class RCoordinates : RealmObject(), RealmConvertAdapter<Coordinates> {
    open var latitude: Double = 0.0
    open var longitude: Double = 0.0

    /**
     * Realm's createObject adds a managed object, so this must run inside an open write
     * transaction.
     */
    override fun toRealmObject(realm: Realm, coordinates: Coordinates): RealmObject? {
        var realmCoordinates: RCoordinates? = null

        coordinates?.let {
            realmCoordinates = realm.createObject(RCoordinates::class.java)
            realmCoordinates?.latitude = it.latitude
            realmCoordinates?.longitude = it.longitude
        }

        return realmCoordinates
    }

    override fun fromRealm(realmObject: RealmObject?) : Coordinates? {
        // Anything that is not an RCoordinates, including null, gives null.
        return (realmObject as? RCoordinates)?.let {
            Coordinates(it.latitude, it.longitude)
        }
    }
}
