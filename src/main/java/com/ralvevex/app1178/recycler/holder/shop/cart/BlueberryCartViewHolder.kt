/*
 * Cart row that adds a remove button and a swipe layout to the shared row; the button removes the
 * whole product through the base class.
 */
package com.ralvevex.app1178.recycler.holder.shop.cart

import android.view.View
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCartViewHolder(root: View,
                              menuController: MenuController,
                              onUpdateListener: () -> Unit) :
        BaseCartViewHolder(root, menuController, onUpdateListener) {

    init {
        root.findViewById<View>(R.id.removeFromCartButton)
                .setOnClickListener { onRemoveFromCartClicked() }
    }

    override fun onViewBind() {
        // Resets the swipe layout on every bind, so a row recycled while swiped starts from its
        // initial state.
        itemView.findViewById<SwipeLayout>(R.id.cartProductSwipeLayout).reset()
    }

}
