/*
 * Declares, as read-only properties, the shared app-wide dependencies that an implementer must
 * supply. These cover branding values, the current currency, the app id, the logged-in user, the
 * screen templates, local storages and popup configs, the network repositories, and the cart and
 * currency managers. The interface has no default implementations, so the implementing class has
 * to provide every member. disposeCache is its only function.
 */
package com.ralvevex.app1178.activity.base

import android.content.SharedPreferences
import com.ralvevex.app1178.AppIdStorage
import com.ralvevex.app1178.component.AccountManager
import com.ralvevex.app1178.component.AppConfigStorage
import com.ralvevex.app1178.component.MenuConfigStorage
import com.ralvevex.app1178.component.module.LikesConterSharePrefStorage
import com.ralvevex.app1178.component.network.ImageDownloader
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
import com.ralvevex.app1178.component.notification.NotificationHandler
import com.ralvevex.app1178.component.stat.LoginPopupConfig
import com.ralvevex.app1178.component.stat.MarketingPopupConfig
import com.ralvevex.app1178.component.stat.UnreadMessagesConfig
import com.ralvevex.app1178.model.settings.Currency
import com.ralvevex.app1178.model.settings.brandgradient.BrandGradient
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractLoginTemplate
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractPrivateLoginTemplate
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app1178.model.tool.CurrenciesManager
import com.ralvevex.app1178.model.tool.ProductCartManager

interface BaseContract {

    val brandGradient: BrandGradient

    val brandColor: Int

    val currency: Currency

    val appIdStorage: AppIdStorage

    /**
     * Declared separately from appIdStorage; the interface itself does not tie the two values
     * together.
     */
    val appId: Int

    /**
     * Nullable, so callers must handle the case where no user id is available.
     */
    val loggedUserId: Int?

    val mainTemplate: AbstractMainTemplate

    val menuTemplate: AbstractMenuTemplate

    val loginTemplate: AbstractLoginTemplate

    val privateLoginTemplate: AbstractPrivateLoginTemplate

    val feedTemplate: AbstractFeedTemplate

    /**
     * Has the same type as feedTemplate but is a separate member, so an implementer may return a
     * different template for the profile feed.
     */
    val profileFeedTemplate: AbstractFeedTemplate

    val galleryTemplate: AbstractGalleryTemplate

    val bookingTemplate: AbstractBookingTemplate

    val shopTemplate: AbstractShopTemplate

    val appConfigStorage: AppConfigStorage

    val likeStorage: LikesConterSharePrefStorage

    val menuConfigStorage: MenuConfigStorage

    val notificationHandler: NotificationHandler

    /**
     * A list of strings, unlike the single Int brandColor; the interface does not define how the
     * two relate.
     */
    val brandColors: List<String>

    val unreadMessagesConfig: UnreadMessagesConfig

    val loginPopupConfig: LoginPopupConfig

    val marketingPopupConfig: MarketingPopupConfig

    val appConfigRepository: AppConfigRepository

    val addonRepository: AddonRepository

    val fileRepository: FileRepository

    val galleryRepository: GalleryRepository

    val bookingRepository: BookingRepository

    val chatRepository: ChatRepository

    val eventRepository: EventRepository

    val myAccountRepository: MyAccountRepository

    val shopRepository: ShopRepository

    val accountManager: AccountManager

    val feedRepository: FeedRepository

    val feedbackRepository: FeedbackRepository

    val imageDownloader: ImageDownloader

    /**
     * Raw SharedPreferences are exposed alongside the typed storages above.
     */
    val sharedPreferences: SharedPreferences

    val currenciesManager: CurrenciesManager

    val productCartManager: ProductCartManager

    /**
     * The only member that returns nothing; what it clears is left entirely to the implementation.
     */
    fun disposeCache()
}
