package com.ralvevex.app1178.util

import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.PopupWindow
import androidx.annotation.MenuRes

/**
 * Shows the menu under the anchor. Each triple holds a menu item id and whether the item is shown.
 */
fun showPopup(@MenuRes menuRes: Int, anchor: View, listener: PopupMenu.OnMenuItemClickListener, itemsVisibility: List<Triple<*, *, *>>) {
    PopupMenu(anchor.context, anchor).apply {
        inflate(menuRes)
        itemsVisibility.forEach { (id, visible, _) -> menu.findItem(id as Int)?.isVisible = visible as Boolean }
        setOnMenuItemClickListener(listener)
        show()
    }
}

/**
 * Shows menuView in a popup under the anchor. Each triple holds the id of an item view in menuView,
 * whether it is shown, and what a tap on it does; a tap also closes the popup.
 */
fun showPopupWindow(anchor: View, menuView: View, items: List<Triple<Int, Boolean, () -> Unit>>) {
    val popup = PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    items.forEach { (id, visible, action) ->
        menuView.findViewById<View>(id)?.apply {
            visibility = if (visible) View.VISIBLE else View.GONE
            setOnClickListener {
                popup.dismiss()
                action()
            }
        }
    }
    popup.showAsDropDown(anchor)
}
