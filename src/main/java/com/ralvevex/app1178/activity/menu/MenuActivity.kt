/*
 * MenuActivity hosts the main screen around a side menu whose style is picked from the stored menu
 * config, and routes in-app events to that menu. onCreate runs in a fixed order: the presenter
 * applies locale and restores the cart, the window direction is set, an invalid app config sends
 * the user to the splash screen, and only then is the drawer built. Each drawer build assigns
 * navigationController, with a factory for the matching action-bar controller, and drawerState,
 * which owns menu counters and the profile header. EventBus handlers, live between onStart and
 * onStop, forward chat, auth and profile events to those two objects.
 */
package com.ralvevex.app1178.activity.menu

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.BlockScreenActivity
import com.ralvevex.app1178.activity.base.BasePresenterActivity
import com.ralvevex.app1178.activity.menu.actionbarcontroller.DrawerActionBarController
import com.ralvevex.app1178.activity.menu.actionbarcontroller.SlidingActionBarController
import com.ralvevex.app1178.activity.menu.drawerinitializer.BaseNavigationDrawerState
import com.ralvevex.app1178.activity.menu.drawerinitializer.BlueberryNavigationDrawerInitializer
import com.ralvevex.app1178.activity.menu.drawerinitializer.SubstanceNavigationDrawerInitializer
import com.ralvevex.app1178.activity.menu.drawerinitializer.VioletNavigationDrawerInitializer
import com.ralvevex.app1178.activity.menu.navigationcontroller.DrawerSideMenu
import com.ralvevex.app1178.activity.menu.navigationcontroller.NavigationControllerImpl
import com.ralvevex.app1178.activity.menu.navigationcontroller.SlidingSideMenu
import com.ralvevex.app1178.activity.splash.SplashActivity
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app1178.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app1178.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app1178.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app1178.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app1178.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app1178.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.app1178.model.eventbus.profile.UserLoggedOutEvent
import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.model.settings.menu.MenuType
import com.ralvevex.app1178.push.PushServiceStarter
import com.ralvevex.app1178.service.ChatService
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.util.extension.android.setInputHiddenAdjustPan
import com.ralvevex.app1178.util.permission.PermissionHelper
import com.ralvevex.app1178.util.popup.PopupService
import com.ralvevex.app1178.view.dialog.ShareDialogHelper
import com.ralvevex.app1178.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.yarolegovich.slidingrootnav.SlideGravity
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.util.Locale

class MenuActivity : BasePresenterActivity(), MenuContract.View {

    /**
     * Assigned in initPresenter, which runs before any other method reads it; getPresenter returns
     * this same instance to the base class.
     */
    private lateinit var menuPresenter: MenuPresenter
    /**
     * Both this and navigationController are assigned only by the menu-specific init method that
     * initDrawer selects; the event handlers and lifecycle callbacks below read them afterwards.
     */
    private lateinit var drawerState: BaseNavigationDrawerState
    override lateinit var navigationController: NavigationControllerImpl

    /**
     * Built on first access and then reused, so the activity is fully constructed before
     * PopupService receives it.
     */
    private val lazyPopupService: PopupService by lazy { PopupService(this, this) }

    /**
     * Holds the helper of the pending permission request, from requestPermission until
     * onRequestPermissionsResult clears it; null means no request is waiting.
     */
    private var permissionHelper: PermissionHelper? = null

    override fun getPresenter(): BasePresenter = menuPresenter

    override val popupService: PopupService get() = lazyPopupService

    override val activity: AppCompatActivity get() = this

    /**
     * Picks the edge the sliding menu enters from: RIGHT when the resource configuration is
     * right-to-left, for example under an Arabic locale, otherwise LEFT.
     */
    private fun getMenuSlidingGravity(): SlideGravity {
        var slideGravity = SlideGravity.LEFT
        val config = resources.configuration
        if (config.layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL) {
            slideGravity = SlideGravity.RIGHT
        }
        return slideGravity
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_menu)

        initPresenter()
        initViewDirection()
        // Returning here skips initDrawer, so navigationController and drawerState stay unassigned
        // while the activity finishes.
        if (handleInvalidAppConfig()) return
        setInputHiddenAdjustPan()
        initDrawer()

        // Only a fresh start opens the first configured item, so a recreated activity does not
        // navigate again. The notification intent is handled after it and can move to another
        // screen; the list must hold at least one item here.
        if (savedInstanceState == null) {
            Timber.d("onCreate, first time")
            val firstItem = menuConfigStorage.navigationItems[0]
            navigationController.getDrawerRunnables(firstItem.type, firstItem.itemId, false).run()
            navigationController.handleNotificationIntent(intent)

            popupService.checkAnyTrigger()
        } else {
            Timber.d("onCreate, activity recreated")
        }

        initTask()
        onRegisterDeviceToken()
    }

    /**
     * Returns true once it has started the splash screen and finished this activity, which tells
     * onCreate to stop.
     */
    private fun handleInvalidAppConfig(): Boolean {
        if (!appConfigStorage.isValid) {
            SplashActivity.start(this)
            finish()
            return true
        }
        return false
    }

    /**
     * The locale is applied to baseContext only when the presenter allows locale changes.
     * restoreCart pairs with storeCart in onSaveInstanceState.
     */
    private fun initPresenter() {
        menuPresenter = MenuPresenter(this)
        if (menuPresenter.canChangeAppLocale) {
            menuPresenter.setAppLocale(baseContext)
        }
        menuPresenter.restoreCart()
    }

    /**
     * On API 26 and up the decor view direction follows the default locale's language code. Below
     * that nothing is set here.
     */
    private fun initViewDirection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Arabic and Hebrew locales are laid out right-to-left
            val isRTL = Locale.getDefault().language.equals("ar", ignoreCase = true)
                    || Locale.getDefault().language.equals("iw", ignoreCase = true)
            window.decorView.layoutDirection = if (isRTL) View.LAYOUT_DIRECTION_RTL
            else View.LAYOUT_DIRECTION_LTR
        }
    }

    /**
     * Menu types other than these three build no menu.
     */
    private fun initDrawer() {
        when (menuConfigStorage.menuConfig.menuType) {
            MenuType.ESSENTIAL -> initEssentialMenu()
            MenuType.SUBSTANCE -> initSubstanceMenu()
            MenuType.VIOLET_DREAMS -> initVioletMenu()
            else -> {
            }
        }
    }

    /**
     * The sliding root nav wraps the activity content, and taps on that content are ignored while
     * the menu is open. The gravity is only set when the locale may change; otherwise the library
     * default edge is kept. inject() returns the nav handle shared by the side menu, the
     * action-bar controller and the drawer initializer.
     */
    private fun initEssentialMenu() {
        val builder = SlidingRootNavBuilder(this)
                .withMenuLayout(R.layout.content_navigation_drawer_blueberry)
                .withContentClickableWhenMenuOpened(false)
        if (menuPresenter.canChangeAppLocale) {
            builder.withGravity(getMenuSlidingGravity())
        }
        val nav = builder.inject()
        val drawerLayout = findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout)
        val menu = SlidingSideMenu(nav)
        // The lambda is a factory that receives a toolbar and listener and returns the action-bar
        // controller, so its creation waits until a toolbar is supplied.
        navigationController = NavigationControllerImpl(this, menu) { toolbar, listener ->
            SlidingActionBarController(activity, drawerLayout, nav, toolbar, menuTemplate, listener)
        }
        drawerState = BlueberryNavigationDrawerInitializer.init(this, drawerLayout, nav)
    }

    /**
     * Uses the standard drawer layout; the initializer also receives the fragment container as
     * well as the drawer container.
     */
    private fun initSubstanceMenu() {
        val drawerLayout = findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout)
        val menu = DrawerSideMenu(drawerLayout)
        navigationController = NavigationControllerImpl(this, menu) { toolbar, listener ->
            DrawerActionBarController(activity, drawerLayout, toolbar, menuTemplate, listener)
        }
        val drawerContainer = findViewById<LinearLayout>(R.id.drawerContainer)
        val fragmentContainer = findViewById<FrameLayout>(R.id.fragmentContainer)
        drawerState = SubstanceNavigationDrawerInitializer
                .init(this, drawerLayout, drawerContainer, fragmentContainer)
    }

    /**
     * Same drawer and action-bar wiring as the substance menu, but the state comes from an
     * initializer instance's prepareState.
     */
    private fun initVioletMenu() {
        val drawerLayout = findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout)
        val menu = DrawerSideMenu(drawerLayout)
        navigationController = NavigationControllerImpl(this, menu) { toolbar, listener ->
            DrawerActionBarController(activity, drawerLayout, toolbar, menuTemplate, listener)
        }
        val drawerContainer = findViewById<LinearLayout>(R.id.drawerContainer)
        drawerState = VioletNavigationDrawerInitializer(this, drawerLayout, drawerContainer).prepareState()
    }

    /**
     * Delegates to the navigation controller, which builds the action-bar controller through the
     * factory given in the menu init method.
     */
    override fun initActionBar(toolbar: Toolbar) = navigationController.initActionBar(toolbar)

    private fun initTask() {
        Timber.d("initTask")
        // From Lollipop on, the recents entry is tinted with brandColor, with null label and icon
        // passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val activityDescription = ActivityManager.TaskDescription(null, null, brandColor)
            setTaskDescription(activityDescription)
        }
    }

    /**
     * An intent delivered to this running instance only goes through notification handling; the
     * first menu item is not reopened.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        navigationController.handleNotificationIntent(intent)
    }

    /**
     * Called at the end of onCreate. It starts push registration and tries to connect chat.
     */
    override fun onRegisterDeviceToken() {
        Timber.d("onRegisterDeviceToken")
        PushServiceStarter.create().start(this)
        ChatService.tryConnect(this)
    }

    /**
     * Counterpart of onRegisterDeviceToken: the presenter unregisters the token and chat is
     * disconnected.
     */
    override fun onUnregisterDeviceToken() {
        Timber.d("onUnregisterDeviceToken")
        menuPresenter.requestUnregisterDeviceToken(this)
        ChatService.disconnect(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("onSaveInstanceState")
        // Saves the cart that initPresenter restores when the activity is recreated.
        menuPresenter.storeCart()
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        ChatService.tryConnect(this)
        // Registration here and unregistration in onStop keep the @Subscribe handlers active only
        // while the activity is started. Chat reconnection is attempted on every start.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // On every resume it checks for a login prompt and the share dialog, then refreshes the
        // menu state.
        LoginPopupHelper.showLoginDialogIfNecessary(accountManager, loginPopupConfig, this, this)
        attemptShowShareDialog()
        navigationController.updateMenuState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnauthorizedReceived(event: UnauthorizedReceivedEvent) {
        Timber.d("onUnauthorizedReceived")
        // Acts only when no account exists.
        if (!accountManager.isAccountExist) {
            ChatService.disconnect(this)
            navigationController.onUnauthorizedReceived()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMenuAdapterEvent(event: UpdateMenuAdapterEvent) {
        Timber.d("onUpdateMenuAdapterEvent(event = [$event])")
        // The chat menu counter is rewritten from the stored unread count rather than from data in
        // the event.
        drawerState.updateItemCounter(NavigationItem.MenuType.CHAT, unreadMessagesConfig.unreadCounter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatReceivedEvent(event: ChatMessageReceivedEvent) {
        Timber.d("onChatReceivedEvent(event = [$event])")
        navigationController.onChatMessageReceived()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatOpenedEvent(event: ChatOpenedEvent) {
        Timber.d("onChatOpenedEvent(event = [$event])")
        navigationController.onChatRoomOpened(event.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowBlockScreenReceived(event: ShowBlockScreenEvent) {
        Timber.d("onShowBlockScreenReceived")
        // This activity finishes before the block screen is started.
        finish()
        BlockScreenActivity.start(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedInReceived(event: UserLoggedInEvent) {
        Timber.d("onUserLoggedInReceived(event = [$event])")
        drawerState.refreshUserProfile()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedOutReceived(event: UserLoggedOutEvent) {
        Timber.d("onUserLoggedOutReceived(event = [$event])")
        drawerState.refreshUserProfile()
        // After logout, private apps move to their login screen and close this one; other apps
        // only refresh the profile header.
        if (appConfigStorage.isPrivateApp) {
            privateLoginTemplate.startPrivateLoginActivity(this)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileEditReceived(event: ProfileEditEvent) {
        Timber.d("onProfileEditReceived(event = [$event])")
        drawerState.refreshUserProfile()
    }

    private fun attemptShowShareDialog() {
        Timber.d("attemptShowShareDialog")
        // The dialog appears only if the app was not shared yet and the share session has expired.
        // Both flags come from marketingPopupConfig.
        if (!marketingPopupConfig.isShared && marketingPopupConfig.isSessionForShareExpired) {
            val shareConfig = appConfigStorage.appSettings.shareConfig
            ShareDialogHelper(this, marketingPopupConfig, brandColor, shareConfig.app)
                    .show()
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides the soft keyboard whenever the activity leaves the foreground.
        hideKeyboard()
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        // Lets the presenter release its work after the activity is destroyed.
        menuPresenter.onDestroy()
    }

    override fun onBackPressed() {
        Timber.d("onBackPressed")
        // The navigation controller gets the first chance; the system back behavior runs only when
        // it returns false.
        if (!navigationController.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result goes to the pending helper once, and then the helper is cleared. A result
        // that arrives with no pending helper is ignored.
        if (null != permissionHelper) {
            permissionHelper!!.onRequestPermissionsResult(requestCode, grantResults)
        }
        permissionHelper = null
    }

    override fun requestPermission(permissionHelper: PermissionHelper) {
        // Stored before the request is made so the result callback can find it. A new request
        // replaces any helper still pending.
        this.permissionHelper = permissionHelper
        permissionHelper.attemptRequestPermissions(this)
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, MenuActivity::class.java)
            context.startActivity(starter)
        }

        /**
         * Builds extras through NavigationControllerImpl, the class that also reads notification
         * intents in handleNotificationIntent.
         */
        fun createNotificationExtras(type: Int, id: String?, action: String?): Bundle {
            return NavigationControllerImpl.createNotificationExtras(type, id, action)
        }
    }
}
