/*
 * The Substance template's location-message holder; it adds nothing, so all binding comes from the
 * base class.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.somebodylocation

import android.view.View
import com.ralvevex.app1178.activity.menu.MenuController

class SubstanceSomebodyLocationMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodyLocationMessageViewHolder(root, menuController)
