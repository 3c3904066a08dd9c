/*
 * The Substance template's file-message holder; it adds nothing, so all binding comes from the
 * base class.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.somebodyfile

import android.view.View
import com.ralvevex.app1178.activity.menu.MenuController

class SubstanceSomebodySingleFileMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleFileMessageViewHolder(root, menuController)
