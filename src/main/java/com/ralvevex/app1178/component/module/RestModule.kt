/*
 * Builds the app's networking singletons for Dagger: an HTTP disk cache, a Gson set up for
 * snake_case JSON and Joda time types, one OkHttpClient, a Retrofit on top of it, and a
 * Picasso-backed ImageDownloader. The OkHttpClient is the shared core, because Retrofit and
 * Picasso both receive it, so every API call and image load uses the same cache, timeouts and two
 * interceptors. Those interceptors add auth, app id and version headers only to URLs under the API
 * base URL. The first one also reacts to a 401 by renewing the token and resending, or by posting
 * an event.
 */
package com.ralvevex.app1178.component.module

import com.ralvevex.app1178.Configuration
import android.app.Application
import android.content.Context
import com.ralvevex.app1178.AppIdStorage
import com.ralvevex.app1178.component.AccountManager
import com.ralvevex.app1178.component.network.ImageDownloader
import com.ralvevex.app1178.component.network.TokenErrorHandler
import com.ralvevex.app1178.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app1178.util.gson.LocalDateTimeSerializer
import com.ralvevex.app1178.util.gson.LocalTimeSerializer
import com.ralvevex.app1178.util.imageUrl
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.picasso.OkHttp3Downloader
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.io.File

private const val AUTH_HEADER_NAME = "Authorization"

private const val APP_ID_HEADER_NAME = "appId"

private const val VERSION_HEADER_NAME = "appVersion"

/**
 * The token is taken back out of the header with substringAfterLast(' '), so the token itself must
 * not contain a space.
 */
private const val AUTH_PREFIX = "bearer "

@Module
class RestModule {

    /**
     * OkHttp allows only one Cache per directory, and the singleton scope keeps it that way. The
     * limit is 10 * 1024 * 1024 = 10,485,760 bytes, shared by API and image responses.
     */
    @Provides
    @Singleton
    internal fun provideOkHttpCache(application: Application): Cache =
            Cache(application.cacheDir, 10 * 1024 * 1024) // 10 MiB

    /**
     * With LOWER_CASE_WITH_UNDERSCORES a field such as imageName maps to the JSON key image_name.
     * The two adapters handle the Joda LocalDateTime and LocalTime types.
     */
    @Provides
    @Singleton
    internal fun provideGson(): Gson =
            GsonBuilder()
                    .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer())
                    .registerTypeAdapter(LocalTime::class.java, LocalTimeSerializer())
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create()

    @Provides
    @Singleton
    internal fun provideOkHttpClient(accountManager: AccountManager, appIdStorage: AppIdStorage, cache: Cache): OkHttpClient =
            with(OkHttpClient.Builder()) {
                // This interceptor is added first, so it runs before the version interceptor.
                // OkHttp lets an application interceptor call proceed more than once, and the
                // retry below depends on that.
                addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // Requests to other hosts pass through untouched, with no token or app id.
                        if (!isGeekApsApiCall(chain)) {
                            return chain.proceed(chain.request())
                        }
                        val request = chain.request().newBuilder()
                        // addHeader appends rather than replaces, so a request that already
                        // carries one of these headers ends up with two.
                        if (accountManager.isTokenExist()) {
                            Timber.d("from account token")
                            request.addHeader(AUTH_HEADER_NAME, "$AUTH_PREFIX " + accountManager.restoreAccessToken())
                        }
                        request.addHeader(APP_ID_HEADER_NAME, appIdStorage.getAppId().toString())
                        val builtRequest = request.build()
                        val proceed = chain.proceed(builtRequest)
                        // A 401 of a request sent with a token: the token is renewed and the request sent again.
                        val sentToken = builtRequest.header(AUTH_HEADER_NAME)?.substringAfterLast(' ')
                        // The path check keeps a 401 from the refresh call itself from starting
                        // another refresh. If no handler is current, or refreshFor gives anything
                        // other than true, the original 401 falls through.
                        if (proceed.code() == 401 && sentToken != null && !builtRequest.url().encodedPath().endsWith("RefreshToken")
                                && TokenErrorHandler.current?.refreshFor(sentToken) == true) {
                            // The first response must be closed before proceeding again, or its
                            // connection is not released.
                            proceed.close()
                            // header() replaces the old Authorization value with the token read
                            // again from the account manager. The retry passes the version
                            // interceptor again, and its response is returned as is, even if it is
                            // another 401.
                            return chain.proceed(builtRequest.newBuilder().header(AUTH_HEADER_NAME, "$AUTH_PREFIX " + accountManager.restoreAccessToken()).build())
                        }
                        // A 401 is announced on the default EventBus, but the response is still
                        // returned unchanged, so the caller sees the failure too. With a token, the
                        // handler announces it once when the refresh fails.
                        if (proceed.code() == 401 && sentToken == null) {
                            Timber.d("Unauthorized request: " + builtRequest.url())
                            EventBus.getDefault().post(UnauthorizedReceivedEvent())
                        }
                        return proceed
                    }
                })
                // Runs after the auth interceptor on the request that interceptor built, retries
                // included, and adds a fixed app version header to API requests.
                addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        if (!isGeekApsApiCall(chain)) {
                            return chain.proceed(chain.request())
                        }
                        val request = chain.request().newBuilder()
                        request.addHeader(VERSION_HEADER_NAME, "5.1.4")
                        val builtRequest = request.build()
                        return chain.proceed(builtRequest)
                    }
                })
                // Connect, read and write may each take up to 60 seconds before the call fails.
                connectTimeout(60, TimeUnit.SECONDS)
                readTimeout(60, TimeUnit.SECONDS)
                writeTimeout(60, TimeUnit.SECONDS)
                cache(cache)
                build()
            }

    /**
     * Matches by substring over the whole URL text, so any URL that contains the base URL
     * anywhere, the query included, counts as an API call. Both interceptors call this, so it logs
     * twice per request.
     */
    private fun isGeekApsApiCall(chain: Interceptor.Chain): Boolean {
        val url = chain.request().url().toString()
        val isGeekApsApiCall = url.contains(Configuration.SERVER_API_URL)
        Timber.d("isGeekApsApiCall = $isGeekApsApiCall")
        return isGeekApsApiCall
    }

    /**
     * Relative paths in the API interfaces resolve against SERVER_API_URL, and bodies convert with
     * the snake_case Gson above. The coroutine adapter lets interface methods return Deferred
     * results.
     */
    @Provides
    @Singleton
    internal fun provideRetrofit(gson: Gson, okHttpClient: OkHttpClient): Retrofit =
            Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .baseUrl(Configuration.SERVER_API_URL)
                    .client(okHttpClient)
                    .build()

    /**
     * Images load through the shared client, so they use its disk cache and timeouts. They also
     * pass both interceptors, which add headers only when the image URL contains the API base URL.
     */
    @Provides
    @Singleton
    internal fun providePicasso(context: Context, okHttpClient: OkHttpClient): Picasso =
            Picasso.Builder(context)
                    .downloader(OkHttp3Downloader(okHttpClient))
                    .build()

    @Provides
    @Singleton
    internal fun provideImageDownloader(picasso: Picasso): ImageDownloader =
            object : ImageDownloader {
                // Picasso keeps targets only weakly, so pending drawable targets are held here until they finish.
                private val pendingTargets = mutableSetOf<Target>()

                override fun downloadArtyGeekImage(target: ImageView,
                                                   imageName: String?,
                                                   @DrawableRes placeholderId: Int?,
                                                   @DrawableRes errorResId: Int?,
                                                   onLoadFinishedListener: ((success: Boolean) -> Unit)?) {
                    // A null name becomes a single space before the URL is built.
                    val img = imageName ?: " "
                    val creator = picasso.load(imageUrl(img))
                    // Without a placeholder id the view gets no placeholder at all, and the error
                    // drawable is set only when one is given.
                    placeholderId?.let { creator.placeholder(it) } ?: creator.noPlaceholder()
                    errorResId?.let { creator.error(it) }
                    // With a listener, it receives true on success and false on failure. Without
                    // one, the load runs with no notification.
                    if (onLoadFinishedListener == null) {
                        creator.into(target)
                    } else {
                        creator.into(target, object : Callback {
                            override fun onSuccess() {
                                onLoadFinishedListener(true)
                            }

                            override fun onError() {
                                onLoadFinishedListener(false)
                            }
                        })
                    }
                }

                // Loads the given URL as it is, not through imageUrl, with no resizing and no
                // error image.
                override fun downloadSimpleImage(simpleImageUrl: String?, placeholderId: Int, target: ImageView) {
                    picasso.load(simpleImageUrl)
                            .placeholder(placeholderId)
                            .into(target)
                }

                // resize with centerInside scales the image to fit within targetWidth by
                // targetHeight and keeps its aspect ratio. For example, 400x200 into 100x100 gives
                // 100x50.
                override fun downloadResizedArtyGeekImage(imageName: String?, placeholderId: Int,
                                                          targetWidth: Int, targetHeight: Int,
                                                          target: ImageView) {
                    picasso.load(imageUrl(imageName))
                            .placeholder(placeholderId)
                            .resize(targetWidth, targetHeight)
                            .centerInside()
                            .into(target)
                }

                // The callback runs only on success. On failure the target is dropped and the
                // caller hears nothing. The target joins the set in also, before into runs, so a
                // synchronous memory-cache hit inside into can still remove it.
                override fun downloadArtyGeekDrawable(imageName: String?, callback: (Drawable) -> Unit) {
                    picasso.load(imageUrl(imageName))
                            .into(object : Target {
                                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                                    pendingTargets.remove(this)
                                    callback(BitmapDrawable(bitmap))
                                }

                                override fun onBitmapFailed(errorDrawable: Drawable?) {
                                    pendingTargets.remove(this)
                                }

                                // Drawable loads show no placeholder.
                                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                                }

                            }.also { pendingTargets.add(it) })
                }

                // fetch only warms the cache, with no target or callback, so failures are ignored.
                override fun prefetchArtyGeekImage(imageName: String?) { // don't care if image doesn't exist
                    picasso.load(imageUrl(imageName)).fetch()
                }

                // fit waits until the ImageView has been measured and resizes the image to the
                // view's size. centerCrop then fills the view and cuts off the overflow, and
                // noFade shows the image without the fade-in.
                override fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?, placeholderId: Int, target: ImageView) {
                    picasso.load(imageUrl(imageName))
                            .placeholder(placeholderId)
                            .fit()
                            .centerCrop()
                            .noFade()
                            .into(target)
                }

                // This overload reads a file on the device, without imageUrl or the network.
                override fun downloadArtyGeekImage(localImage: File, placeholderId: Int, target: ImageView) {
                    picasso.load(localImage)
                            .placeholder(placeholderId)
                            .into(target)
                }
            }
}
