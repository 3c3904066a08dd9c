/*
 * Builds the opening chat message for a product. The text joins the product's name, the formatted
 * price passed in, a line break, and either the product's short description or a localized
 * fallback. When the product has a file, the first one is turned into a server attachment whose
 * fields depend on whether it is an image, an uploaded video or a YouTube link.
 */
package com.ralvevex.app1178.fragment.shop.productdetails

import android.content.Context

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.chat.ChatInitialMessage
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.file.geekFile.typeOfAttachment
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.model.shop.productdetails.product.firstFile
import com.ralvevex.app1178.model.shop.productdetails.product.simpleDescription

object ProductChatMessageBuilder {

    fun build(context: Context, product: ProductModel, currentFormattedPrice: String): ChatInitialMessage {
        val productName = product.name
        // For a product named "Lamp" at "$10" this gives "Lamp $10", the platform line separator,
        // then the description. If simpleDescription() returns null, the NO_DESCRIPTION string is
        // used instead.
        val messageText = productName+
                StringBuilder().append(" ").append(currentFormattedPrice).append(
                System.getProperty("line.separator")).append(product.simpleDescription()
                ?: context.getString(R.string.NO_DESCRIPTION)).toString()
        return ChatInitialMessage(messageText).apply {
            // Only the first file is used. With no file, the message has no attachment.
            product.firstFile()?.run {
                when (typeOfAttachment()) {
                    ServerAttachmentType.IMAGE -> attachment = ServerAttachment().apply {
                        type = ServerAttachmentType.IMAGE
                        fileName = imageName
                        displayName = "$productName.jpg"
                    }
                    ServerAttachmentType.VIDEO -> attachment = ServerAttachment().apply {
                        type = ServerAttachmentType.VIDEO
                        displayName = "$productName.mp4"
                        thumbnail = imageName
                        fileName = videoName
                    }
                    // For YouTube, fileName holds the link and displayName holds videoName.
                    // this@run reads mediaSize from the source file, not from the new attachment.
                    ServerAttachmentType.YOUTUBE -> attachment = ServerAttachment().apply {
                        type = ServerAttachmentType.YOUTUBE
                        displayName = videoName
                        fileName = url
                        thumbnail = imageName
                        mediaSize = this@run.mediaSize
                    }
                    else -> throw IllegalArgumentException()
                }
            }
        }
    }
}
