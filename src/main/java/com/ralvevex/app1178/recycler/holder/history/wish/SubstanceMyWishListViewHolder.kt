/*
 * Wish row variant whose three-dots button opens a popup menu. Choosing the delete item posts a
 * WishDeleteEvent for the bound wish on the default EventBus.
 */
package com.ralvevex.app1178.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app1178.model.history.WishModel
import com.ralvevex.app1178.util.showPopup
import com.ralvevex.app1178.util.extension.android.setVisible
import org.greenrobot.eventbus.EventBus

class SubstanceMyWishListViewHolder(root: View, menuController: MenuController) :
        BaseMyWishListViewHolder(root, menuController) {

    private val threeDotsMenuView = root.findViewById<ImageView>(R.id.menu_button)!!

    init {
        threeDotsMenuView.setOnClickListener { view ->
            showPopup(
                    R.menu.menu_item_my_wish_substance,
                    view,
                    PopupMenu.OnMenuItemClickListener { menuItem ->
                        if (menuItem.itemId == R.id.menu_item_delete) {
                            EventBus.getDefault().post(WishDeleteEvent(wishModel))
                        }
                        // Returning false tells PopupMenu that this listener did not consume the
                        // click, whichever item was chosen.
                        false
                    },
                    menuItemsVisibility)
        }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)
        // The button is made visible on every bind, so a recycled row always shows it.
        threeDotsMenuView.setVisible(true)
    }

    /**
     * A new list is built on each access. Each Triple pairs a menu item ID with true and null, and
     * only the delete item is listed for showPopup.
     */
    private val menuItemsVisibility: List<Triple<*, *, *>>
        get() = listOf(
                Triple(R.id.menu_item_delete, true, null))
}
