/*
 * Stores account settings in the default Realm. add replaces every stored RAccountSettings row
 * with the given settings, and first reads back the first stored row. Each repository opens its
 * own Realm instance when constructed, so close must be called to release it.
 */
package com.ralvevex.app1178.db.repository.acccountsettings;

import com.ralvevex.app1178.db.RealmUtils;
import com.ralvevex.app1178.db.model.accountsettings.RAccountSettings;
import com.ralvevex.app1178.db.repository.Repository;
import com.ralvevex.app1178.model.account.AccountSettings;

import io.realm.Realm;

public class AccountSettingsRepository extends Repository<AccountSettings> {

    private final Realm mRealm = Realm.getDefaultInstance();

    @Override
    public void add(AccountSettings data) {
        // Clearing runs in its own transaction before the add opens a second one, so the old
        // settings are already gone by the time the new ones are written.
        RealmUtils.removeAll(mRealm, RAccountSettings.class);
        RealmUtils.add(mRealm, data, new RAccountSettings());
    }

    @Override
    public void remove(AccountSettings data) {

    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public AccountSettings first() {
        return RealmUtils.first(mRealm, RAccountSettings.class, new RAccountSettings());
    }
}
