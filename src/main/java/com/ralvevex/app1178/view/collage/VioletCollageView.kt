/*
 * Shows up to four attachments in fixed image slots inflated from the layout. For each slot that
 * has an attachment, the slot is shown, its image is loaded through the menu controller's
 * downloader, and a tap opens the full-screen gallery. Slots without an attachment are hidden.
 * setMenuController must run before setAttachments, because reading the lateinit field before it
 * is set throws UninitializedPropertyAccessException.
 */
package com.ralvevex.app1178.view.collage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.adapter.ToGeekFileConverter
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import com.ralvevex.app1178.util.extension.android.inflateAndAttach
import com.ralvevex.app1178.util.extension.android.setVisible

class VioletCollageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BaseCollageView {

    /**
     * Slot order matches attachment order: slot i shows attachments[i].
     */
    private val imageViews: Array<ImageView>
    private lateinit var menuController: MenuController

    init {
        inflateAndAttach(R.layout.violet_collage_view)
        imageViews = arrayOf<ImageView>(findViewById(R.id.imageView0), findViewById(R.id.imageView1),
            findViewById(R.id.imageView2), findViewById(R.id.imageView3))
    }

    override fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        if (attachments.size < 0 || attachments.size > 8) {
            throw IllegalArgumentException("Unexpected items count: ${attachments.size}. Ony 2, 3 and 4 are supported.")
        }
        // With three attachments, slots 0 to 2 are shown and slot 3 is hidden. Attachments past
        // the fourth get no slot.
        for ((index, view) in imageViews.withIndex()) {
            val attachment = attachments.getOrNull(index)
            if (attachment != null) {
                view.setVisible(true)
                menuController.imageDownloader
                    .downloadArtyGeekImage(view, getRelevantImage(attachment), R.drawable.image_placeholder)
                view.setOnClickListener {
                    // The gallery gets the whole converted list plus the tapped index, so tapping
                    // slot 1 opens it at the second item.
                    menuController.navigationController.goFullScreenGallery(view,
                        ToGeekFileConverter().convert(attachments),
                        index)
                }
            } else {
                view.setVisible(false)
            }
        }
    }

    /**
     * Videos and YouTube items show their thumbnail, and every other type shows its file itself.
     */
    private fun getRelevantImage(attachment: ServerAttachment): String {
        return if (attachment.type == ServerAttachmentType.VIDEO || attachment.type == ServerAttachmentType.YOUTUBE) {
            attachment.thumbnail
        } else {
            attachment.fileName
        }
    }
}
