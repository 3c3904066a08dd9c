/*
 * Shows a fixed list of drawer items, with row holders created by the menu controller's current
 * template. Counters are updated on an item in place, and only that row is redrawn.
 */
package com.ralvevex.app1178.recycler.adapter.drawer

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.DrawerItem
import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.recycler.holder.drawer.BaseDrawerViewHolder

class DrawerAdapter(private val drawerItems: List<DrawerItem>,
                    private val menuController: MenuController)
    : RecyclerView.Adapter<BaseDrawerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDrawerViewHolder =
            menuController.menuTemplate.drawerViewHolder(menuController ,parent)

    override fun onBindViewHolder(holder: BaseDrawerViewHolder, position: Int) {
        holder.bind(drawerItems[position])
    }

    override fun getItemCount(): Int = drawerItems.size

    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        // first throws NoSuchElementException when no item has this type. Only the first match is
        // updated.
        val foundItem = drawerItems.first { it.type == itemType }
        val itemIndex = drawerItems.indexOf(foundItem)
        // Mutates the shared item object in the list, then redraws just its position.
        foundItem.counter = counter
        notifyItemChanged(itemIndex)
    }
}
