/*
 * Saves EditFeedModel values as REditFeedModel Realm objects through RealmUtils, deletes them by
 * id and reads the first stored one back as an EditFeedModel. One Realm instance opened in the
 * constructor serves all calls until close.
 */
package com.ralvevex.app1178.db.repository.feed;

import com.ralvevex.app1178.db.RealmUtils;
import com.ralvevex.app1178.db.model.feed.REditFeedModel;
import com.ralvevex.app1178.db.repository.Repository;
import com.ralvevex.app1178.model.feed.EditFeedModel;

import io.realm.Realm;

public class EditFeedRepository extends Repository<EditFeedModel> {

    private final Realm mRealm;

    public EditFeedRepository() {
        this.mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(EditFeedModel value) {
        RealmUtils.add(mRealm, value, new REditFeedModel());
    }

    @Override
    public void remove(EditFeedModel value) {
        // Deletion matches on the id field, so whichever stored REditFeedModel has the value's id
        // is removed, not the passed object itself.
        RealmUtils.remove(mRealm, REditFeedModel.class, "id", value.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public EditFeedModel first() {
        return RealmUtils.first(mRealm, REditFeedModel.class, new REditFeedModel());
    }
}
