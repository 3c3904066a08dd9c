/*
 * Builds the single NotificationHandler for the singleton scope from the context, account manager,
 * both config storages, the shared Gson instance and the unread-messages config. Dagger resolves
 * each argument elsewhere in the graph, including the MenuConfigStorage provided by
 * MenuConfigStorageModule.
 */
package com.ralvevex.app1178.component.module

import android.content.Context

import com.ralvevex.app1178.component.AccountManager
import com.ralvevex.app1178.component.AppConfigStorage
import com.ralvevex.app1178.component.MenuConfigStorage
import com.ralvevex.app1178.component.notification.NotificationHandler
import com.ralvevex.app1178.component.stat.UnreadMessagesConfig
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class NotificationHandlerModule {

    @Provides
    @Singleton
    internal fun provideNotificationHandler(context: Context, accountManager: AccountManager,
                                            menuConfigStorage: MenuConfigStorage, appConfigStorage: AppConfigStorage,
                                            gson: Gson, unreadMessagesConfig: UnreadMessagesConfig): NotificationHandler {
        // The arguments are passed in the order of the constructor's parameters, so any change to
        // that constructor must be made here as well.
        return NotificationHandler(context, accountManager, menuConfigStorage, appConfigStorage, gson, unreadMessagesConfig)
    }
}
