/*
 * Drawer row with a brand-colored background and white text.
 */
package com.ralvevex.app1178.recycler.holder.drawer

import android.graphics.Color
import android.view.View

class BlueberryDrawerViewHolder(itemView: View, brandColor: Int) : BaseDrawerViewHolder(itemView, brandColor) {
    override val backgroundColor: Int
        get() = brandColor

    override val textColor: Int
        get() = Color.WHITE
}
