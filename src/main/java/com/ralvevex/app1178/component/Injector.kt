/*
 * Dagger component that wires the listed modules into one application-wide object graph. Its
 * provision methods hand out repositories and the notification handler to code that cannot use
 * constructor injection. The inject overloads fill the @Inject-annotated members of activities,
 * services and exceptions that already exist. Each binding scoped @Singleton in the modules is
 * created once per component instance, so the app must build and keep a single component for those
 * objects to be shared.
 */
package com.ralvevex.app1178.component

import com.ralvevex.app1178.UserLocationService
import com.ralvevex.app1178.activity.base.BaseActivity
import com.ralvevex.app1178.component.module.AccountManagerModule
import com.ralvevex.app1178.component.module.AppConfigStorageModule
import com.ralvevex.app1178.component.module.AppIdStorageModule
import com.ralvevex.app1178.component.module.AppModule
import com.ralvevex.app1178.component.module.CurrenciesModule
import com.ralvevex.app1178.component.module.GalleryLastPageStorageModule
import com.ralvevex.app1178.component.module.LoginPopupConfigModule
import com.ralvevex.app1178.component.module.MarketingPopupConfigModule
import com.ralvevex.app1178.component.module.MenuConfigStorageModule
import com.ralvevex.app1178.component.module.NotificationHandlerModule
import com.ralvevex.app1178.component.module.ProductCartManagerModule
import com.ralvevex.app1178.component.module.RepositoryModule
import com.ralvevex.app1178.component.module.RestModule
import com.ralvevex.app1178.component.module.ServerApiModule
import com.ralvevex.app1178.component.module.SharedPreferencesModule
import com.ralvevex.app1178.component.module.TokenErrorHandlerModule
import com.ralvevex.app1178.component.module.UnreadChatNotificationModule
import com.ralvevex.app1178.component.network.RetrofitException
import com.ralvevex.app1178.component.network.repository.AppConfigRepository
import com.ralvevex.app1178.component.network.repository.FileRepository
import com.ralvevex.app1178.component.network.repository.MyAccountRepository
import com.ralvevex.app1178.component.notification.NotificationHandler
import com.ralvevex.app1178.push.fcm.FirebaseNotificationService
import com.ralvevex.app1178.service.ChatService
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = arrayOf(
        AccountManagerModule::class,
        MarketingPopupConfigModule::class,
        AppModule::class,
        LoginPopupConfigModule::class,
        UnreadChatNotificationModule::class,
        AppConfigStorageModule::class,
        MenuConfigStorageModule::class,
        RepositoryModule::class,
        TokenErrorHandlerModule::class,
        RestModule::class,
        ServerApiModule::class,
        SharedPreferencesModule::class,
        ProductCartManagerModule::class,
        CurrenciesModule::class,
        NotificationHandlerModule::class,
        AppIdStorageModule::class,
        GalleryLastPageStorageModule::class
))
interface Injector {
    /**
     * Each provision method returns its binding from the graph, and it is the same object on every
     * call when that binding is singleton-scoped.
     */
    fun myAccountRepository(): MyAccountRepository
    fun appConfigRepository(): AppConfigRepository
    fun fileRepository(): FileRepository
    fun notificationHandler(): NotificationHandler

    fun inject(activity: BaseActivity)
    fun inject(service: ChatService)
    fun inject(service: FirebaseNotificationService)
    fun inject(e: RetrofitException)
    fun inject(service: UserLocationService)
}
