/*
 * Base class for drawer state holders. It keeps an optional drawer adapter and a log-out view, and
 * forwards counter updates to the adapter. Subclasses set the log-out view's visibility and
 * implement the profile refresh.
 */
package com.ralvevex.app1178.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app1178.util.extension.android.setVisible

abstract class BaseNavigationDrawerState(private val adapter: DrawerAdapter?, private val logOutView: View) {

    protected fun setLogOutVisibility(isVisible: Boolean) {
        logOutView.setVisible(isVisible)
    }

    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        // When adapter is null, the counter update is skipped.
        adapter?.updateItemCounter(itemType, counter)
    }

    abstract fun refreshUserProfile()
}
