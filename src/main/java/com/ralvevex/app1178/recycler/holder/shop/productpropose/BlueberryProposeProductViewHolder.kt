/*
 * Uses the shared proposal-row binding unchanged, with no behaviour of its own.
 */
package com.ralvevex.app1178.recycler.holder.shop.productpropose

import android.view.View

import com.ralvevex.app1178.activity.menu.MenuController

class BlueberryProposeProductViewHolder(itemView: View,
                                        menuController: MenuController) : BaseProposeProductViewHolder(itemView, menuController)
