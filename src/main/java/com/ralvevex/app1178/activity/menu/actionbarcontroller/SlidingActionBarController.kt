/*
 * Serves the same controller role for a sliding root menu in place of a drawer layout. The drawer
 * toggle is built and synced, but it is not added as a drawer listener here. Menu events come from
 * a drag-state listener instead: it hides the keyboard when a drag starts. When a drag ends, it
 * posts a DrawerOpenedEvent if the menu is open, or calls onMenuClosedListener if it is closed.
 * turnOn and turnOff lock or unlock the menu and replace the toolbar navigation click handler.
 * That handler either opens the menu or pops the fragment back stack.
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
import com.yarolegovich.slidingrootnav.SlidingRootNav
import com.yarolegovich.slidingrootnav.callback.DragStateListener
import org.greenrobot.eventbus.EventBus

class SlidingActionBarController(
    activity: AppCompatActivity, 
    drawer: AnimationSpeedDrawerLayout, 
    private val mSlidingRoot: SlidingRootNav, 
    toolbar: Toolbar, 
    template: AbstractMenuTemplate,
    onMenuClosedListener: BaseActionBarController.OnMenuClosedListener
) : BaseActionBarController(activity, toolbar, template) {

    init {
        mDrawerToggle = ActionBarDrawerToggle(activity, drawer, toolbar,
                R.string.OPEN_NAVIGATION_DRAWER,
                R.string.CLOSE_NAVIGATION_DRAWER)
        mDrawerToggle.syncState()
        
        mSlidingRoot.layout.addDragStateListener(object : DragStateListener {
            override fun onDragStart() {
                (activity).hideKeyboard()
            }

            override fun onDragEnd(isMenuOpened: Boolean) {
                // Checks the menu's current state rather than the isMenuOpened argument. The two
                // ifs are independent, so if neither state holds, nothing is sent.
                if (mSlidingRoot.isMenuOpened) {
                    EventBus.getDefault().post(DrawerOpenedEvent())
                }
                if (mSlidingRoot.isMenuClosed) {
                    onMenuClosedListener.onMenuClosed()
                }
            }
        })
    }

    override fun turnOn() {
        super.turnOn()

        // Unlocked so the menu can be dragged open as well as opened from the toolbar.
        mSlidingRoot.setMenuLocked(false)
        mToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A tap while the menu is already open is ignored, so openMenu is only called from
                // the closed state.
                if (mSlidingRoot.isMenuClosed) {
                    mSlidingRoot.openMenu()
                }
            }
        })
    }

    override fun turnOff() {
        super.turnOff()

        // Locked so the menu cannot be dragged open while the toolbar button means back.
        mSlidingRoot.setMenuLocked(true)
        mToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mActivity.supportFragmentManager.popBackStack()
            }
        })
    }
}
