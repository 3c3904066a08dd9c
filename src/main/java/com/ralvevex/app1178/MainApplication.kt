package com.ralvevex.app1178

import android.app.Application
import com.ralvevex.app1178.activity.base.BaseActivity
import com.ralvevex.app1178.component.DaggerInjector
import com.ralvevex.app1178.component.Injector
import com.ralvevex.app1178.component.module.AppModule
import io.realm.Realm
import timber.log.Timber

class MainApplication : Application() {

    /**
     * The dependency graph, built once in onCreate.
     */
    var injector: Injector? = null
        private set

    /**
     * The resumed screen; BaseActivity sets it in onResume and clears it when it leaves.
     */
    var currentActivity: BaseActivity? = null

    override fun onCreate() {
        super.onCreate()
        if (Configuration.SHOW_LOGS) {
            Timber.plant(Timber.DebugTree())
        }
        Timber.d("onCreate")
        Realm.init(this)
        injector = DaggerInjector.builder()
                .appModule(AppModule(this))
                .build()
    }
}
