/*
 * A specification that selects Realm objects of type T by running its own query against a given
 * Realm.
 */
package com.ralvevex.app1178.db.specification

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults

interface RealmSpecification<T: RealmObject> : Specification {
	fun toRealmResults(realm: Realm) : RealmResults<T>
}
