/*
 * Static helpers that move data between plain models and Realm objects through a
 * RealmConvertAdapter, and that add, delete or read Realm records. Conversions walk a model list,
 * RealmList or RealmResults in order and call the adapter once per element. The add and remove
 * helpers open and commit their own transaction on the given Realm, so they should not be called
 * while that Realm is already in a write transaction.
 */
package com.ralvevex.app1178.db;

import androidx.annotation.NonNull;

import com.ralvevex.app1178.db.model.RealmConvertAdapter;
import com.ralvevex.app1178.db.specification.RealmSpecification;
import com.ralvevex.app1178.db.specification.Specification;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RealmUtils {

    /**
     * Opens no transaction itself, so any writes the adapter makes rely on the caller's
     * transaction. A null models list leaves list unchanged. Otherwise each model is converted and
     * appended in order, with an unchecked cast to T.
     */
    public static <T extends RealmObject, R> void fillRealmList(@NonNull final Realm realm, @NonNull final RealmList<T> list,
                                                                @NonNull final List<R> models,
                                                                @NonNull RealmConvertAdapter<R> adapter) {
        if (models != null) {
            for (R model : models) {
                list.add((T) adapter.toRealmObject(realm, model));
            }
        }
    }

    @NonNull
    public static <T, R extends RealmObject> List<T> createListFromRealmList(@NonNull RealmList<R> rList, @NonNull RealmConvertAdapter<T> adapter) {
        List<T> list = new ArrayList<>();
        for (R realmObject : rList) {
            list.add(adapter.fromRealm(realmObject));
        }
        return list;
    }

    @NonNull
    public static <T, R extends RealmObject> ArrayList<T> createArrayListFromRealmList(@NonNull final RealmList<R> list, @NonNull RealmConvertAdapter<T> adapter) {
        ArrayList<T> result = new ArrayList<>();
        for (R realmObject : list) {
            result.add(adapter.fromRealm(realmObject));
        }
        return result;
    }

    /**
     * The object returned by the adapter is ignored, so the adapter's toRealmObject must put the
     * record into the Realm itself for anything to be stored.
     */
    public static <T> void add(@NonNull Realm realm, @NonNull final T model, @NonNull RealmConvertAdapter<T> adapter) {
        realm.beginTransaction();
        adapter.toRealmObject(realm, model);
        realm.commitTransaction();
    }

    public static void add(@NonNull Realm realm, @NonNull final RealmObject realmModel) {
        realm.beginTransaction();
        try {
            realm.copyToRealm(realmModel);
        } catch (RuntimeException e) {
            realm.cancelTransaction();
            throw e;
        }
        realm.commitTransaction();
    }

    /**
     * Deletes only the first match of the query. If nothing matches, no transaction is opened. The
     * public overloads that match a String or int field value both route here.
     */
    private static <R extends RealmObject> void remove(@NonNull final Realm realm, @NonNull final RealmQuery<R> realmQuery) {
        final R realmObject = realmQuery.findFirst();
        if (realmObject != null) {
            realm.beginTransaction();
            realmObject.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    public static void remove(@NonNull Realm realm, @NonNull final RealmObject realmObject) {
        if (realmObject != null) {
            realm.beginTransaction();
            realmObject.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    public static <R extends RealmObject> void remove(@NonNull final Realm realm, Class<R> clazz, final String fieldName, final String value) {
        remove(realm, realm.where(clazz).equalTo(fieldName, value));
    }


    public static <R extends RealmObject> void remove(@NonNull final Realm realm, Class<R> clazz, final String fieldName, final int id) {
        remove(realm, realm.where(clazz).equalTo(fieldName, id));
    }

    @NonNull
    public static <T, R extends RealmObject> List<T> query(@NonNull final Realm realm, @NonNull Specification specification,
                                                           @NonNull final RealmConvertAdapter<T> modelAdapter) {
        // Only RealmSpecification instances work here; any other Specification throws
        // ClassCastException at this cast.
        RealmResults<R> qResult = ((RealmSpecification) specification).toRealmResults(realm);
        final List<T> list = new ArrayList<>();
        for (R realmObject : qResult) {
            list.add(modelAdapter.fromRealm(realmObject));
        }
        return list;
    }

    @NonNull
    public static <T, R extends RealmObject> List<T> toList(@NonNull Realm realm, @NonNull Class<R> clazz, @NonNull RealmConvertAdapter<T> adapter) {
        final RealmResults<R> rResults = realm.where(clazz).findAll();
        final List<T> list = new ArrayList<>();
        for (R realmObject : rResults) {
            list.add(adapter.fromRealm(realmObject));
        }
        return list;
    }

    /**
     * On an empty table findFirst gives null, which is passed straight to the adapter, so the
     * result then depends on how fromRealm handles null.
     */
    public static <T, R extends RealmObject> T first(@NonNull Realm realm, @NonNull Class<R> clazz, @NonNull RealmConvertAdapter<T> adapter) {
        final R rResult = realm.where(clazz).findFirst();
        return adapter.fromRealm(rResult);
    }

    public static <R extends RealmObject> void removeAll(@NonNull Realm realm, final Class<R> clazz) {
        // executeTransaction commits on success and cancels if the block throws, deleting every
        // stored row of clazz in one step.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(clazz).findAll().deleteAllFromRealm();
            }
        });
    }

    public static <R extends RealmObject> R first(@NonNull Realm realm, @NonNull Class<R> clss) {
        return realm.where(clss).findFirst();
    }
}
