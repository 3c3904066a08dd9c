/*
 * Realm holder for the shopping cart as one JSON column, written and read with realmGson.
 * toRealmObject ignores its realm argument, and fromRealm reverses it.
 */
package com.ralvevex.app1178.db.model.mycart.newcart

import com.ralvevex.app1178.db.model.RealmConvertAdapter
import com.ralvevex.app1178.db.model.realmGson
import com.ralvevex.app1178.model.shop.productdetails.ProductCartStorageModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * The cart kept as JSON.
 */
open class RProductCartStorageModel : RealmObject(), RealmConvertAdapter<ProductCartStorageModel> {
    open var json: String = ""

    /**
     * Returns an unmanaged object; the caller stores it.
     */
    override fun toRealmObject(realm: Realm, cart: ProductCartStorageModel): RProductCartStorageModel =
            RProductCartStorageModel().apply { json = realmGson.toJson(cart) }

    /**
     * Returns null for a null object or another row type; Gson throws on malformed JSON.
     */
    override fun fromRealm(realmObject: RealmObject?): ProductCartStorageModel? =
            (realmObject as? RProductCartStorageModel)?.let { realmGson.fromJson(it.json, ProductCartStorageModel::class.java) }
}
