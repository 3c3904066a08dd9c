/*
 * Holds a cart snapshot in Realm: each add first deletes the first stored
 * RProductCartStorageModel, then converts the new ProductCartStorageModel and inserts it in its
 * own transaction. first converts the stored snapshot back, while remove does nothing. All calls
 * share the Realm opened in the constructor until close.
 */
package com.ralvevex.app1178.db.repository.mycart;

import com.ralvevex.app1178.db.RealmUtils;
import com.ralvevex.app1178.db.model.mycart.newcart.RProductCartStorageModel;
import com.ralvevex.app1178.db.repository.Repository;
import com.ralvevex.app1178.model.shop.productdetails.ProductCartStorageModel;

import io.realm.Realm;

public class ProductCartRealmRepository extends Repository<ProductCartStorageModel> {

    private final Realm mRealm;

    public ProductCartRealmRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(ProductCartStorageModel value) {
        // Removing before inserting keeps add as a replacement of the earlier first snapshot
        // rather than an addition next to it.
        removeOldCartStorage();
        insertNewCartStorage(value);
    }

    private void insertNewCartStorage(ProductCartStorageModel storageModel) {
        mRealm.beginTransaction();
        RProductCartStorageModel rStorageModel = new RProductCartStorageModel().toRealmObject(mRealm, storageModel);
        // insert writes the object without returning a managed copy, which is enough because
        // nothing here uses the stored object afterwards.
        mRealm.insert(rStorageModel);
        mRealm.commitTransaction();
    }

    private void removeOldCartStorage() {
        // Only the first stored snapshot is removed, so one add clears one earlier entry.
        RProductCartStorageModel oldStorage = RealmUtils.first(mRealm, RProductCartStorageModel.class);
        RealmUtils.remove(mRealm, oldStorage);
    }

    @Override
    public void remove(ProductCartStorageModel value) {}

    @Override
    public ProductCartStorageModel first() {
        return RealmUtils.first(mRealm, RProductCartStorageModel.class, new RProductCartStorageModel());
    }

    @Override
    public void close() {
        mRealm.close();
    }
}
