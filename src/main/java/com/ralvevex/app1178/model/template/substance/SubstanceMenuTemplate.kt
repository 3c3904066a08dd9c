/*
 * Gives the navigation drawer its Substance look. One factory inflates the drawer row into a view
 * holder, and a set of read-only properties return a fixed drawable id for each drawer entry.
 * Nothing is cached or shared between calls.
 */
package com.ralvevex.app1178.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app1178.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class SubstanceMenuTemplate : AbstractMenuTemplate() {

    /**
     * The holder receives only menuController.brandColor, read when this method runs, and not the
     * controller itself.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_substance_drawer), menuController.brandColor)
    }

    override val drawerBackToAdminIcon : Int get() = R.drawable.ic_substance_drawer_back_to_admin

    override val drawerFeedIcon : Int get() = R.drawable.ic_substance_drawer_feed

    override val drawerShopIcon : Int get() = R.drawable.ic_substance_drawer_shop

    override val drawerGalleryIcon : Int get() = R.drawable.ic_substance_drawer_gallery

    override val drawerChatIcon : Int get() = R.drawable.ic_substance_drawer_chat

    override val drawerAboutIcon : Int get() = R.drawable.ic_substance_drawer_about

    override val drawerBookingIcon : Int get() = R.drawable.ic_substance_drawer_booking

    override val drawerAddonIcon : Int get() = R.drawable.ic_substance_drawer_addons

    override val drawerEventIcon : Int get() = R.drawable.ic_drawer_events_substance
}
