/*
 * Stores RCommentCounterModel objects in Realm through RealmUtils and reads back the first one
 * stored. A single Realm from the default configuration is opened in the constructor and reused by
 * every call until close releases it.
 */
package com.ralvevex.app1178.db.repository.feed;

import com.ralvevex.app1178.db.RealmUtils;
import com.ralvevex.app1178.db.model.feed.RCommentCounterModel;
import com.ralvevex.app1178.db.repository.Repository;

import io.realm.Realm;

public class CommentCounterRepository extends Repository<RCommentCounterModel> {

    private final Realm mRealm;

    public CommentCounterRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(RCommentCounterModel value) {
        RealmUtils.add(mRealm, value);
    }

    @Override
    public void remove(RCommentCounterModel value) {
        RealmUtils.remove(mRealm, value);
    }

    @Override
    public RCommentCounterModel first() {
        // findFirst returns the live managed object, or null when nothing is stored, and that
        // object is usable only while mRealm stays open.
        RCommentCounterModel result = mRealm.where(RCommentCounterModel.class)
                .findFirst();
        return result;
    }

    @Override
    public void close() {
        mRealm.close();
    }
}
