/*
 * Purchase product row that uses the base binding as it is, with no extra views.
 */
package com.ralvevex.app1178.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View

import com.ralvevex.app1178.activity.menu.MenuController

class BlueberryMyPurchaseInfoProductViewHolder(
    root: View,
    menuController: MenuController
) : BaseMyPurchaseInfoProductViewHolder(root, menuController)
