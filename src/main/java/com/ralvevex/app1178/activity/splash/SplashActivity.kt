/*
 * Shows a splash screen whose image comes from the launch extras, asks a presenter to fetch the
 * app configuration for an app id, and then moves on to the menu or a private login screen when
 * the presenter calls back. The presenter drives the screen through the SplashContract.View
 * methods. The activity keeps the resolved app id so pull-to-refresh can retry the same request.
 * It also records when it last resumed, so leaving is held back until the splash has been visible
 * for at least a second. While started, it listens on the default EventBus for a block-screen
 * event, which replaces it with the block screen.
 */
package com.ralvevex.app1178.activity.splash

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.view.View
import androidx.annotation.StringRes
import com.ralvevex.app1178.R
import com.ralvevex.app1178.UserLocationService
import com.ralvevex.app1178.activity.BlockScreenActivity
import com.ralvevex.app1178.activity.base.BaseActivity
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app1178.model.settings.menu.MenuConfig
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.toast.ToastType
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.util.toast.showToast
import kotlinx.android.synthetic.main.activity_splash.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

class SplashActivity : BaseActivity(), SplashContract.View {
    private lateinit var presenter: SplashContract.Presenter
    /**
     * Resolved in initAppId before the first config request and reused unchanged by every refresh
     * retry.
     */
    private var localAppId: Int = 0
    /**
     * Wall-clock time of the latest onResume, used to work out how long the splash has been
     * visible before navigating.
     */
    private var viewShownTime: Long = 0

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Only launches through this overload carry an app id, so only they cause the presenter to
         * store one.
         */
        fun start(context: Context, appId: Int, splashImageName: String, logoImageName: String) {
            val intent = Intent(context, SplashActivity::class.java)
            intent.putExtra(APP_ID_EXTRA, appId)
            intent.putExtra(SPLASH_NAME_EXTRA, splashImageName)
            intent.putExtra(LOGO_NAME_EXTRA, logoImageName)
            context.startActivity(intent)
        }

        private const val APP_ID_EXTRA = "APP_ID_EXTRA"
        private const val LOGO_NAME_EXTRA = "LOGO_NAME_EXTRA"
        private const val SPLASH_NAME_EXTRA = "SPLASH_NAME_EXTRA"
        private const val APP_ID_DEF = 1178
        /**
         * Minimum time in milliseconds between onResume and leaving for the next screen.
         */
        private const val SPLASH_DURATION_MIN_MS = 1000
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")

        // On API levels below KitKat the activity finishes and kills its own process.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            finish()
            Process.killProcess(Process.myPid())
        }

        setContentView(R.layout.activity_splash)
        presenter = SplashPresenter(this)

        val intent = intent
        // initAppId calls presenter.storeAppId, so it must run after the presenter is created and
        // before the config request that uses localAppId.
        initAppId(intent)
        initSplash(intent)

        presenter.attemptRequestAppConfig(this, localAppId)

        // The activity is its own refresh listener, so a swipe re-sends the config request for the
        // same app id.
        swipeRefreshLayout?.let { it.setOnRefreshListener(this) }
    }

    private fun initAppId(intent: Intent) {
        // An app id passed explicitly is stored through the presenter, while a missing extra falls
        // back to APP_ID_DEF without storing anything.
        if (intent.hasExtra(APP_ID_EXTRA)) {
            localAppId = intent.getIntExtra(APP_ID_EXTRA, APP_ID_DEF)
            presenter.storeAppId(localAppId)
        }
        else {
            localAppId = APP_ID_DEF
        }
    }

    private fun initSplash(intent: Intent) {
        val logoImageName = intent.getStringExtra(LOGO_NAME_EXTRA)
        val splashImageName = intent.getStringExtra(SPLASH_NAME_EXTRA)

        // A splash image name wins over a logo name, and the logo view is only made visible when
        // it is used. Null and empty names both count as absent, which falls through to the
        // bundled splash drawable.
        if (!splashImageName.isNullOrEmpty()) {
            imageDownloader.downloadArtyGeekImage(splashImageView, splashImageName, R.drawable.image_placeholder_transparent)
        } else if (!logoImageName.isNullOrEmpty()) {
            logoImageView.visibility = View.VISIBLE
            imageDownloader.downloadArtyGeekImage(logoImageView, logoImageName, R.drawable.image_placeholder_transparent)
        } else {
            splashImageView.setImageResource(R.drawable.splash)
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // This is paired with the unregister in onStop, so block-screen events only arrive while
        // the activity is started.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // This is reset on every resume, so the minimum display time counts from the latest return
        // to the foreground.
        viewShownTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the refresh spinner and its animation when leaving the foreground.
        swipeRefreshLayout.let {
            it.isRefreshing = false
            it.destroyDrawingCache()
            it.clearAnimation()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult")
        // Only the request code and grant results are forwarded, and the presenter decides what to
        // do next.
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        presenter.onDestroy()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.attemptRequestAppConfig(this, localAppId)
    }

    @Subscribe
    fun onShowBlockScreenReceived(event: ShowBlockScreenEvent) {
        Timber.d("onShowBlockScreenReceived")
        // The splash finishes itself before the block screen starts, so back navigation cannot
        // return to it.
        finish()
        BlockScreenActivity.start(this)
    }

    override fun showProgress(progressColor: Int) {
        Timber.d("showProgress")
        with(progressBar) {
            setVisible(true)
            color = progressColor
        }
    }

    override fun showToastMessage(message: String) {
        Timber.d("showToastMessage, $message")
        showToast(this, message, ToastType.SIMPLE)
    }

    override fun showErrorMessage(@StringRes serverErrorId: Int?, serverErrorMsg: String?) {
        Timber.d("showErrorMessage")
        showErrorToast(this, serverErrorId, serverErrorMsg)
    }

    override fun cancelRefreshing() {
        Timber.d("cancelRefreshing")
        swipeRefreshLayout.isRefreshing = false
    }

    override fun closeView() {
        Timber.d("closeView")
        finish()
    }

    override fun updateColors(menuConfig: MenuConfig) {
        // The menuConfig argument is not used; the spinner takes brandColor from the base
        // activity.
        swipeRefreshLayout.setColorSchemeColors(brandColor)
    }

    override fun startUserLocationService() {
        Timber.d("startUserLocationService")
        startService(Intent(this, UserLocationService::class.java))
    }

    override fun startMenuActivity() {
        Timber.d("startMenuActivity")

        // Delaying application start to show the splash longer!
        val duration = System.currentTimeMillis() - viewShownTime
        // If the screen resumed 300 ms ago, duration is 300 and navigation is posted 700 ms later.
        // The isFinishing check drops it if the activity was closed meanwhile, for example by the
        // block-screen event. A duration of 1000 ms or more navigates at once.
        if (duration < SPLASH_DURATION_MIN_MS) {
            Handler().postDelayed({
                if (isFinishing) return@postDelayed
                MenuActivity.start(this)
                finish()
            }, SPLASH_DURATION_MIN_MS - duration)
        } else {
            MenuActivity.start(this)
            finish()
        }
    }

    override fun startPrivateLoginActivity() {
        Timber.d("startPrivateLoginActivity")

        // Delaying application start to show the splash longer!
        val duration = System.currentTimeMillis() - viewShownTime
        // This uses the same minimum-display delay and finishing guard as startMenuActivity, but
        // opens the private login screen through privateLoginTemplate.
        if (duration < SPLASH_DURATION_MIN_MS) {
            Handler().postDelayed({
                if (isFinishing) return@postDelayed
                privateLoginTemplate.startPrivateLoginActivity(this)
                finish()
            }, SPLASH_DURATION_MIN_MS - duration)
        } else {
            privateLoginTemplate.startPrivateLoginActivity(this)
            finish()
        }
    }
}
