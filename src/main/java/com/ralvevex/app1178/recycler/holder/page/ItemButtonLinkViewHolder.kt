/*
 * Binds one section link button. It styles the button through the main template, sets the label to
 * the item's name and opens the item's url on click. It then returns the same button to the
 * caller.
 */
package com.ralvevex.app1178.recycler.holder.page

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.addon.ButtonsItem
import com.ralvevex.app1178.util.openUrl

class ItemButtonLinkViewHolder(itemView: View, private val menuController: MenuController) :
    RecyclerView.ViewHolder(itemView)  {

    private val button = itemView.findViewById<Button>(R.id.section_link_btn)

    fun bind(buttonsItem: ButtonsItem): Button {
        with(button) {
            menuController.mainTemplate.initButton(this, menuController)
            text = buttonsItem.name
            setOnClickListener {
                openUrl(context, buttonsItem.url)
            }
        }
        return button
    }
}
