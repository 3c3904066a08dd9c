/*
 * Exposes the Application passed to the constructor, and its application Context, as singletons,
 * so this module must be created with that instance.
 */
package com.ralvevex.app1178.component.module

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(private val application: Application) {

    @Provides
    @Singleton
    internal fun providesApplication(): Application {
        return application
    }

    @Provides
    @Singleton
    internal fun providesApplicationContext(): Context {
        return application.applicationContext
    }
}
