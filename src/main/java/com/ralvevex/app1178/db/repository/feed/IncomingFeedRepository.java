/*
 * Persists incoming FeedModel values as RFeedModel objects in Realm, removes them by id and
 * returns the first stored one converted back to a FeedModel. Every method uses the one Realm
 * opened at construction until close is called.
 */
package com.ralvevex.app1178.db.repository.feed;

import com.ralvevex.app1178.db.RealmUtils;
import com.ralvevex.app1178.db.model.feed.RFeedModel;
import com.ralvevex.app1178.db.repository.Repository;
import com.ralvevex.app1178.model.feed.FeedModel;

import io.realm.Realm;

public class IncomingFeedRepository extends Repository<FeedModel> {

    private final Realm mRealm;

    public IncomingFeedRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(FeedModel value) {
        RealmUtils.add(mRealm, value, new RFeedModel());
    }

    @Override
    public void remove(FeedModel value) {
        // Removal looks up stored RFeedModel rows whose id field equals the value's id.
        RealmUtils.remove(mRealm, RFeedModel.class, "id", value.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public FeedModel first() {
        return RealmUtils.first(mRealm, RFeedModel.class, new RFeedModel());
    }
}
