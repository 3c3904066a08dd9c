/*
 * Converts between a model type T and its Realm object in both directions; fromRealm accepts and
 * may return null.
 */
package com.ralvevex.app1178.db.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmObject;

public interface RealmConvertAdapter<T> {
    RealmObject toRealmObject(Realm realm, @NonNull T model);

    @Nullable
    T fromRealm(@Nullable RealmObject realmObject);
}
