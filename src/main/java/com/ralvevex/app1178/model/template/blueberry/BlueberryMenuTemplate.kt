/*
 * Gives the blueberry menu its drawer row. The single override inflates item_blueberry_drawer into
 * the given parent and passes it, with the controller's brand color, to a
 * BlueberryDrawerViewHolder.
 */
package com.ralvevex.app1178.model.template.blueberry

import android.view.ViewGroup

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app1178.recycler.holder.drawer.BlueberryDrawerViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class BlueberryMenuTemplate : AbstractMenuTemplate() {

    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BlueberryDrawerViewHolder {
        return BlueberryDrawerViewHolder(parent.inflate(R.layout.item_blueberry_drawer),
                menuController.brandColor)
    }
}
