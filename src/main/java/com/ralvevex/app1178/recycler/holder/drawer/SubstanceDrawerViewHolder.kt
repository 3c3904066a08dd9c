/*
 * Drawer row with a white background and brand-colored text that also shows the item's icon after
 * the shared binding.
 */
package com.ralvevex.app1178.recycler.holder.drawer

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.DrawerItem

class SubstanceDrawerViewHolder(itemView: View, brandColor: Int) : BaseDrawerViewHolder(itemView, brandColor) {
    private val iconView: ImageView = itemView.findViewById(R.id.icon)

    override val backgroundColor: Int
        get() = Color.WHITE

    override val textColor: Int
        get() = brandColor

    override fun bind(drawerItem: DrawerItem) {
        super.bind(drawerItem)

        // The !! throws if iconId is null, so every item bound here must carry an icon.
        iconView.setImageResource(drawerItem.iconId!!)
    }
}
