/*
 * Shows a horizontal strip of media thumbnails and highlights the selected one, which starts at
 * index zero. Each holder receives the whole attachment list, the menu controller and the media
 * size, so setMenuController must run before the first bind. A tap path calls
 * updateItemByPosition, which redraws every row once the selection really changes.
 */
package com.ralvevex.app1178.recycler.adapter.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import com.ralvevex.app1178.model.serverattachment.isVideo
import com.ralvevex.app1178.recycler.holder.shop.GalleryScrollViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class GalleryScrollAdapter(private val mediaFileDimension: Int) : RecyclerView.Adapter<GalleryScrollViewHolder>() {

    private var lastSelectedPosition = 0
    private val attachments = ArrayList<ServerAttachment>()
    /**
     * lateinit, so binding before setMenuController throws UninitializedPropertyAccessException.
     */
    private lateinit var menuController: MenuController

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryScrollViewHolder =
            GalleryScrollViewHolder(parent.inflate(R.layout.item_gallery_scroll))

    override fun onBindViewHolder(holder: GalleryScrollViewHolder, position: Int) {
        val attachment = attachments[position]
        // Videos show their thumbnail image; every other attachment uses its file name as the
        // image source.
        val url = when (isVideo(attachment)) {
            true -> attachment.thumbnail
            else -> attachment.fileName
        }
        holder.bind(position, url, menuController, mediaFileDimension, attachments, lastSelectedPosition == position)
    }

    override fun getItemCount(): Int = attachments.size

    fun setAttachments(attachments: List<ServerAttachment>?) {
        // A null list or one with fewer than two attachments throws, so the strip always holds at
        // least two entries.
        if (attachments == null || attachments.size <= 1) {
            throw IllegalArgumentException("images must be not null and more than 1")
        }
        this.attachments.clear()
        this.attachments.addAll(attachments)
        notifyDataSetChanged()
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    /**
     * Only resets the index and does not redraw, so visible rows keep their old highlight until
     * the next rebind.
     */
    fun resetState() {
        lastSelectedPosition = 0
    }

    internal fun updateItemByPosition(position: Int) {
        // при повторном клике по миниатюра нет необходимости пересоздавать вью
        if (lastSelectedPosition != position) {
            // Rebinding happens on a later layout pass, so rows see the updated index even though
            // it is assigned after this call.
            notifyDataSetChanged()
            lastSelectedPosition = position
        }
    }
}
