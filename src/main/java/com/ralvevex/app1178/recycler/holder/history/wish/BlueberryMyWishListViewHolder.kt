/*
 * Wish row variant with a swipe layout whose delete view posts a WishDeleteEvent for the bound
 * wish on the default EventBus.
 */
package com.ralvevex.app1178.recycler.holder.history.wish

import android.view.View
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app1178.model.history.WishModel
import org.greenrobot.eventbus.EventBus
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyWishListViewHolder(root: View, menuController: MenuController) :
        BaseMyWishListViewHolder(root, menuController) {

    private val deleteView = root.findViewById<View>(R.id.delete_view)!!

    private val ramblerSwipeLayout = root.findViewById<SwipeLayout>(R.id.rambler_swipe_layout)!!

    init {
        deleteView.setOnClickListener { EventBus.getDefault().post(WishDeleteEvent(wishModel)) }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)
        // Resetting on each bind closes a swipe left open by the item this reused holder showed
        // before.
        ramblerSwipeLayout.reset()
    }
}
