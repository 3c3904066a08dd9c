/*
 * Assembles the app's object graph in one place. Builder gathers module objects, and build()
 * insists on an AppModule while creating any other module left unset with its no-argument
 * constructor. The private constructor then runs initialize(), which wraps every module factory in
 * DoubleCheck, so each dependency is built lazily on its first get() and the same instance is
 * returned afterwards for the life of this injector. The accessor methods hand out those shared
 * instances, and the inject methods copy them into activities and services through their
 * MembersInjector helpers. Later factories receive earlier providers as arguments, so initialize()
 * must create providers in dependency order.
 */
package com.ralvevex.app1178.component;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvevex.app1178.AppIdStorage;
import com.ralvevex.app1178.UserLocationService;
import com.ralvevex.app1178.UserLocationService_MembersInjector;
import com.ralvevex.app1178.activity.base.BaseActivity;
import com.ralvevex.app1178.activity.base.BaseActivity_MembersInjector;
import com.ralvevex.app1178.component.module.AccountManagerModule;
import com.ralvevex.app1178.component.module.AccountManagerModule_ProvideAccountManager$app_releaseFactory;
import com.ralvevex.app1178.component.module.AppConfigStorageModule;
import com.ralvevex.app1178.component.module.AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory;
import com.ralvevex.app1178.component.module.AppIdStorageModule;
import com.ralvevex.app1178.component.module.AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory;
import com.ralvevex.app1178.component.module.AppModule;
import com.ralvevex.app1178.component.module.AppModule_ProvidesApplication$app_releaseFactory;
import com.ralvevex.app1178.component.module.AppModule_ProvidesApplicationContext$app_releaseFactory;
import com.ralvevex.app1178.component.module.CurrenciesModule;
import com.ralvevex.app1178.component.module.CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory;
import com.ralvevex.app1178.component.module.GalleryLastPageStorageModule;
import com.ralvevex.app1178.component.module.LikesConterSharePrefStorage;
import com.ralvevex.app1178.component.module.LikesConterSharePrefStorage_Factory;
import com.ralvevex.app1178.component.module.LoginPopupConfigModule;
import com.ralvevex.app1178.component.module.LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory;
import com.ralvevex.app1178.component.module.MarketingPopupConfigModule;
import com.ralvevex.app1178.component.module.MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory;
import com.ralvevex.app1178.component.module.MenuConfigStorageModule;
import com.ralvevex.app1178.component.module.MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory;
import com.ralvevex.app1178.component.module.NotificationHandlerModule;
import com.ralvevex.app1178.component.module.NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory;
import com.ralvevex.app1178.component.module.ProductCartManagerModule;
import com.ralvevex.app1178.component.module.ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory;
import com.ralvevex.app1178.component.module.RepositoryModule;
import com.ralvevex.app1178.component.module.RepositoryModule_ProvidesAddonRepository$app_releaseFactory;
import com.ralvevex.app1178.component.module.RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory;
import com.ralvevex.app1178.component.module.RepositoryModule_ProvidesBookingRepository$app_releaseFactory;
import com.ralvevex.app1178.component.module.RepositoryModule_ProvidesChatRepository$app_releaseFactory;
import com.ralvevex.app1178.component.module.RepositoryModule_ProvidesEventRepository$app_releaseFactory;
import com.ralvevex.app1178.component.module.RepositoryModule_ProvidesFeedRepository$app_releaseFactory;
import com.ralvevex.app1178.component.module.RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory;
import com.ralvevex.app1178.component.module.RepositoryModule_ProvidesFileRepository$app_releaseFactory;
import com.ralvevex.app1178.component.module.RepositoryModule_ProvidesGalleryRepository$app_releaseFactory;
import com.ralvevex.app1178.component.module.RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory;
import com.ralvevex.app1178.component.module.RepositoryModule_ProvidesShopRepository$app_releaseFactory;
import com.ralvevex.app1178.component.module.RestModule;
import com.ralvevex.app1178.component.module.RestModule_ProvideGson$app_releaseFactory;
import com.ralvevex.app1178.component.module.RestModule_ProvideImageDownloader$app_releaseFactory;
import com.ralvevex.app1178.component.module.RestModule_ProvideOkHttpCache$app_releaseFactory;
import com.ralvevex.app1178.component.module.RestModule_ProvideOkHttpClient$app_releaseFactory;
import com.ralvevex.app1178.component.module.RestModule_ProvidePicasso$app_releaseFactory;
import com.ralvevex.app1178.component.module.RestModule_ProvideRetrofit$app_releaseFactory;
import com.ralvevex.app1178.component.module.ServerApiModule;
import com.ralvevex.app1178.component.module.ServerApiModule_ProvidesAddonApi$app_releaseFactory;
import com.ralvevex.app1178.component.module.ServerApiModule_ProvidesAppConfigApi$app_releaseFactory;
import com.ralvevex.app1178.component.module.ServerApiModule_ProvidesBookingApi$app_releaseFactory;
import com.ralvevex.app1178.component.module.ServerApiModule_ProvidesChatApi$app_releaseFactory;
import com.ralvevex.app1178.component.module.ServerApiModule_ProvidesEventApi$app_releaseFactory;
import com.ralvevex.app1178.component.module.ServerApiModule_ProvidesFeedApi$app_releaseFactory;
import com.ralvevex.app1178.component.module.ServerApiModule_ProvidesFeedbackApi$app_releaseFactory;
import com.ralvevex.app1178.component.module.ServerApiModule_ProvidesFileApi$app_releaseFactory;
import com.ralvevex.app1178.component.module.ServerApiModule_ProvidesGalleryApi$app_releaseFactory;
import com.ralvevex.app1178.component.module.ServerApiModule_ProvidesMyAccountApi$app_releaseFactory;
import com.ralvevex.app1178.component.module.ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory;
import com.ralvevex.app1178.component.module.ServerApiModule_ProvidesShopApi$app_releaseFactory;
import com.ralvevex.app1178.component.module.SharedPreferencesModule;
import com.ralvevex.app1178.component.module.SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory;
import com.ralvevex.app1178.component.module.TokenErrorHandlerModule;
import com.ralvevex.app1178.component.module.TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory;
import com.ralvevex.app1178.component.module.UnreadChatNotificationModule;
import com.ralvevex.app1178.component.module.UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory;
import com.ralvevex.app1178.component.network.ImageDownloader;
import com.ralvevex.app1178.component.network.RetrofitException;
import com.ralvevex.app1178.component.network.TokenErrorHandler;
import com.ralvevex.app1178.component.network.api.AddonApi;
import com.ralvevex.app1178.component.network.api.AppConfigApi;
import com.ralvevex.app1178.component.network.api.BookingApi;
import com.ralvevex.app1178.component.network.api.ChatApi;
import com.ralvevex.app1178.component.network.api.EventApi;
import com.ralvevex.app1178.component.network.api.FeedApi;
import com.ralvevex.app1178.component.network.api.FeedbackApi;
import com.ralvevex.app1178.component.network.api.FileApi;
import com.ralvevex.app1178.component.network.api.GalleryApi;
import com.ralvevex.app1178.component.network.api.MyAccountApi;
import com.ralvevex.app1178.component.network.api.RefreshTokenApi;
import com.ralvevex.app1178.component.network.api.ShopApi;
import com.ralvevex.app1178.component.network.repository.AddonRepository;
import com.ralvevex.app1178.component.network.repository.AppConfigRepository;
import com.ralvevex.app1178.component.network.repository.BookingRepository;
import com.ralvevex.app1178.component.network.repository.ChatRepository;
import com.ralvevex.app1178.component.network.repository.EventRepository;
import com.ralvevex.app1178.component.network.repository.FeedRepository;
import com.ralvevex.app1178.component.network.repository.FeedbackRepository;
import com.ralvevex.app1178.component.network.repository.FileRepository;
import com.ralvevex.app1178.component.network.repository.GalleryRepository;
import com.ralvevex.app1178.component.network.repository.MyAccountRepository;
import com.ralvevex.app1178.component.network.repository.ShopRepository;
import com.ralvevex.app1178.component.notification.NotificationHandler;
import com.ralvevex.app1178.component.stat.LoginPopupConfig;
import com.ralvevex.app1178.component.stat.MarketingPopupConfig;
import com.ralvevex.app1178.component.stat.UnreadMessagesConfig;
import com.ralvevex.app1178.model.tool.CurrenciesManager;
import com.ralvevex.app1178.model.tool.ProductCartManager;
import com.ralvevex.app1178.push.fcm.FirebaseNotificationService;
import com.ralvevex.app1178.push.fcm.FirebaseNotificationService_MembersInjector;
import com.ralvevex.app1178.service.ChatService;
import com.ralvevex.app1178.service.ChatService_MembersInjector;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Every dependency here is cached per DaggerInjector object, not per process. Two injectors built
 * separately hold two independent sets of instances, so objects such as the account manager or the
 * OkHttp client are shared only among callers that use the same injector.
 */
public final class DaggerInjector implements Injector {
    /**
     * Each field is assigned exactly once in initialize() and wraps its factory in DoubleCheck.
     * Calling get() builds the object on first use under double-checked locking and returns that
     * same object on every later call, from any thread.
     */
    private Provider<LikesConterSharePrefStorage> likesConterSharePrefStorageProvider;
    private Provider<AppConfigStorage> provideAppConfigStorage$app_releaseProvider;
    private Provider<AccountManager> provideAccountManager$app_releaseProvider;
    private Provider<AppIdStorage> provideAppIdStorage$app_releaseProvider;
    private Provider<Retrofit> provideRetrofit$app_releaseProvider;
    /**
     * Holds the MarketingPopupConfig provider despite the SharePopupConfig name. The
     * LoginPopupConfig provider is the field without the trailing 2, so the two are easy to swap
     * in injectBaseActivity.
     */
    private Provider<MarketingPopupConfig> provideSharePopupConfig$app_releaseProvider2;
    private Provider<UnreadMessagesConfig> provideUnreadMessagesConfig$app_releaseProvider;
    /**
     * OkHttp response cache, whose only consumer is the OkHttpClient factory.
     */
    private Provider<Cache> provideOkHttpCache$app_releaseProvider;
    private Provider<NotificationHandler> provideNotificationHandler$app_releaseProvider;
    /**
     * Holds the LoginPopupConfig provider. The field ending in 2 holds the marketing popup config.
     */
    private Provider<LoginPopupConfig> provideSharePopupConfig$app_releaseProvider;
    private Provider<TokenErrorHandler> providesTokenErrorHandler$app_releaseProvider;
    private Provider<Application> providesApplication$app_releaseProvider;
    private Provider<Picasso> providePicasso$app_releaseProvider;
    private Provider<SharedPreferences> provideSharedPreferences$app_releaseProvider;
    private Provider<CurrenciesManager> provideCurrenciesManager$app_releaseProvider;
    private Provider<ImageDownloader> provideImageDownloader$app_releaseProvider;
    private Provider<FeedRepository> providesFeedRepository$app_releaseProvider;
    private Provider<GalleryRepository> providesGalleryRepository$app_releaseProvider;
    private Provider<MenuConfigStorage> provideMenuConfigStorage$app_releaseProvider;
    private Provider<ShopRepository> providesShopRepository$app_releaseProvider;
    private Provider<OkHttpClient> provideOkHttpClient$app_releaseProvider;
    /**
     * The application context comes from AppModule through its own factory, separate from the
     * Application provider. The notification handler and Picasso take this one.
     */
    private Provider<Context> providesApplicationContext$app_releaseProvider;
    private Provider<FileRepository> providesFileRepository$app_releaseProvider;
    private Provider<BookingRepository> providesBookingRepository$app_releaseProvider;
    private Provider<AppConfigRepository> providesAppConfigRepository$app_releaseProvider;
    private Provider<MyAccountRepository> providesMyAccountRepository$app_releaseProvider;
    private Provider<EventRepository> providesEventRepository$app_releaseProvider;
    private Provider<FeedbackRepository> providesFeedbackRepository$app_releaseProvider;
    private Provider<ChatRepository> providesChatRepository$app_releaseProvider;
    private Provider<AddonRepository> providesAddonRepository$app_releaseProvider;
    private Provider<Gson> provideGson$app_releaseProvider;
    private Provider<ProductCartManager> provideProductCartManager$app_releaseProvider;

    /**
     * Only reachable through Builder.build(). That method has already checked AppModule and filled
     * every other module, so initialize() reads builder fields without null checks.
     */
    private DaggerInjector(Builder builder) {
        initialize(builder);
    }

    /**
     * Returns a fresh Builder on each call. appModule(...) must be set on it before build(), or
     * build() throws.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Wires all providers without building any object, because DoubleCheck defers construction
     * until get(). The order is forced by the arguments. For example, Retrofit needs the Gson and
     * OkHttpClient providers, and OkHttpClient in turn needs AccountManager, AppIdStorage and the
     * cache, so moving a line above one of its inputs would hand a still-null field to a factory.
     * API providers stay in locals because they are used only by the repository and token-handler
     * factories that capture them.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Created first because both the SharedPreferences provider and the OkHttp cache are
        // derived from the Application.
        this.providesApplication$app_releaseProvider = DoubleCheck.provider(AppModule_ProvidesApplication$app_releaseFactory.create(builder.appModule));
        // One SharedPreferences provider feeds the unread, account, currency, both popup, menu,
        // app config, app id, gallery and likes providers. They all receive the same
        // SharedPreferences object, which is also injected directly into BaseActivity and
        // FirebaseNotificationService.
        this.provideSharedPreferences$app_releaseProvider = DoubleCheck.provider(SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory.create(builder.sharedPreferencesModule, providesApplication$app_releaseProvider));
        // Assigned before the account manager and notification handler providers, which both take
        // it as an input.
        this.provideUnreadMessagesConfig$app_releaseProvider = DoubleCheck.provider(UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory.create(builder.unreadChatNotificationModule, provideSharedPreferences$app_releaseProvider));
        // A single Gson is shared by the account manager, menu and app config storage,
        // notification handler, Retrofit and likes storage factories.
        this.provideGson$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideGson$app_releaseFactory.create(builder.restModule));
        // The account manager depends on preferences, the unread-messages config and Gson, all
        // assigned above. The same instance is later reused by the OkHttpClient, the token error
        // handler, the notification handler, BaseActivity and ChatService.
        this.provideAccountManager$app_releaseProvider = DoubleCheck.provider(AccountManagerModule_ProvideAccountManager$app_releaseFactory.create(builder.accountManagerModule, provideSharedPreferences$app_releaseProvider, provideUnreadMessagesConfig$app_releaseProvider, provideGson$app_releaseProvider));
        // Must precede the app config storage provider, whose factory takes this currencies
        // manager.
        this.provideCurrenciesManager$app_releaseProvider = DoubleCheck.provider(CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory.create(builder.currenciesModule, provideSharedPreferences$app_releaseProvider));
        this.provideSharePopupConfig$app_releaseProvider2 = DoubleCheck.provider(MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory.create(builder.marketingPopupConfigModule, provideSharedPreferences$app_releaseProvider));
        // Same AppModule object as the Application provider, but a separate factory and cache.
        this.providesApplicationContext$app_releaseProvider = DoubleCheck.provider(AppModule_ProvidesApplicationContext$app_releaseFactory.create(builder.appModule));
        // The notification handler below needs this together with the app config storage.
        this.provideMenuConfigStorage$app_releaseProvider = DoubleCheck.provider(MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory.create(builder.menuConfigStorageModule, provideSharedPreferences$app_releaseProvider, provideGson$app_releaseProvider));
        this.provideAppConfigStorage$app_releaseProvider = DoubleCheck.provider(AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory.create(builder.appConfigStorageModule, provideSharedPreferences$app_releaseProvider, provideGson$app_releaseProvider, provideCurrenciesManager$app_releaseProvider));
        // Takes six providers, all assigned on earlier lines. It is the one handler shared by
        // BaseActivity, FirebaseNotificationService, ChatService and notificationHandler().
        this.provideNotificationHandler$app_releaseProvider = DoubleCheck.provider(NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory.create(builder.notificationHandlerModule, providesApplicationContext$app_releaseProvider, provideAccountManager$app_releaseProvider, provideMenuConfigStorage$app_releaseProvider, provideAppConfigStorage$app_releaseProvider, provideGson$app_releaseProvider, provideUnreadMessagesConfig$app_releaseProvider));
        // App id storage reads from preferences and is passed to the OkHttpClient factory two
        // steps later.
        this.provideAppIdStorage$app_releaseProvider = DoubleCheck.provider(AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory.create(builder.appIdStorageModule, provideSharedPreferences$app_releaseProvider));
        // The cache factory receives the Application provider, not the context provider.
        this.provideOkHttpCache$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideOkHttpCache$app_releaseFactory.create(builder.restModule, providesApplication$app_releaseProvider));
        // One OkHttpClient instance, built from the account manager, app id storage and cache,
        // backs both Retrofit here and Picasso further down.
        this.provideOkHttpClient$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideOkHttpClient$app_releaseFactory.create(builder.restModule, provideAccountManager$app_releaseProvider, provideAppIdStorage$app_releaseProvider, provideOkHttpCache$app_releaseProvider));
        // Every API provider below creates its service from this single Retrofit, so they all
        // share this Retrofit and its client.
        this.provideRetrofit$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideRetrofit$app_releaseFactory.create(builder.restModule, provideGson$app_releaseProvider, provideOkHttpClient$app_releaseProvider));
        // Kept as a local because only the feed repository factory uses it. That factory holds the
        // reference after initialize() returns.
        Provider<FeedApi> providesFeedApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesFeedApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
        // The refresh-token API is consumed only by the token error handler, never by a
        // repository.
        Provider<RefreshTokenApi> providesRefreshTokenApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
        // One token error handler, built from the refresh API and the account manager, is passed
        // to all eleven repository factories, so every repository shares the same instance.
        this.providesTokenErrorHandler$app_releaseProvider = DoubleCheck.provider(TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory.create(builder.tokenErrorHandlerModule, providesRefreshTokenApi$app_releaseProvider, provideAccountManager$app_releaseProvider));
        this.providesFeedRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesFeedRepository$app_releaseFactory.create(builder.repositoryModule, providesFeedApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
        Provider<GalleryApi> providesGalleryApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesGalleryApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
        // Unlike the other repositories, the gallery repository also takes SharedPreferences as a
        // third input.
        this.providesGalleryRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesGalleryRepository$app_releaseFactory.create(builder.repositoryModule, providesGalleryApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider, provideSharedPreferences$app_releaseProvider));
        // From here each API provider is paired with its repository in API-then-repository order,
        // because each repository factory needs the API provider created just before it.
        Provider<ShopApi> providesShopApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesShopApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
        this.providesShopRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesShopRepository$app_releaseFactory.create(builder.repositoryModule, providesShopApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
        Provider<FileApi> providesFileApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesFileApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
        this.providesFileRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesFileRepository$app_releaseFactory.create(builder.repositoryModule, providesFileApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
        Provider<BookingApi> providesBookingApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesBookingApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
        this.providesBookingRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesBookingRepository$app_releaseFactory.create(builder.repositoryModule, providesBookingApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
        Provider<AppConfigApi> providesAppConfigApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesAppConfigApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
        this.providesAppConfigRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory.create(builder.repositoryModule, providesAppConfigApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
        Provider<MyAccountApi> providesMyAccountApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesMyAccountApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
        this.providesMyAccountRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory.create(builder.repositoryModule, providesMyAccountApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
        Provider<EventApi> providesEventApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesEventApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
        this.providesEventRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesEventRepository$app_releaseFactory.create(builder.repositoryModule, providesEventApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
        Provider<FeedbackApi> providesFeedbackApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesFeedbackApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
        this.providesFeedbackRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory.create(builder.repositoryModule, providesFeedbackApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
        Provider<ChatApi> providesChatApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesChatApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
        this.providesChatRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesChatRepository$app_releaseFactory.create(builder.repositoryModule, providesChatApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
        Provider<AddonApi> providesAddonApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesAddonApi$app_releaseFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
        this.providesAddonRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesAddonRepository$app_releaseFactory.create(builder.repositoryModule, providesAddonApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
        // The login popup config goes into the field without the 2 suffix. Both popup factories
        // read the same preferences.
        this.provideSharePopupConfig$app_releaseProvider = DoubleCheck.provider(LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory.create(builder.loginPopupConfigModule, provideSharedPreferences$app_releaseProvider));
        // Picasso uses the application context and the same OkHttpClient provider as Retrofit.
        this.providePicasso$app_releaseProvider = DoubleCheck.provider(RestModule_ProvidePicasso$app_releaseFactory.create(builder.restModule, providesApplicationContext$app_releaseProvider, provideOkHttpClient$app_releaseProvider));
        // The image downloader is built from that Picasso instance, its only input besides the
        // module.
        this.provideImageDownloader$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideImageDownloader$app_releaseFactory.create(builder.restModule, providePicasso$app_releaseProvider));
        // The cart manager has no provider inputs, only its module.
        this.provideProductCartManager$app_releaseProvider = DoubleCheck.provider(ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory.create(builder.productCartManagerModule));
        // Created by the class's own factory without a module, from preferences and Gson. It is
        // injected only into BaseActivity.
        this.likesConterSharePrefStorageProvider = DoubleCheck.provider(LikesConterSharePrefStorage_Factory.create(provideSharedPreferences$app_releaseProvider, provideGson$app_releaseProvider));
    }

    /**
     * Fills every injectable field of the activity. The first call triggers construction of much
     * of the graph. For example, the feed repository's get() reaches FeedApi, Retrofit and
     * OkHttpClient in turn, building each one not yet created and caching it for later activities.
     */
    @Override
    public void inject(BaseActivity activity) {
        injectBaseActivity(activity);
    }

    /**
     * Returns the same handler on every call for this injector, shared with the handler that
     * inject() puts into activities and services.
     */
    @Override
    public NotificationHandler notificationHandler() {
        return provideNotificationHandler$app_releaseProvider.get();
    }

    /**
     * The same cached FileRepository that BaseActivity receives.
     */
    @Override
    public FileRepository fileRepository() {
        return providesFileRepository$app_releaseProvider.get();
    }

    /**
     * The same AppConfigRepository handed to BaseActivity, FirebaseNotificationService and
     * UserLocationService.
     */
    @Override
    public AppConfigRepository appConfigRepository() {
        return providesAppConfigRepository$app_releaseProvider.get();
    }

    /**
     * The same MyAccountRepository instance on every call.
     */
    @Override
    public MyAccountRepository myAccountRepository() {
        return providesMyAccountRepository$app_releaseProvider.get();
    }

    /**
     * Sets the service's notification handler, preferences and app config repository from the
     * shared providers.
     */
    @Override
    public void inject(FirebaseNotificationService service) {
        injectFirebaseNotificationService(service);
    }

    /**
     * UserLocationService receives only the app config repository.
     */
    @Override
    public void inject(UserLocationService service) {
        injectUserLocationService(service);
    }

    /**
     * ChatService receives the account manager and notification handler that activities also get.
     */
    @Override
    public void inject(ChatService service) {
        injectChatService(service);
    }

    /**
     * Sets 24 fields in a fixed order, each from a cached provider, so every activity injected by
     * this injector sees the same objects. Because of that order, the first activity injection is
     * where lazily built singletons get created. The return value is ignored by
     * inject(BaseActivity).
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
        BaseActivity_MembersInjector.injectAccountManager(instance, provideAccountManager$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectCurrenciesManager(instance, provideCurrenciesManager$app_releaseProvider.get());
        // The marketing popup config comes from the provider field ending in 2.
        BaseActivity_MembersInjector.injectMarketingPopupConfig(instance, provideSharePopupConfig$app_releaseProvider2.get());
        BaseActivity_MembersInjector.injectNotificationHandler(instance, provideNotificationHandler$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectFeedRepository(instance, providesFeedRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectGalleryRepository(instance, providesGalleryRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectShopRepository(instance, providesShopRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectFileRepository(instance, providesFileRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectBookingRepository(instance, providesBookingRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectAppConfigRepository(instance, providesAppConfigRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectMyAccountRepository(instance, providesMyAccountRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectEventRepository(instance, providesEventRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectFeedbackRepository(instance, providesFeedbackRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectChatRepository(instance, providesChatRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectAddonRepository(instance, providesAddonRepository$app_releaseProvider.get());
        // The login popup config comes from the field without the 2.
        BaseActivity_MembersInjector.injectLoginPopupConfig(instance, provideSharePopupConfig$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectUnreadMessagesConfig(instance, provideUnreadMessagesConfig$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectImageDownloader(instance, provideImageDownloader$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectProductCartManager(instance, provideProductCartManager$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectAppConfigStorage(instance, provideAppConfigStorage$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectMenuConfigStorage(instance, provideMenuConfigStorage$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectAppIdStorage(instance, provideAppIdStorage$app_releaseProvider.get());
        // Likes storage is the only member supplied by a provider with no module behind it.
        BaseActivity_MembersInjector.injectLikeStorage(instance, likesConterSharePrefStorageProvider.get());
        // Preferences are injected directly as well as through the storages built on them, so all
        // of these refer to one SharedPreferences object.
        BaseActivity_MembersInjector.injectSharedPreferences(instance, provideSharedPreferences$app_releaseProvider.get());
        return instance;
    }

    /**
     * The handler, preferences and repository are the same instances activities get, so state the
     * service changes through them is seen by every holder of those objects.
     */
    private FirebaseNotificationService injectFirebaseNotificationService(FirebaseNotificationService instance) {
        FirebaseNotificationService_MembersInjector.injectNotificationHandler(instance, provideNotificationHandler$app_releaseProvider.get());
        FirebaseNotificationService_MembersInjector.injectSharedPreferences(instance, provideSharedPreferences$app_releaseProvider.get());
        FirebaseNotificationService_MembersInjector.injectAppConfigRepository(instance, providesAppConfigRepository$app_releaseProvider.get());
        return instance;
    }

    private UserLocationService injectUserLocationService(UserLocationService instance) {
        UserLocationService_MembersInjector.injectAppConfigRepository(instance, providesAppConfigRepository$app_releaseProvider.get());
        return instance;
    }

    /**
     * Both values are the same singletons BaseActivity receives from this injector.
     */
    private ChatService injectChatService(ChatService instance) {
        ChatService_MembersInjector.injectMAccountManager(instance, provideAccountManager$app_releaseProvider.get());
        ChatService_MembersInjector.injectMNotificationHandler(instance, provideNotificationHandler$app_releaseProvider.get());
        return instance;
    }

    @Override
    public void inject(RetrofitException retrofitException) {}

    /**
     * Collects module objects before build(). Each setter rejects null through
     * Preconditions.checkNotNull, which throws NullPointerException, and a repeated call replaces
     * the earlier module.
     */
    public static final class Builder {
        private AccountManagerModule accountManagerModule;
        private MarketingPopupConfigModule marketingPopupConfigModule;
        private AppModule appModule;
        private LoginPopupConfigModule loginPopupConfigModule;
        private UnreadChatNotificationModule unreadChatNotificationModule;
        private AppConfigStorageModule appConfigStorageModule;
        private MenuConfigStorageModule menuConfigStorageModule;
        private RepositoryModule repositoryModule;
        private TokenErrorHandlerModule tokenErrorHandlerModule;
        private RestModule restModule;
        private ServerApiModule serverApiModule;
        private SharedPreferencesModule sharedPreferencesModule;
        private ProductCartManagerModule productCartManagerModule;
        private CurrenciesModule currenciesModule;
        private NotificationHandlerModule notificationHandlerModule;
        private AppIdStorageModule appIdStorageModule;

        /**
         * Private, so a Builder is only obtained through DaggerInjector.builder().
         */
        private Builder() {
        }

        /**
         * Optional. When left unset, build() creates a default AccountManagerModule. Every other
         * module field except appModule is defaulted the same way.
         */
        public Builder accountManagerModule(AccountManagerModule accountManagerModule) {
            this.accountManagerModule = Preconditions.checkNotNull(accountManagerModule);
            return this;
        }

        public Builder marketingPopupConfigModule(MarketingPopupConfigModule marketingPopupConfigModule) {
            this.marketingPopupConfigModule = Preconditions.checkNotNull(marketingPopupConfigModule);
            return this;
        }

        /**
         * Required, because build() has no default for AppModule. It is the only source of the
         * Application and context providers.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder loginPopupConfigModule(LoginPopupConfigModule loginPopupConfigModule) {
            this.loginPopupConfigModule = Preconditions.checkNotNull(loginPopupConfigModule);
            return this;
        }

        @Deprecated
        public Builder galleryLastPageStorageModule(GalleryLastPageStorageModule galleryLastPageStorageModule) {
            Preconditions.checkNotNull(galleryLastPageStorageModule);
            return this;
        }

        public Builder unreadChatNotificationModule(UnreadChatNotificationModule unreadChatNotificationModule) {
            this.unreadChatNotificationModule = Preconditions.checkNotNull(unreadChatNotificationModule);
            return this;
        }

        public Builder appConfigStorageModule(AppConfigStorageModule appConfigStorageModule) {
            this.appConfigStorageModule = Preconditions.checkNotNull(appConfigStorageModule);
            return this;
        }

        public Builder menuConfigStorageModule(MenuConfigStorageModule menuConfigStorageModule) {
            this.menuConfigStorageModule = Preconditions.checkNotNull(menuConfigStorageModule);
            return this;
        }

        /**
         * One RepositoryModule object backs all eleven repository factories.
         */
        public Builder repositoryModule(RepositoryModule repositoryModule) {
            this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
            return this;
        }

        public Builder tokenErrorHandlerModule(TokenErrorHandlerModule tokenErrorHandlerModule) {
            this.tokenErrorHandlerModule = Preconditions.checkNotNull(tokenErrorHandlerModule);
            return this;
        }

        /**
         * The RestModule object is shared by the Gson, cache, OkHttpClient, Retrofit, Picasso and
         * image downloader factories.
         */
        public Builder restModule(RestModule restModule) {
            this.restModule = Preconditions.checkNotNull(restModule);
            return this;
        }

        /**
         * One ServerApiModule object backs all twelve API factories.
         */
        public Builder serverApiModule(ServerApiModule serverApiModule) {
            this.serverApiModule = Preconditions.checkNotNull(serverApiModule);
            return this;
        }

        /**
         * Its single provider feeds most storage and config objects, so a custom module here
         * changes the preferences seen across the graph.
         */
        public Builder sharedPreferencesModule(SharedPreferencesModule sharedPreferencesModule) {
            this.sharedPreferencesModule = Preconditions.checkNotNull(sharedPreferencesModule);
            return this;
        }

        public Builder productCartManagerModule(ProductCartManagerModule productCartManagerModule) {
            this.productCartManagerModule = Preconditions.checkNotNull(productCartManagerModule);
            return this;
        }

        public Builder currenciesModule(CurrenciesModule currenciesModule) {
            this.currenciesModule = Preconditions.checkNotNull(currenciesModule);
            return this;
        }

        public Builder notificationHandlerModule(NotificationHandlerModule notificationHandlerModule) {
            this.notificationHandlerModule = Preconditions.checkNotNull(notificationHandlerModule);
            return this;
        }

        public Builder appIdStorageModule(AppIdStorageModule appIdStorageModule) {
            this.appIdStorageModule = Preconditions.checkNotNull(appIdStorageModule);
            return this;
        }

        /**
         * Fills the gaps and returns a new injector. It mutates this builder, so a second build()
         * reuses the same module objects but creates an injector with its own separate cached
         * instances.
         */
        public Injector build() {
            // Fails fast with IllegalStateException naming AppModule, before any default is
            // created.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            // Each default below uses the module's no-argument constructor. A module passed in
            // earlier is kept as is.
            if (accountManagerModule == null) {
                this.accountManagerModule = new AccountManagerModule();
            }
            if (marketingPopupConfigModule == null) {
                this.marketingPopupConfigModule = new MarketingPopupConfigModule();
            }
            if (loginPopupConfigModule == null) {
                this.loginPopupConfigModule = new LoginPopupConfigModule();
            }
            if (sharedPreferencesModule == null) {
                this.sharedPreferencesModule = new SharedPreferencesModule();
            }
            if (unreadChatNotificationModule == null) {
                this.unreadChatNotificationModule = new UnreadChatNotificationModule();
            }
            if (appConfigStorageModule == null) {
                this.appConfigStorageModule = new AppConfigStorageModule();
            }
            if (menuConfigStorageModule == null) {
                this.menuConfigStorageModule = new MenuConfigStorageModule();
            }
            if (tokenErrorHandlerModule == null) {
                this.tokenErrorHandlerModule = new TokenErrorHandlerModule();
            }
            if (restModule == null) {
                this.restModule = new RestModule();
            }
            if (serverApiModule == null) {
                this.serverApiModule = new ServerApiModule();
            }
            if (productCartManagerModule == null) {
                this.productCartManagerModule = new ProductCartManagerModule();
            }
            if (currenciesModule == null) {
                this.currenciesModule = new CurrenciesModule();
            }
            if (notificationHandlerModule == null) {
                this.notificationHandlerModule = new NotificationHandlerModule();
            }
            if (appIdStorageModule == null) {
                this.appIdStorageModule = new AppIdStorageModule();
            }
            if (repositoryModule == null) {
                this.repositoryModule = new RepositoryModule();
            }
            // All module fields used by initialize() are non-null at this point, which it relies
            // on.
            return new DaggerInjector(this);
        }
    }
}
