/*
 * Inflates the violet drawer layout into the given container and wires it up entirely from the
 * constructor. It casts the activity to MenuController and builds a RecyclerView of drawer entries
 * from the stored navigation items. It sets up the hide, logout and settings buttons, and passes
 * the drawer's slide offset and bend direction to an AnimationController that also holds the wave
 * background. The order of the init steps matters: the views and the animation controller must
 * exist before the setup calls use them, and setupDrawerItems must run before prepareState so the
 * state receives the built adapter.
 */
package com.ralvevex.app1178.activity.menu.drawerinitializer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.DrawerItem
import com.ralvevex.app1178.model.settings.NavigationItem.MenuType
import com.ralvevex.app1178.model.template.violet.VioletMenuTemplate
import com.ralvevex.app1178.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app1178.util.dp2px
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.util.extension.android.inflateAndAttach
import com.ralvevex.app1178.util.extension.android.isRtl
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.view.animation.BendDirection
import com.ralvevex.app1178.view.animation.WaveBackgroundView
import com.ralvevex.app1178.view.navigationdrawer.AnimationSpeedDrawerLayout

import timber.log.Timber

class VioletNavigationDrawerInitializer(
        private val activity: Activity,
        private val drawer: AnimationSpeedDrawerLayout,
        private val drawerContainer: LinearLayout)
{
    private val menuController: MenuController
    private val template: VioletMenuTemplate
    private val linearLayoutManager: LinearLayoutManager
    private val animationController: AnimationController

    private val hideDrawerBtn: ImageView
    private val logoutBtn: View
    private val settingsBtn: TextView
    private var drawerAdapter: DrawerAdapter? = null

    init {
        drawerContainer.inflateAndAttach(R.layout.content_navigation_drawer_violet)
        // Both casts throw ClassCastException unless the activity implements MenuController and
        // its template is a VioletMenuTemplate.
        menuController = activity as MenuController
        template = menuController.menuTemplate as VioletMenuTemplate

        hideDrawerBtn = drawerContainer.findViewById(R.id.drawer_hide_icon)
        logoutBtn = drawerContainer.findViewById(R.id.log_out_button)
        settingsBtn = drawerContainer.findViewById(R.id.settingsButton)

        linearLayoutManager = LinearLayoutManager(activity)
        // Logout and settings buttons go to the animation controller together as one group.
        val logoutViews = listOf(logoutBtn, settingsBtn)

        // The layout must use a WaveBackgroundView for this id, or the cast fails.
        val bendBackgroundView = drawerContainer.findViewById<View>(R.id.waveBackground) as WaveBackgroundView
        animationController = AnimationController(
                linearLayoutManager,
                logoutViews,
                bendBackgroundView,
                activity.isRtl()
        )

        // setupFragmentContainerParallax reads animationController, so that must be built first.
        setupDrawerView()
        setupFragmentContainerParallax()
        setupDrawerItems()
        setupSpecialButtons()

        setupCommonButton(settingsBtn, MenuType.MY_SETTINGS)

        val toolbarWrapper = drawerContainer.findViewById<View>(R.id.drawerToolbarWrapper)
        toolbarWrapper.setBackgroundColor(menuController.brandColor)

        // This is the same view handed to the animation controller, tinted with the brand colour
        // like the toolbar.
        drawerContainer.findViewById<View>(R.id.waveBackground).setBackgroundColor(menuController.brandColor)
    }

    fun prepareState(): VioletNavigationDrawerState {
        // The adapter is the one setupDrawerItems built. Refreshing at once makes the logout button
        // match the stored account before the first draw.
        val state = VioletNavigationDrawerState(drawerAdapter, logoutBtn, menuController)
        state.refreshUserProfile()
        return state
    }

    private fun setupSpecialButtons() {
        hideDrawerBtn.setOnClickListener { drawer.closeDrawer(GravityCompat.START) }
        logoutBtn.setOnClickListener {
            drawer.closeDrawer(GravityCompat.START)
            // Logging out comes before going to the home page.
            menuController.navigationController.let { navController ->
                navController.goLogOut()
                navController.goHomePage()
            }
        }
    }

    private fun setupCommonButton(button: TextView, menuType: MenuType) {
        // Only the first item of the requested type is used; with none, the button is hidden and
        // gets no listener.
        val navigationItem = menuController.menuConfigStorage.navigationItems
                .firstOrNull { it.type == menuType }

        if (navigationItem == null) {
            button.setVisible(false)
            return
        }

        // The runnable is resolved on each click
        button.setOnClickListener {
            menuController.navigationController
                    .getDrawerRunnables(navigationItem.type, navigationItem.itemId, true)
                    .run()
        }
    }

    private fun setupDrawerItems() {
        val items = menuController.menuConfigStorage.navigationItems
        // Settings is left out of the list because it has its own button.
        val excludedMenuTypes = setOf(MenuType.MY_SETTINGS)
        val adapterItems = mutableListOf<DrawerItem>()

        // The back-to-admin entry is added first, and only when an app id is stored; it uses -1
        // ids and clears the cache before finishing the activity.
        if (menuController.appIdStorage.isStored) {
            adapterItems += DrawerItem(
                    template.drawerBackToAdminIcon,
                    drawerContainer.resources.getString(R.string.BACK_TO_ADMIN),
                    null,
                    -1,
                    -1,
                    Runnable {
                        menuController.disposeCache()
                        activity.finish()
                    })
        }

        // Unlike the settings button, these runnables are resolved once here, and every entry gets
        // the same unread counter value.
        adapterItems += items.filter { it.type !in excludedMenuTypes }
                .map {
                    DrawerItem(
                            icon = getDrawerIcon(it.type),
                            title = it.name,
                            type = it.type,
                            itemId = it.itemId,
                            unreadCount = menuController.unreadMessagesConfig.unreadCounter,
                            runnable = menuController.navigationController
                                    .getDrawerRunnables(it.type, it.itemId, true)
                    )
                }

        val mainRecycler = drawerContainer.findViewById<RecyclerView>(R.id.navigation_recycler)
        mainRecycler.setHasFixedSize(true)
        mainRecycler.layoutManager = linearLayoutManager
        // Kept for prepareState; until this runs, drawerAdapter stays null.
        mainRecycler.adapter = DrawerAdapter(adapterItems, menuController).also { drawerAdapter = it }
    }

    private fun setupFragmentContainerParallax() {
        drawer.addDrawerListener(object : AnimationSpeedDrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // Sets the offset to exactly 1 once fully open, whatever the last slide value was.
                animationController.drawerOffset = 1f
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // While the drawer still counts as open (a closing slide) the bend is START,
                // otherwise END.
                animationController.bendDirection =
                        if (drawer.isDrawerOpen(GravityCompat.START)) BendDirection.START else BendDirection.END
                animationController.drawerOffset = slideOffset
                Timber.d("current offset- $slideOffset")
                // Runs on every slide callback, so the keyboard is hidden as soon as the drawer
                // moves.
                this@VioletNavigationDrawerInitializer.activity.hideKeyboard()
            }
        })
    }

    private fun setupDrawerView() {
        val drawerContainerLayoutParams = drawerContainer.layoutParams as AnimationSpeedDrawerLayout.LayoutParams
        // Full-width drawer shifted left by 64dp
        drawerContainerLayoutParams.let { lp ->
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The negative start margin pulls the full-width drawer 64dp past the start edge.
            lp.marginStart = -dp2px(drawerContainer.resources, 64f)
        }
        drawerContainer.layoutParams = drawerContainerLayoutParams
        drawer.setAnimationDuration(400)
    }

    @DrawableRes
    private fun getDrawerIcon(menuType: MenuType): Int = when (menuType) {
        MenuType.ABOUT ->       template.drawerAboutIcon
        MenuType.ADDONS ->      template.drawerAddonIcon
        MenuType.BOOKING ->     template.drawerBookingIcon
        MenuType.CHAT ->        template.drawerChatIcon
        MenuType.EVENTS ->      template.drawerEventIcon
        MenuType.FEED ->        template.drawerFeedIcon
        MenuType.GALLERY ->     template.drawerGalleryIcon
        MenuType.MY_ACCOUNT ->  template.drawerMyProfileIcon
        MenuType.MY_SETTINGS -> template.drawerMySettingsIcon
        MenuType.TOURS ->       template.drawerAddonIcon
        MenuType.SHOP ->        template.drawerShopIcon
    }
}
