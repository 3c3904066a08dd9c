/*
 * Realm row mirroring AccountSettings, with the language stored as two nullable string columns.
 * toRealmObject copies a settings object into a new managed row. fromRealm rebuilds the settings
 * and turns the language back into AccountLanguage only when both names are present.
 */
package com.ralvevex.app1178.db.model.accountsettings

import com.ralvevex.app1178.db.model.RealmConvertAdapter
import com.ralvevex.app1178.model.account.AccountSettings
import com.ralvevex.app1178.model.settings.AccountLanguage
import io.realm.Realm
import io.realm.RealmObject

open class RAccountSettings : RealmObject(), RealmConvertAdapter<AccountSettings> {
    open var currencyId: Int = 0
    open var showNotifications: Boolean = true
    open var languageShortName: String? = null
    open var languageFullName: String? = null

    /**
     * Creates the row in the given realm, so a write transaction must already be open.
     */
    override fun toRealmObject(realm: Realm, settings: AccountSettings): RealmObject =
            realm.createObject(RAccountSettings::class.java).apply {
                currencyId = settings.currencyId
                showNotifications = settings.showNotifications
                languageShortName = settings.language?.languageShortName
                languageFullName = settings.language?.languageFullName
            }

    /**
     * Returns null for a null object or a row of another type.
     */
    override fun fromRealm(realmObject: RealmObject?): AccountSettings? = (realmObject as? RAccountSettings)?.let {
        val shortName = it.languageShortName
        val fullName = it.languageFullName
        // Half a language drops to no language: for example, a short name with a null full name
        // gives null rather than a partial value.
        val language = if (shortName != null && fullName != null) AccountLanguage(shortName, fullName) else null
        AccountSettings(it.currencyId, language, it.showNotifications)
    }
}
