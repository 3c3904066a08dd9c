/*
 * Blueberry confirmation row; it reuses the main-style binding unchanged and adds no views.
 */
package com.ralvevex.app1178.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app1178.activity.menu.MenuController

class BlueberryBookingConfirmServiceViewHolder(root: View, menuController: MenuController)
    : MainStylesBookingConfirmServiceViewHolder(root, menuController)
