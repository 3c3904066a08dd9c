/*
 * Stores REditOwnerModel objects in Realm through RealmUtils, deletes them by id and returns the
 * first stored one. All calls share the Realm opened in the constructor, which close releases.
 */
package com.ralvevex.app1178.db.repository.feed;

import com.ralvevex.app1178.db.RealmUtils;
import com.ralvevex.app1178.db.model.feed.REditOwnerModel;
import com.ralvevex.app1178.db.repository.Repository;

import io.realm.Realm;

public class EditOwnerRepository extends Repository<REditOwnerModel> {

    private final Realm mRealm;

    public EditOwnerRepository() {
        this.mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(REditOwnerModel value) {
        RealmUtils.add(mRealm, value);
    }

    @Override
    public void remove(REditOwnerModel value) {
        // Rows are matched by the id field rather than by object identity, so an unmanaged copy
        // with the same id also works.
        RealmUtils.remove(mRealm, REditOwnerModel.class, "id", value.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public REditOwnerModel first() {
        // Returns the managed object or null when empty, valid only while mRealm is open.
        REditOwnerModel result = mRealm.where(REditOwnerModel.class)
                .findFirst();
        return result;
    }
}
