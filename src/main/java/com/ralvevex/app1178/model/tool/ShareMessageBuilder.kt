/*
 * Builds share texts for an event, the photo gallery and a product. Each public method passes its
 * parts in order to lines, which drops null or blank parts and joins the rest with newlines, so a
 * missing part leaves no empty line.
 */
package com.ralvevex.app1178.model.tool

import android.content.Context
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.model.settings.ShareConfig
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.model.shop.productdetails.product.simpleDescription
import com.ralvevex.app1178.util.getDefaultDate

/**
 * Texts shared from the app: what is shared, one item a line, then the app's link. Empty parts
 * are left out.
 */
object ShareMessageBuilder {

    fun createShareEventMessage(context: Context, shareConfig: ShareConfig, event: Event): String =
            lines(event.name,
                    listOfNotNull(getDefaultDate(event.startDate), event.location.address).joinToString(", "),
                    event.description,
                    shareConfig.app)

    fun createShareGalleryMessage(context: Context, appLink: String?): String =
            lines(context.getString(R.string.PHOTO_GALLERY), appLink)

    fun createShareProductMessage(context: Context, shareConfig: ShareConfig, product: ProductModel, formattedPrice: String): String =
            lines("${product.name} $formattedPrice", product.simpleDescription(), shareConfig.app)

    private fun lines(vararg parts: String?): String = parts.filterNot { it.isNullOrBlank() }.joinToString("\n")
}
