/*
 * Builds the gradient-styled navigation drawer for an activity that is also a MenuController, and
 * returns the state object that later keeps it in sync with the login. The drawer container is
 * styled and widened, and a slide listener scales the content view as the drawer opens. The drawer
 * layout is then inflated, and the profile header, item list, close icon, settings button and
 * log-out buttons are wired to the controller's navigation runnables. Finally the returned state
 * is refreshed once before the caller gets it.
 */
package com.ralvevex.app1178.activity.menu.drawerinitializer

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.DrawerItem
import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.model.settings.NavigationItem.MenuType.MY_ACCOUNT
import com.ralvevex.app1178.model.settings.NavigationItem.MenuType.MY_SETTINGS
import com.ralvevex.app1178.model.settings.brandgradient.colors
import com.ralvevex.app1178.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app1178.util.dp2px
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.ralvevex.app1178.view.substance.SubstanceDrawerUserProfileView

import timber.log.Timber

object SubstanceNavigationDrawerInitializer {

    fun init(activity: Activity,
             drawer: AnimationSpeedDrawerLayout,
             drawerContainer: LinearLayout,
             fragmentContainer: View): BaseNavigationDrawerState {
        // The cast throws a ClassCastException if the activity does not implement MenuController.
        return init(activity, activity as MenuController, drawer, drawerContainer, fragmentContainer)
    }

    private fun init(
            activity: Activity,
            menuController: MenuController,
            navigationDrawer: AnimationSpeedDrawerLayout,
            navigationContainer: LinearLayout,
            contentContainer: View
    ): BaseNavigationDrawerState {
        Timber.d("init")

        val res = navigationContainer.resources
        // Despite the names, scale grows from maxScale at offset 0 to minScale when the drawer is
        // fully open.
        val maxScale = 1.0f
        val minScale = 1.03f
        val themeColor = menuController.brandGradient
        navigationContainer.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors(themeColor))
        val layoutParams = navigationContainer.layoutParams as AnimationSpeedDrawerLayout.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // With MATCH_PARENT width, a negative start margin of 64dp moves the container's start
        // edge 64dp past the parent's start edge.
        layoutParams.marginStart = -dp2px(res, 64f)
        navigationContainer.layoutParams = layoutParams
        navigationDrawer.addDrawerListener(object : AnimationSpeedDrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // For example, slideOffset 0.5 gives 1.0 - (1.0 - 1.03) * 0.5 = 1.015, so the
                // content grows by up to 3% as the drawer opens.
                val scale = maxScale - (maxScale - minScale) * slideOffset
                contentContainer.scaleX = scale
                contentContainer.scaleY = scale
                // This runs on every slide callback, so the keyboard is dismissed as soon as the
                // drawer starts to move.
                activity.hideKeyboard()
            }
        })
        navigationDrawer.resetAnimationDuration()

        val contentView = LayoutInflater.from(activity).inflate(R.layout.content_navigation_drawer_substance, navigationContainer, true)
        val userProfileView = contentView.findViewById<SubstanceDrawerUserProfileView>(R.id.user_profile)
        if (menuController.menuConfigStorage.menuConfig.isProfileAvailable) {
            userProfileView.visibility = View.VISIBLE
            userProfileView.setMenuController(menuController)
            userProfileView.setOnClickListener {
                val myAccount = NavigationItem.MenuType.MY_ACCOUNT
                // The !! throws when tapped if no MY_ACCOUNT item is configured; a missing item is
                // not caught at setup time.
                val itemId = menuController.menuConfigStorage.findNavigationItemId(myAccount)!!
                menuController.navigationController.getDrawerRunnables(myAccount, itemId, true).run()
            }
        }
        val logOutButton = navigationContainer.findViewById<View>(R.id.log_out_button)
        logOutButton.setOnClickListener { LoggedUserSessionHelper.logOutUser(menuController.accountManager) }
        val navigationRecycler = contentView.findViewById<RecyclerView>(R.id.navigation_recycler)
        navigationRecycler.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity)
        navigationRecycler.layoutManager = layoutManager

        val drawerItems = ArrayList<DrawerItem>()
        val menuItems = menuController.menuConfigStorage.navigationItems
        val menuTemplate = menuController.menuTemplate
        // Icons are indexed by MenuType ordinal
        val menuIcons = menuTemplate.run {
            arrayOf<Int?>(
                    drawerFeedIcon, drawerShopIcon, drawerMyProfileIcon, drawerAboutIcon,
                    drawerGalleryIcon, drawerChatIcon, drawerMySettingsIcon, drawerBookingIcon,
                    drawerEventIcon, drawerTourIcon, drawerAddonIcon)
        }
        // When an app id is stored, a back-to-admin entry is added first. It has no menu type, and
        // -1 is used for both its item id and its counter. Tapping it clears the controller cache
        // and finishes the activity.
        if (menuController.appIdStorage.isStored) {
            drawerItems.add(DrawerItem(
                    menuTemplate.drawerBackToAdminIcon,
                    res.getString(R.string.BACK_TO_ADMIN),
                    null, -1,
                    -1,
                    Runnable {
                        menuController.disposeCache()
                        activity.finish()
                    }
            ))
        }
        // Destructuring takes the first three components of each navigation item, in the order
        // type, title and id.
        for ((menuType, title, itemId) in menuItems) {
            // Settings and account are left out of the list because they are reached through the
            // settings button and the profile header.
            if (menuType === MY_SETTINGS || menuType === MY_ACCOUNT) continue
            val icon = menuIcons[menuType.ordinal]
            // Every listed item gets the same unread counter value, read at build time.
            val unreadMessagesCount = menuController.unreadMessagesConfig.unreadCounter
            drawerItems.add(DrawerItem(icon, title, menuType, itemId, unreadMessagesCount,
                    menuController.navigationController.getDrawerRunnables(menuType, itemId, true)))
        }
        val drawerAdapter = DrawerAdapter(drawerItems, menuController)
        navigationRecycler.adapter = drawerAdapter
        val drawerCloseView = navigationContainer.findViewById<ImageView>(R.id.drawer_hide_icon)
        drawerCloseView.setOnClickListener { navigationDrawer.closeDrawer(Gravity.START) }

        val mainSettingsButton = activity.findViewById<FrameLayout>(
                R.id.settings_button
        )
        val settingsItemId = menuController.menuConfigStorage.findNavigationItemId(MY_SETTINGS)
        // With no settings item configured, the settings button is hidden rather than left without
        // a click handler.
        if (settingsItemId == null) {
            mainSettingsButton.visibility = View.GONE
        } else {
            mainSettingsButton.setOnClickListener {
                Timber.d("onSettingsClick")
                menuController.navigationController.getDrawerRunnables(MY_SETTINGS, settingsItemId, true).run()
            }
        }

        val mainLogOutButton = activity.findViewById<FrameLayout>(
                R.id.log_out_button
        )
        // The drawer is closed before logging out and navigating to the home page.
        mainLogOutButton.setOnClickListener {
            Timber.d("onLogoutClick")
            navigationDrawer.closeDrawer(GravityCompat.START)
            menuController.navigationController.goLogOut()
            menuController.navigationController.goHomePage()
        }

        val state = SubstanceNavigationDrawerState(drawerAdapter, userProfileView, logOutButton, menuController)
        // This call sets the profile header and log-out visibility from whatever account is stored
        // when the drawer is first built.
        state.refreshUserProfile()
        return state
    }
}
