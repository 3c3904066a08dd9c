/*
 * Calendar event item that marks the item at adapter position 0 as selected and tints the default
 * shape with the brand color from the menu controller.
 */
package com.ralvevex.app1178.recycler.holder.event.calendar

import android.view.View
import android.widget.ImageView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app1178.util.extension.android.setVisible

class BlueberryEventCalendarItemViewHolder(itemView: View, private val menuController: MenuController) :
    BaseEventCalendarItemViewHolder(itemView) {

    private val selectedShape: ImageView = itemView.findViewById(R.id.selected_shape)
    private val defaultShape: ImageView = itemView.findViewById(R.id.default_shape)

    override fun bind(event: Event) {
        super.bind(event)

        // Only the first item is shown as selected
        selectedShape.setVisible(adapterPosition == 0)
        // The tint is applied on every bind, so a recycled holder always shows the current brand
        // color.
        defaultShape.colorizeBackgroundShape(menuController.brandColor)
    }
}
