/*
 * Binds a recommended-date row. The date label gets getDefaultDayMonth of the recommended date,
 * and the selection image is shown only when the row is selected. Every bind sets visibility, tint
 * and text color, so a recycled row never keeps the previous item's look.
 */
package com.ralvevex.app1178.recycler.holder.booking.recommendeddate

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.RecommendedDate
import com.ralvevex.app1178.util.getDefaultDayMonth
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view

class BlueberryRecommendedDateViewHolder(
    private val root: View,
    private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val date: TextView by view(R.id.date)
    private val selectedView: ImageView by view(R.id.selected_view)

    fun bind(recommendedDate: RecommendedDate, isSelected: Boolean) {
        selectedView.setVisible(isSelected)
        date.text = getDefaultDayMonth(recommendedDate.date)

        // The tint is applied even while the image is hidden, so the shape already carries the
        // current brand color when the row becomes selected.
        selectedView.colorizeBackgroundShape(menuController.brandColor)
        // Selected rows get white text and unselected rows get grey.
        if (isSelected) {
            date.setTextColor(Color.WHITE)
        } else {
            date.setTextColor(ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        }
    }
}
