/*
 * Base activity that gets its shared storages, repositories and managers by injection, derives UI
 * templates and brand values from app and menu config, and tracks the foreground activity and
 * session time. Templates, colors and the app id are computed on first access and cached through
 * one ResettableLazyManager until disposeCache clears them together with the config storage
 * caches. onResume registers the activity with MainApplication and stamps a start time. onPause
 * clears that registration and adds the elapsed time to the marketing popup config. The
 * Realm-backed account settings repository is created on the first currency read and closed in
 * onDestroy.
 */
package com.ralvevex.app1178.activity.base

import android.os.Bundle
import android.content.SharedPreferences

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.ralvevex.app1178.AppIdStorage
import com.ralvevex.app1178.MainApplication
import com.ralvevex.app1178.R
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
import com.ralvevex.app1178.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app1178.model.account.AccountSettings
import com.ralvevex.app1178.model.settings.Currency
import com.ralvevex.app1178.model.settings.brandgradient.BrandGradient
import com.ralvevex.app1178.model.template.TemplateFactory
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
import com.ralvevex.app1178.util.resettableLazy
import com.ralvevex.app1178.util.ResettableLazyManager

import javax.inject.Inject

import timber.log.Timber

abstract class BaseActivity: AppCompatActivity(), BaseContract {
    /**
     * Every lateinit below is filled by mainApplication.injector in onCreate. If the injector is
     * null, nothing is set and any later access throws UninitializedPropertyAccessException.
     */
    @Inject
    override lateinit var appIdStorage: AppIdStorage
    @Inject
    override lateinit var appConfigStorage: AppConfigStorage
    @Inject
    override lateinit var menuConfigStorage: MenuConfigStorage
    @Inject
    override lateinit var myAccountRepository: MyAccountRepository
    @Inject
    override lateinit var appConfigRepository: AppConfigRepository
    @Inject
    override lateinit var shopRepository: ShopRepository
    @Inject
    override lateinit var galleryRepository: GalleryRepository
    @Inject
    override lateinit var addonRepository: AddonRepository
    @Inject
    override lateinit var eventRepository: EventRepository
    @Inject
    override lateinit var feedRepository: FeedRepository
    @Inject
    override lateinit var bookingRepository: BookingRepository
    @Inject
    override lateinit var accountManager: AccountManager
    @Inject
    override lateinit var chatRepository: ChatRepository
    @Inject
    override lateinit var feedbackRepository: FeedbackRepository
    @Inject
    override lateinit var fileRepository: FileRepository
    @Inject
    override lateinit var productCartManager: ProductCartManager
    @Inject
    override lateinit var sharedPreferences: SharedPreferences
    @Inject
    override lateinit var likeStorage : LikesConterSharePrefStorage
    @Inject
    override lateinit var unreadMessagesConfig: UnreadMessagesConfig
    @Inject
    override lateinit var currenciesManager: CurrenciesManager
    @Inject
    override lateinit var imageDownloader: ImageDownloader
    @Inject
    override lateinit var notificationHandler: NotificationHandler
    @Inject
    override lateinit var marketingPopupConfig: MarketingPopupConfig
    @Inject
    override lateinit var loginPopupConfig: LoginPopupConfig
    /**
     * Assigned in onCreate and relied on by onResume, onPause and clearReferences.
     */
    private lateinit var mainApplication: MainApplication
    /**
     * Wall-clock milliseconds taken in onResume. It stays 0 until the first resume.
     */
    private var sessionStartTime: Long = 0
    /**
     * Stays null until currency is first read, so onDestroy only closes a repository that was
     * actually opened.
     */
    private var accountSettingsRepository: AccountSettingsRepository? = null

    private var primaryColor: Int = 0

    /**
     * Each resettableLazy delegate below registers here. After reset, the next access recomputes
     * the value from the current config instead of returning the cached one.
     */
    private val resettableLazyManager = ResettableLazyManager()

    override val feedTemplate: AbstractFeedTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createFeedTemplate(appConfigStorage.appStyle.feedTemplateType)
    }

    /**
     * Built from the main template type rather than the feed template type, so it follows the main
     * layout style.
     */
    override val profileFeedTemplate: AbstractFeedTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createFeedTemplate(appConfigStorage.appStyle.mainTemplateType)
    }

    override val shopTemplate: AbstractShopTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createShopTemplate(appConfigStorage.appStyle.shopTemplateType)
    }

    override val galleryTemplate: AbstractGalleryTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createGalleryTemplate(appConfigStorage.appStyle.galleryTemplateType)
    }

    override val menuTemplate: AbstractMenuTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createMenuTemplate(menuConfigStorage.menuConfig.menuType)
    }

    override val bookingTemplate: AbstractBookingTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createBookingTemplate(appConfigStorage.appStyle.bookingTemplateType)
    }

    override val mainTemplate: AbstractMainTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createMainTemplate(appConfigStorage.appStyle.mainTemplateType)
    }

    override val loginTemplate: AbstractLoginTemplate by resettableLazy(resettableLazyManager) {
        // Uses the main template type, while privateLoginTemplate below uses the login template
        // type.
        TemplateFactory.createLoginTemplate(appConfigStorage.appStyle.mainTemplateType)
    }

    override val privateLoginTemplate: AbstractPrivateLoginTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createPrivateLoginTemplate(appConfigStorage.appStyle.loginTemplateType)
    }

    /**
     * The brand values come from the menu config, so they stay stale after a config change until
     * disposeCache runs.
     */
    override val brandColor: Int by resettableLazy(resettableLazyManager) {
        menuConfigStorage.menuConfig.parsedColor() }

    override val brandColors: List<String> by resettableLazy(resettableLazyManager) {
        menuConfigStorage.menuConfig.appColors }

    override val brandGradient: BrandGradient by resettableLazy(resettableLazyManager) {
        menuConfigStorage.menuConfig.gradient() }

    override val appId: Int by resettableLazy(resettableLazyManager) { appIdStorage.appId }

    /**
     * Queries the stored account settings on every read, even when an account exists and the
     * result is unused. With an account, the currency comes from the restored account's settings,
     * and the !! calls throw if either the account or its settings is null. Without an account, it
     * uses the locally stored settings, or currenciesManager.default if none are stored.
     */
    override val currency: Currency
        get() {
            val accountSettings = requestGetAccountSettingsFromRealm()
            return if (accountManager.isAccountExist()) {
                currenciesManager.findById(accountManager.restoreAccount()!!.accountSettings!!.currencyId)
            } else {
                accountSettings?.run { currenciesManager.findById(currencyId) }
                    ?: currenciesManager.default
            }
        }

    /**
     * Not cached: each read restores the account again, so it reflects logins and logouts
     * immediately.
     */
    override val loggedUserId: Int? get() {
        return if (accountManager.isAccountExist()) {
            accountManager.restoreAccount()!!.id
        } else {
            null
        }
    }

    /**
     * Injection happens before super.onCreate because restored fragments may already reach the
     * injected members during that call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate")
        mainApplication = applicationContext as MainApplication
        mainApplication.injector?.inject(this)
        super.onCreate(savedInstanceState)
        primaryColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
    }

    override fun onResume() {
        super.onResume()

        Timber.d("onResume")
        // Later activities overwrite this. clearReferences only undoes it while this activity is
        // still the registered one.
        mainApplication.currentActivity = this
        sessionStartTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // Clears the registration before the next activity resumes, so the application never
        // points at a paused activity.
        clearReferences()

        Timber.d("onPause")
        // Example: resumed at 10000 ms and paused at 25000 ms gives 15000 ms, which is logged as
        // 15.0 sec.
        val currentSessionDuration = System.currentTimeMillis() - sessionStartTime
        Timber.d("onPause, sessionDuration " + (currentSessionDuration / 1000f) + " sec")

        // Durations accumulate across every activity and resume cycle, not just this one session.
        marketingPopupConfig.increaseTillShareDuration(currentSessionDuration)
        Timber.d("onPause, tillShareSessionDuration " + (marketingPopupConfig.tillShareSessionDuration() / 1000f) + " sec")
    }

    override fun onDestroy() {
        super.onDestroy()
        clearReferences()
        // Resets the shown flag when this activity is destroyed, so it does not carry over as
        // already shown.
        loginPopupConfig.setDialogShown(false)
        // Null-safe because the repository exists only if currency was read during this activity's
        // life.
        accountSettingsRepository?.close()
    }

    // Only drops the application's reference if it still points to this activity
    private fun clearReferences() {
        // By onDestroy, the next activity has usually resumed and registered itself. Clearing
        // unconditionally would drop that newer reference.
        if (this == mainApplication.currentActivity) {
            mainApplication.currentActivity = null
        }
    }

    /**
     * Creates the repository on first use and reuses it on later calls. It returns whatever
     * first() yields, which may be null when nothing is stored.
     */
    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        if (accountSettingsRepository == null) {
            accountSettingsRepository = AccountSettingsRepository()
        }
        return accountSettingsRepository!!.first()
    }

    /**
     * Resets the lazily cached templates and brand values first, then the storage caches, so the
     * next template or color access rebuilds from freshly loaded config.
     */
    override fun disposeCache() {
        resettableLazyManager.reset()
        appConfigStorage.disposeCache()
        menuConfigStorage.disposeCache()
    }
}
