/*
 * Sets up the side navigation menu of an activity that also serves as the MenuController, and
 * returns a state object that can refresh that menu later. The menu template supplies icons and
 * item decorations, the menu config supplies the entries, and the navigation controller supplies
 * the runnable each entry triggers. Entries go into a RecyclerView through DrawerAdapter, while
 * settings and log-out get their own containers with click handlers. The hide icon and log-out
 * close the menu through SlidingRootNav, and the returned state is refreshed once before it is
 * handed back.
 */
package com.ralvevex.app1178.activity.menu.drawerinitializer

import android.app.Activity
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.DrawerItem
import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app1178.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.yarolegovich.slidingrootnav.SlidingRootNav
import timber.log.Timber

object BlueberryNavigationDrawerInitializer {

    fun init(
        activity: Activity,
        drawer: AnimationSpeedDrawerLayout,
        slidingRoot: SlidingRootNav,
    ): BaseNavigationDrawerState {
        // The activity must implement MenuController; otherwise this cast throws
        // ClassCastException.
        val menuController = activity as MenuController
        return initNavigationDrawer(activity, menuController, drawer, slidingRoot)
    }

    private fun initNavigationDrawer(
        activity: Activity,
        menuController: MenuController,
        drawerLayout: AnimationSpeedDrawerLayout,
        slidingRootNav: SlidingRootNav,
    ): BaseNavigationDrawerState {
        Timber.d("initNavigationDrawer")
        val menuTemplate = menuController.menuTemplate
        // The DrawerLayout stays locked closed on the start side, so it cannot be swiped open;
        // this code closes the menu through SlidingRootNav instead.
        drawerLayout.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
            Gravity.START
        )
        drawerLayout.resetAnimationDuration()

        val rvNavigation = activity.findViewById<RecyclerView>(R.id.navigation_recycler)
        rvNavigation.setHasFixedSize(true)
        rvNavigation.layoutManager = LinearLayoutManager(activity)
        rvNavigation.verticalScrollbarPosition = getScrollBarPosition(activity)
        for (itemDecoration in menuTemplate.getItemDecorations(activity)) {
            rvNavigation.addItemDecoration(itemDecoration)
        }

        // This array is indexed by MenuType ordinal below, so its order must match the enum's
        // declaration order; a type whose ordinal is beyond the last icon throws
        // ArrayIndexOutOfBoundsException.
        val menuTypesIcons = arrayOf(
            menuTemplate.drawerFeedIcon,
            menuTemplate.drawerShopIcon,
            menuTemplate.drawerMyProfileIcon,
            menuTemplate.drawerAboutIcon,
            menuTemplate.drawerGalleryIcon,
            menuTemplate.drawerChatIcon,
            menuTemplate.drawerMySettingsIcon,
            menuTemplate.drawerBookingIcon,
            menuTemplate.drawerEventIcon,
            menuTemplate.drawerTourIcon,
            menuTemplate.drawerAddonIcon
        )

        val navigationItems = arrayListOf<DrawerItem>()
        // When an app id is stored, a back-to-admin entry goes first, with no menu type and -1 for
        // both id and unread count. Its action drops the cache before finishing the activity.
        if (menuController.appIdStorage.isStored) {
            val icon = menuTemplate.drawerBackToAdminIcon
            val text = activity.getString(R.string.BACK_TO_ADMIN)
            val action = Runnable {
                menuController.disposeCache()
                activity.finish()
            }
            navigationItems.add(
                DrawerItem(
                    iconRes = icon, text = text,
                    menuType = null, itemId = -1, unreadCount = -1, action = action
                )
            )
        }
        for ((type, label, id) in menuController.menuConfigStorage.navigationItems) {
            // Settings is left out of the list because it gets its own container below.
            if (type == NavigationItem.MenuType.MY_SETTINGS) {
                continue
            }
            val icon = menuTypesIcons[type.ordinal]
            // The same counter call is made for every entry, whatever its type.
            val unreadCount = menuController.unreadMessagesConfig.getUnreadCounter()
            val action = menuController.navigationController.getDrawerRunnables(
                type = type, itemId = id, addToBackStack = true
            )
            val item =
                DrawerItem(icon, label, type, id, unreadCount, action)
            navigationItems.add(item)
        }

        val adapter = DrawerAdapter(navigationItems, menuController)
        rvNavigation.adapter = adapter

        val drawerHide = activity.findViewById<ImageView>(R.id.drawer_hide_icon)
        drawerHide.setOnClickListener {
            slidingRootNav.closeMenu()
        }

        val llSettings = activity.findViewById<LinearLayout>(R.id.settings_container)
        val settingsId =
            menuController.menuConfigStorage.findNavigationItemId(NavigationItem.MenuType.MY_SETTINGS)
        // With no settings entry in the config, the container is hidden and gets no click
        // listener.
        if (null == settingsId) {
            llSettings.visibility = View.GONE
        } else {
            llSettings.setOnClickListener {
                Timber.d("onSettingsClick")
                menuController.navigationController.getDrawerRunnables(
                    type = NavigationItem.MenuType.MY_SETTINGS,
                    itemId = settingsId,
                    addToBackStack = true
                ).run()
            }
        }

        val llLogOut = activity.findViewById<LinearLayout>(R.id.logout_container)
        // Closes the menu first, then logs out and navigates to the home page, in that order.
        llLogOut.setOnClickListener {
            Timber.d("onLogoutClick")
            slidingRootNav.closeMenu()
            menuController.navigationController.goLogOut()
            menuController.navigationController.goHomePage()
        }
        val drawerState = BlueberryNavigationDrawerState(adapter, llLogOut, menuController)
        // Refreshed once here so log-out visibility matches the current account before the state
        // is returned.
        drawerState.refreshUserProfile()
        return drawerState
    }

    /**
     * Picks the scrollbar side depending on the layout direction (RTL or LTR).
     */
    private fun getScrollBarPosition(activity: Activity): Int {
        val config: Configuration = activity.resources.configuration
        return if (config.layoutDirection == View.LAYOUT_DIRECTION_RTL) 2 else 1
    }
}
