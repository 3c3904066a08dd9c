/*
 * Binds a button item to a single text link. Each bind tints the link's start drawable and its
 * text with the menu config's parsed color, shows the item's name, and opens the item's url when
 * tapped.
 */
package com.ralvevex.app1178.recycler.holder.page

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.addon.ButtonsItem
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.openUrl

class ItemTextLinkViewHolder(itemView: View, private val menuController: MenuController) :
                RecyclerView.ViewHolder(itemView) {

    private val textLink: TextView = itemView.findViewById(R.id.section_link_tv)

    /**
     * Returns the same TextView it configured, so the caller can keep using the bound view.
     */
    fun bind(buttonsItem: ButtonsItem): TextView {
        return with(itemView) {
            val color = menuController.menuConfigStorage.menuConfig.parsedColor()
            textLink.apply {
                // Index 0 of compoundDrawablesRelative is the start-side drawable set in the
                // layout.
                compoundDrawablesRelative[0].colorizeDrawable(color)
                setTextColor(color)
                text = buttonsItem.name
                setOnClickListener { openUrl(context, buttonsItem.url) }
            }
        }
    }
}
