/*
 * Binds one product gallery tile. The frame is sized to the given dimension and the card inside it
 * to 90 percent of that. The selected card is animated back to full size, while others stay small
 * and half transparent. Tapping the image opens the full-screen gallery at this tile's position.
 */
package com.ralvevex.app1178.recycler.holder.shop

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.adapter.ToGeekFileConverter
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import com.ralvevex.app1178.model.serverattachment.isVideo
import com.ralvevex.app1178.util.extension.android.setVisible

class GalleryScrollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        /**
         * The inverse of this ratio, about 1.11, is the scale that lets a selected card fill its
         * container.
         */
        private const val CARD_SCALE_RATIO = 0.9f
    }

    private val image: ImageView = itemView.findViewById(R.id.image)
    private val frameContainer: FrameLayout = itemView.findViewById(R.id.frame_container)
    private val card: CardView = itemView.findViewById(R.id.card)
    private val playBtn: ImageView = itemView.findViewById(R.id.play_btn)

    fun bind(position: Int, imageName: String?, menuController: MenuController,
             mediaFileDimension: Int, attachments: List<ServerAttachment>, isSelected: Boolean) {
        // position must be a valid index into attachments; the play icon shows only for video
        // attachments.
        playBtn.setVisible(attachments[position].isVideo())
        val containerLayoutParams = frameContainer.layoutParams
        containerLayoutParams.apply {
            height = mediaFileDimension
            width = mediaFileDimension
        }
        val cardDimension = mediaFileDimension * CARD_SCALE_RATIO
        card.apply {
            // The pivot sits at the bottom centre, so scaling grows the card up and outward from
            // its lower edge. For example, a 200 px container gives a 180 px card pivoted at (90,
            // 180).
            pivotX = cardDimension / 2
            pivotY = cardDimension
        }
        val cardLayoutParams = card.layoutParams
        cardLayoutParams.apply {
            height = cardDimension.toInt()
            width = cardDimension.toInt()
        }

        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(image, imageName, R.drawable.image_placeholder)

        // A selected card is scaled back up to the full container size
        if (isSelected) {
            card.animate().scaleX(1 / CARD_SCALE_RATIO).scaleY(1 / CARD_SCALE_RATIO).alpha(1f).start()
        } else {
            card.animate().scaleX(1f).scaleY(1f).alpha(0.5f).start()
        }

        // Each bind replaces the listener. The conversion of attachments runs on every tap rather
        // than at bind time.
        image.setOnClickListener {
            menuController.navigationController.apply {
                val items = ToGeekFileConverter().convert(attachments)
                goFullScreenGallery(image, items, position)
            }
        }
    }
}
