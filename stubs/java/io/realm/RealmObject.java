// Stand-in for Realm's RealmObject: base of stored models; an object is managed while it is in the in-memory store.
package io.realm;

public abstract class RealmObject implements RealmModel {

    public final boolean isManaged() {
        return Realm.isManagedObject(this);
    }

    public final void deleteFromRealm() {
        Realm.deleteObject(this);
    }
}
