/*
 * Binds one additional service as a tile with an image or a placeholder, a title, an optional
 * price, a duration and a check mark. The check mark's background is tinted with the brand color
 * once, when the holder is created. Each bind then sets image, price and check-mark visibility
 * afresh, so recycled holders don't keep the previous service's state.
 */
package com.ralvevex.app1178.recycler.holder.booking.service.additionalservice

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.AdditionalService
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.android.isVisible
import com.ralvevex.app1178.util.extension.android.setVisible

class SubstanceAdditionalServiceViewHolder(root: View, menuController: MenuController)
    : BaseAdditionalServiceViewHolder(root, menuController) {

    private val imageView: ImageView = root.findViewById(R.id.additional_service_image)
    private val placeholderView: ImageView = root.findViewById(R.id.placeholder)
    private val checkBox: ImageView = root.findViewById(R.id.checked_img)
    private val titleView: TextView = root.findViewById(R.id.title)
    private val priceView: TextView = root.findViewById(R.id.price)
    private val durationView: TextView = root.findViewById(R.id.duration)

    /**
     * This runs once per holder, not per bind, which is enough because the brand color is read
     * from the same menuController each time.
     */
    init {
        checkBox.background.colorizeDrawable(menuController.brandColor)
    }

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // A null or empty image shows the placeholder and skips the download.
        val hasImage = !additionalService.image.isNullOrEmpty()
        placeholderView.setVisible(!hasImage)
        imageView.setVisible(hasImage)
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, additionalService.image)
        }

        titleView.text = additionalService.name
        priceView.setVisible(additionalService.prices.isNotEmpty())
        // This reads back the visibility set on the line above, so the price is formatted only
        // when the prices list is not empty.
        if (priceView.isVisible) {
            priceView.text = getFormattedPrice(additionalService.prices)
        }

        durationView.text = getFormattedDuration(additionalService.duration)
        // The check mark is shown only for a selected service.
        checkBox.setVisible(isSelected)
    }
}
