/*
 * Base for menu templates. A subclass must supply the drawer view holder, built from a
 * MenuController and a parent ViewGroup. It may also override nullable drawable ids for each
 * drawer entry, and all of them default to null. Item decorations and the drawer icon id have
 * fixed defaults here.
 */
package com.ralvevex.app1178.model.template.abstracttemplate

import android.content.Context
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.recycler.holder.drawer.BaseDrawerViewHolder

abstract class AbstractMenuTemplate {

    /**
     * Null means the template supplies no icon for that entry; any override must be a drawable
     * resource id.
     */
    @DrawableRes open val drawerEventIcon: Int? = null
    @DrawableRes open val drawerGalleryIcon: Int? = null
    @DrawableRes open val drawerFeedIcon: Int? = null
    @DrawableRes open val drawerChatIcon: Int? = null
    @DrawableRes open val drawerMyProfileIcon: Int? = null
    @DrawableRes open val drawerMySettingsIcon: Int? = null
    @DrawableRes open val drawerBackToAdminIcon: Int? = null
    @DrawableRes open val drawerBookingIcon: Int? = null
    @DrawableRes open val drawerAddonIcon: Int? = null
    @DrawableRes open val drawerShopIcon: Int? = null
    @DrawableRes val drawerTourIcon: Int? = null
    @DrawableRes open val drawerAboutIcon: Int? = null

    abstract fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BaseDrawerViewHolder

    fun getItemDecorations(context: Context): List<RecyclerView.ItemDecoration> = emptyList()

    fun drawerIconId() : Int = 0
}
