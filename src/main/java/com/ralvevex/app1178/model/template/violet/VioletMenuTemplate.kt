/*
 * Gives the navigation drawer its violet row layout and one drawable id per drawer entry, from
 * feed and shop to events and the back-to-admin link, for the drawer code shared through
 * AbstractMenuTemplate.
 */
package com.ralvevex.app1178.model.template.violet

import android.view.ViewGroup

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app1178.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class VioletMenuTemplate : AbstractMenuTemplate() {

    /**
     * Only the brand color is read from the controller, and the holder never receives the
     * MenuController itself. The parameter order here is controller first, then parent, which is
     * the reverse of the booking holder factories.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_violet_drawer), menuController.brandColor)
    }

    /**
     * Each icon is a getter that returns a fixed drawable id, so swapping one id changes only that
     * drawer entry's icon.
     */
    override val drawerBackToAdminIcon : Int get() = R.drawable.ic_drawer_back_to_admin_violet

    override val drawerFeedIcon : Int get() = R.drawable.ic_drawer_feed_violet

    override val drawerShopIcon : Int get() = R.drawable.ic_drawer_shop_violet

    override val drawerGalleryIcon : Int get() = R.drawable.ic_drawer_gallery_violet

    override val drawerChatIcon : Int get() = R.drawable.ic_drawer_chat_violet

    override val drawerMyProfileIcon : Int get() = R.drawable.ic_drawer_profile_violet

    override val drawerAboutIcon : Int get() = R.drawable.ic_drawer_about_violet

    override val drawerMySettingsIcon : Int get() = R.drawable.ic_drawer_settings_violet

    override val drawerBookingIcon : Int get() = R.drawable.ic_drawer_booking_violet

    override val drawerAddonIcon : Int get() = R.drawable.ic_drawer_pages_violet

    override val drawerEventIcon : Int get() = R.drawable.ic_drawer_event_violet
}
