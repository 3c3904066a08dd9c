/*
 * Binds one additional service into a violet-styled row. The row shows an image or a placeholder,
 * the name, a price when the service has any, the duration, and a background colour that marks
 * whether it is selected. The menu controller provides the image downloader used to load the
 * picture.
 */
package com.ralvevex.app1178.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.AdditionalService
import com.ralvevex.app1178.util.extension.android.isVisible
import com.ralvevex.app1178.util.extension.android.setVisible

class VioletAdditionalServiceViewHolder(root: View, menuController: MenuController) :
        BaseAdditionalServiceViewHolder(root, menuController) {
    private val imageView: ImageView = root.findViewById(R.id.additional_service_image)
    private val placeholderView: ImageView = root.findViewById(R.id.placeholder)
    private val titleView: TextView = root.findViewById(R.id.additional_service_title)
    private val priceView: TextView = root.findViewById(R.id.additional_service_price)
    private val durationView: TextView = root.findViewById(R.id.additional_service_duration)

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // An image counts only when the string is non-null and non-empty. Exactly one of the image
        // and placeholder views is shown, and a download starts only when there is a real image.
        val hasImage = additionalService.image.isNullOrEmpty().not()
        placeholderView.setVisible(hasImage.not())
        imageView.setVisible(hasImage)
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, additionalService.image)
        }

        titleView.text = additionalService.name

        // The price view is shown only when the service has at least one price. Its text is set
        // only while it is visible, because the check reads back the visibility that was just
        // applied.
        priceView.setVisible(additionalService.prices.isEmpty().not())
        if (priceView.isVisible) {
            priceView.text = getFormattedPrice(additionalService.prices)
        }

        durationView.text = getFormattedDuration(additionalService.duration)

        // Selected rows take the violet selection colour from resources. Unselected rows are set
        // back to plain white, because a recycled holder may still carry the selected colour.
        val backgroundColor = if (isSelected)
            ContextCompat.getColor(root.context, R.color.violet_additional_service_selected)
        else
            Color.WHITE

        root.setBackgroundColor(backgroundColor)
    }
}
