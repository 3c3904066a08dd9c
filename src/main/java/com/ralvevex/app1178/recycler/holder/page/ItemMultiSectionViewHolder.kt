/*
 * Adds a section's preview image to the base section binding, with a video marker and a full
 * screen gallery on tap. The image card is hidden when the preview name is null or empty.
 * Otherwise the attachments are converted, and the first converted file decides whether the marker
 * shows.
 */
package com.ralvevex.app1178.recycler.holder.page

import android.view.View
import android.widget.ImageView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.adapter.ToGeekFileConverter
import com.ralvevex.app1178.model.addon.TabSectionsItem
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.view.PlaceholderCardView

class ItemMultiSectionViewHolder(itemView: View, menuController: MenuController) :
    BaseSectionViewHolder(itemView, menuController) {

    private val multiSectionIv = itemView.findViewById<ImageView>(R.id.multi_section_iv)
    private val multiSectionImageCv = itemView.findViewById<PlaceholderCardView>(R.id.multi_section_image_cv)
    private val videoIcon = itemView.findViewById<View>(R.id.video_icon)

    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        if (sectionItem.imagePreview.isNullOrEmpty()) {
            multiSectionImageCv.setVisible(false)
        } else {
            multiSectionImageCv.setVisible(true)
            val geekFiles = ToGeekFileConverter().convert(sectionItem.attachments)
            // Only the first converted file counts. VIDEO or YOUTUBE shows the icon. Any other
            // type, or an empty list where firstOrNull gives null, hides it.
            when(geekFiles.firstOrNull()?.type) {
                ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE -> {
                    videoIcon.setVisible(true)
                }
                else -> videoIcon.setVisible(false)
            }
            multiSectionIv.apply {
                setVisible(true)
                setOnClickListener {
                    // The gallery receives every converted file, not just the first, and opens at
                    // index 0.
                    menuController.navigationController.goFullScreenGallery(multiSectionIv, geekFiles, 0)
                }
            }
            menuController.imageDownloader.downloadArtyGeekImage(
                multiSectionIv,
                sectionItem.imagePreview!!
            )
        }
    }
}
