/*
 * Binds each network repository to a singleton built from its API interface and the shared
 * TokenErrorHandler. All eleven providers follow this pattern, so each feature's calls and
 * token-error handling go through one repository object per component. GalleryRepository is the
 * only one that also receives SharedPreferences. Dagger supplies the API objects and the handler
 * from elsewhere in the graph.
 */
package com.ralvevex.app1178.component.module

import android.content.SharedPreferences

import com.ralvevex.app1178.component.network.TokenErrorHandler
import com.ralvevex.app1178.component.network.api.AddonApi
import com.ralvevex.app1178.component.network.api.AppConfigApi
import com.ralvevex.app1178.component.network.api.BookingApi
import com.ralvevex.app1178.component.network.api.ChatApi
import com.ralvevex.app1178.component.network.api.EventApi
import com.ralvevex.app1178.component.network.api.FeedApi
import com.ralvevex.app1178.component.network.api.FeedbackApi
import com.ralvevex.app1178.component.network.api.FileApi
import com.ralvevex.app1178.component.network.api.GalleryApi
import com.ralvevex.app1178.component.network.api.MyAccountApi
import com.ralvevex.app1178.component.network.api.ShopApi
import com.ralvevex.app1178.component.network.repository.AddonRepository
import com.ralvevex.app1178.component.network.repository.AppConfigRepository
import com.ralvevex.app1178.component.network.repository.BookingRepository
import com.ralvevex.app1178.component.network.repository.ChatRepository
import com.ralvevex.app1178.component.network.repository.EventRepository
import com.ralvevex.app1178.component.network.repository.FeedRepository
import com.ralvevex.app1178.component.network.repository.FeedbackRepository
import com.ralvevex.app1178.component.network.repository.FileRepository
import com.ralvevex.app1178.component.network.repository.GalleryRepository
import com.ralvevex.app1178.component.network.repository.MyAccountRepository
import com.ralvevex.app1178.component.network.repository.ShopRepository

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class RepositoryModule {

    @Provides
    @Singleton
    internal fun providesAddonRepository(api: AddonApi, tokenErrorHandler: TokenErrorHandler): AddonRepository {
        return AddonRepository(api, tokenErrorHandler)
    }

    @Provides
    @Singleton
    internal fun providesFeedRepository(api: FeedApi, tokenErrorHandler: TokenErrorHandler): FeedRepository {
        return FeedRepository(api, tokenErrorHandler)
    }

    @Provides
    @Singleton
    internal fun providesGalleryRepository(api: GalleryApi, tokenErrorHandler: TokenErrorHandler, sharedPreferences: SharedPreferences): GalleryRepository {
        return GalleryRepository(api, tokenErrorHandler, sharedPreferences)
    }

    @Provides
    @Singleton
    internal fun providesShopRepository(api: ShopApi, tokenErrorHandler: TokenErrorHandler): ShopRepository {
        return ShopRepository(api, tokenErrorHandler)
    }

    @Provides
    @Singleton
    internal fun providesFileRepository(api: FileApi, tokenErrorHandler: TokenErrorHandler): FileRepository {
        return FileRepository(api, tokenErrorHandler)
    }

    @Provides
    @Singleton
    internal fun providesBookingRepository(api: BookingApi, tokenErrorHandler: TokenErrorHandler): BookingRepository {
        return BookingRepository(api, tokenErrorHandler)
    }

    @Provides
    @Singleton
    internal fun providesAppConfigRepository(api: AppConfigApi, tokenErrorHandler: TokenErrorHandler): AppConfigRepository {
        return AppConfigRepository(api, tokenErrorHandler)
    }

    @Provides
    @Singleton
    internal fun providesMyAccountRepository(api: MyAccountApi, tokenErrorHandler: TokenErrorHandler): MyAccountRepository {
        return MyAccountRepository(api, tokenErrorHandler)
    }

    @Provides
    @Singleton
    internal fun providesEventRepository(api: EventApi, tokenErrorHandler: TokenErrorHandler): EventRepository {
        return EventRepository(api, tokenErrorHandler)
    }

    @Provides
    @Singleton
    internal fun providesFeedbackRepository(api: FeedbackApi, tokenErrorHandler: TokenErrorHandler): FeedbackRepository {
        return FeedbackRepository(api, tokenErrorHandler)
    }

    @Provides
    @Singleton
    internal fun providesChatRepository(api: ChatApi, tokenErrorHandler: TokenErrorHandler): ChatRepository {
        return ChatRepository(api, tokenErrorHandler)
    }
}
