/*
 * Binds one additional service as a chip with a name and a time/price line. The chip's background
 * stroke is always the brand color. Selection changes only the fill and text colors: brand fill
 * with white text when selected, transparent fill with a grey text color when not. Both colors are
 * set on every bind, so a recycled holder never keeps the look of the service it showed before.
 */
package com.ralvevex.app1178.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.AdditionalService
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundStroke

class BlueberryAdditionalServiceViewHolder(root: View, menuController: MenuController)
    : BaseAdditionalServiceViewHolder(root, menuController) {

    private val contentContainer: LinearLayout = root.findViewById(R.id.content_container)
    private val serviceName: TextView = root.findViewById(R.id.service_name)
    private val serviceTimePrice: TextView = root.findViewById(R.id.time_price)

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        contentContainer.colorizeBackgroundStroke(menuController.brandColor)
        serviceName.text = additionalService.name

        val duration = getFormattedDuration(additionalService.duration)
        // With no prices the formatter is not called and price stays empty. The next step then
        // shows the duration alone.
        val price = if (additionalService.prices.isNotEmpty()) getFormattedPrice(additionalService.prices) else ""
        // With a price of "5 $" and a duration of "15 min", the text becomes "5 $, 15 min".
        serviceTimePrice.text = if (price.isNotEmpty()) {
            "$price, $duration"
        } else {
            duration
        }

        if (isSelected) {
            colorifyViews(menuController.brandColor, Color.WHITE)
        } else {
            colorifyViews(Color.TRANSPARENT, ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        }
    }

    /**
     * Applies the fill color to the container shape and the same text color to both text views.
     */
    private fun colorifyViews(backgroundColor: Int, textColor: Int) {
        contentContainer.colorizeBackgroundShape(backgroundColor)
        serviceName.setTextColor(textColor)
        serviceTimePrice.setTextColor(textColor)
    }
}
