// Stand-in for Realm's RealmResults: a snapshot list of query matches.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults() {
    }

    public boolean deleteAllFromRealm() {
        boolean deleted = !isEmpty();
        for (E item : this) Realm.deleteObject(item);
        clear();
        return deleted;
    }
}
