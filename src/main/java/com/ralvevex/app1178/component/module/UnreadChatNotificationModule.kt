/*
 * Builds one UnreadMessagesConfig over the injected singleton SharedPreferences, the same instance
 * other injected users receive.
 */
package com.ralvevex.app1178.component.module

import android.content.SharedPreferences
import com.ralvevex.app1178.component.stat.UnreadMessagesConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class UnreadChatNotificationModule {

    @Provides
    @Singleton
    internal fun provideUnreadMessagesConfig(sharedPreferences: SharedPreferences): UnreadMessagesConfig
            = UnreadMessagesConfig(sharedPreferences)

}
