/*
 * Connects a navigation drawer layout to the toolbar. The init block builds a drawer toggle that
 * hides the keyboard and posts a DrawerOpenedEvent when the drawer opens, and notifies
 * onMenuClosedListener when it closes. turnOn and turnOff switch between two modes. In one, the
 * drawer is unlocked and the toolbar button belongs to the toggle. In the other, the drawer is
 * locked closed and this class's onClick pops the fragment back stack.
 */
package com.ralvevex.app1178.activity.menu.actionbarcontroller

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.view.navigationdrawer.ActionBarDrawerToggle
import com.ralvevex.app1178.view.navigationdrawer.AnimationSpeedDrawerLayout
import org.greenrobot.eventbus.EventBus

class DrawerActionBarController(activity: AppCompatActivity, private val mDrawer: AnimationSpeedDrawerLayout,
                                toolbar: Toolbar, template: AbstractMenuTemplate,
                                onMenuClosedListener: BaseActionBarController.OnMenuClosedListener) : BaseActionBarController(activity, toolbar, template), View.OnClickListener {

    init {
        // mDrawerToggle must be assigned here, before the listener registration and syncState
        // below use it.
        mDrawerToggle = object : ActionBarDrawerToggle(activity, mDrawer, toolbar,
                R.string.OPEN_NAVIGATION_DRAWER,
                R.string.CLOSE_NAVIGATION_DRAWER) {
            
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                (activity).hideKeyboard()
                // The keyboard is hidden first, so subscribers to this event see the drawer
                // already open with no keyboard shown.
                EventBus.getDefault().post(DrawerOpenedEvent())
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                // Runs after super, so the toggle has handled the close before the listener
                // reacts.
                onMenuClosedListener.onMenuClosed()
            }
        }

        mDrawer.addDrawerListener(mDrawerToggle)
        // Called after the listener is added, so the indicator matches the drawer state at
        // construction.
        mDrawerToggle.syncState()
    }

    override fun turnOn() {
        super.turnOn()

        // Passing null undoes the handler installed by turnOff.
        mDrawerToggle.setToolbarNavigationClickListener(null)
        // 0 = unlocked
        mDrawer.setDrawerLockMode(0)
    }

    override fun turnOff() {
        super.turnOff()

        // While locked, the toolbar navigation button acts as a back button through onClick.
        mDrawerToggle.setToolbarNavigationClickListener(this)
        // 1 = locked closed
        mDrawer.setDrawerLockMode(1)
    }

    override fun onClick(v: View) {
        mActivity.supportFragmentManager.popBackStack()
    }
}
