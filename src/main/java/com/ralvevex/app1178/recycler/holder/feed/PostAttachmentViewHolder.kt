/*
 * Shows one post attachment as a thumbnail tile with a remove button, a crop button, a video
 * marker, an upload progress indicator and an upload-done overlay. Each bind checks the
 * attachment's local file first and its server copy second. Only the local branch can show
 * progress or offer cropping, and only for non-video files. Crop and delete clicks are passed to
 * the listeners that the adapter supplies, so the holder changes no data itself.
 */
package com.ralvevex.app1178.recycler.holder.feed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.file.FeedAttachment
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app1178.model.file.attachmentmodel.isUploadedFileExists
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import com.ralvevex.app1178.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app1178.util.getThumbnailFromVideo

class PostAttachmentViewHolder(root: View, private val menuController: MenuController,
                               private val onCropListener: PostAttachmentAdapter.OnAttachmentCropClickedListener,
                               private val onAttachmentDeleteClickedListener: PostAttachmentAdapter.OnAttachmentDeleteClickedListener)
    : RecyclerView.ViewHolder(root) {

    val imageView: ImageView = root.findViewById(R.id.image)
    private val removeBtn: FrameLayout = root.findViewById(R.id.button_remove)
    private val removeIcon: ImageView = root.findViewById(R.id.icon_remove)
    private val videoMarkerView: View = root.findViewById(R.id.video_marker_area)
    private val progressView: View = root.findViewById(R.id.progress_bar_area)
    private val uploadDoneOverlay = root.findViewById<View>(R.id.upload_done_overlay)
    private val cropView: View = root.findViewById(R.id.crop)

    private var attachment: FeedAttachment? = null

    init {
        // The remove button is styled from the feed template once per holder, not on each bind,
        // because recycled holders keep that styling.
        menuController.feedTemplate.initRemoveAttachmentButton(removeBtn, removeIcon)
    }

    fun bind(attachment: FeedAttachment) {
        this.attachment = attachment

        // A local attachment wins when both are set. When neither is set, the image and overlays
        // keep whatever a previous bind left, and only the delete listener is refreshed.
        if (attachment.localAttachment != null) {
            bindLocalAttachment(attachment.localAttachment!!)
        } else if (attachment.serverAttachment != null) {
            bindServerAttachment(attachment.serverAttachment!!)
        }

        // The listener is replaced on every bind so that a recycled holder reports the attachment
        // it currently shows.
        removeBtn.setOnClickListener({ _ ->
            onAttachmentDeleteClickedListener.onAttachmentDeleteClicked(attachment)
        })
    }

    private fun bindLocalAttachment(localAttachment: AttachmentModel) {
        cropView.visibility = if (localAttachment.type == ServerAttachmentType.VIDEO) View.GONE else View.VISIBLE
        if (localAttachment.type == ServerAttachmentType.VIDEO) {
            val filePath = localAttachment.fileUri.path
            // Local videos have no image to load, so a frame taken from the file at this path
            // serves as the thumbnail.
            val thumbnail = getThumbnailFromVideo(filePath)
            imageView.setImageBitmap(thumbnail)
            videoMarkerView.visibility = View.VISIBLE
        } else {
            imageView.setImageURI(localAttachment.fileUri)
            videoMarkerView.visibility = View.GONE

            // Only non-video files get a crop listener. For videos the crop view is gone, so a
            // listener left from an earlier bind cannot be reached.
            cropView.setOnClickListener {
                onCropListener.onAttachmentCropClicked(localAttachment)
            }
        }

        // Progress shows only while the upload runs. The done overlay depends on whether the
        // uploaded file exists, so it does not depend on the uploading flag.
        progressView.visibility = if (localAttachment.isUploading) View.VISIBLE else View.GONE
        uploadDoneOverlay.visibility = if (localAttachment.isUploadedFileExists()) View.VISIBLE else View.GONE
    }

    private fun bindServerAttachment(serverAttachment: ServerAttachment) {
        // Server attachments are already uploaded, so cropping and progress are hidden and the
        // done overlay is always shown.
        cropView.visibility = View.GONE
        if (serverAttachment.type == ServerAttachmentType.VIDEO) {
            // Videos load their server thumbnail and images load the file itself, both with the
            // same placeholder until the download finishes.
            menuController.imageDownloader.downloadArtyGeekImage(imageView, serverAttachment.thumbnail, R.drawable.image_placeholder)
            videoMarkerView.visibility = View.VISIBLE
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, serverAttachment.fileName, R.drawable.image_placeholder)
            videoMarkerView.visibility = View.GONE
        }
        progressView.visibility = View.GONE
        uploadDoneOverlay.visibility = View.VISIBLE
    }
}
