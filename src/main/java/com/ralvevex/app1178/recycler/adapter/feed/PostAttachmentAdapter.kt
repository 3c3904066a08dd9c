/*
 * Shows a list of feed attachments, one row per entry, using the row layout named by the shared
 * MenuController's feed template. Every view holder gets the same MenuController and both click
 * listeners, so crop and delete taps on any row reach whoever built the adapter. The list is read
 * on each bind and never changed here, so edits to it appear only after the caller notifies the
 * adapter.
 */
package com.ralvevex.app1178.recycler.adapter.feed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.file.FeedAttachment
import com.ralvevex.app1178.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app1178.recycler.holder.feed.PostAttachmentViewHolder

class PostAttachmentAdapter(private val attachments: List<FeedAttachment>,
                                 private val menuController: MenuController,
                                 private val onAttachmentCropClickedListener: OnAttachmentCropClickedListener,
                                 private val onAttachmentDeleteClickedListener: OnAttachmentDeleteClickedListener) :
    RecyclerView.Adapter<PostAttachmentViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostAttachmentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(menuController.feedTemplate.newPostAttachmentLayoutRes, parent, false)
        return PostAttachmentViewHolder(view, menuController, onAttachmentCropClickedListener, onAttachmentDeleteClickedListener)
    }

    override fun onBindViewHolder(holder: PostAttachmentViewHolder, position: Int) {
        holder.bind(attachments[position])
    }

    override fun getItemCount(): Int { return attachments.size }

    /**
     * Crop callbacks carry an AttachmentModel, unlike the delete callback, which carries the whole
     * FeedAttachment; the holder decides which value to pass.
     */
    interface OnAttachmentCropClickedListener { fun onAttachmentCropClicked(attachment: AttachmentModel) }

    interface OnAttachmentDeleteClickedListener { fun onAttachmentDeleteClicked(attachment: FeedAttachment) }
}
