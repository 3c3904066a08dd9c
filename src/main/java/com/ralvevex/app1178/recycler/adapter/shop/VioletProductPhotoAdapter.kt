/*
 * Supplies photo views for an ArrayAdapter of GeekFile items, each showing the file's image plus a
 * play overlay when the file is a video. getView reuses a passed-in view through the ViewHolder
 * stored in its tag, or else inflates a new one. In both cases it records in viewHolders which
 * position the holder now serves. That map lets callers fetch the live view for a position through
 * the one-argument getView.
 */
package com.ralvevex.app1178.recycler.adapter.shop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.file.geekFile.GeekFile
import com.ralvevex.app1178.model.file.geekFile.isVideoFile
import com.ralvevex.app1178.util.extension.android.inflate
import com.ralvevex.app1178.util.extension.android.setVisible

class VioletProductPhotoAdapter(context: Context, val menuController: MenuController) : ArrayAdapter<GeekFile>(context, 0) {

    /**
     * Keyed by the position a view is currently bound to. When a recycled view is rebound, its
     * entry moves to the new position.
     */
    private val viewHolders = mutableMapOf<Int, ViewHolder>()

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        // A recycled view from this adapter carries the ViewHolder set as its tag at creation; the
        // holder's old position entry is dropped first, so it is listed under one position only.
        if (convertView != null) {
            val viewHolder = convertView.tag as ViewHolder
            viewHolders.values.remove(viewHolder)
            viewHolders[position] = viewHolder
            viewHolder.bind(item)
            return viewHolder.itemView
        }

        val view = parent.inflate(R.layout.item_violet_product_photo)
        val viewHolder = ViewHolder(view, menuController)
        view.tag = viewHolder
        viewHolders[position] = viewHolder
        viewHolder.bind(item)
        return viewHolder.itemView
    }

    /**
     * Null for any position that no view of this adapter is currently bound to.
     */
    fun getView(position: Int) = viewHolders[position]?.itemView

    private class ViewHolder(val itemView: View, val menuController: MenuController) {

        fun bind(item: GeekFile) {
            val overlayView = itemView.findViewById<ImageView>(R.id.playOverlayView)
            overlayView.setVisible(item.isVideoFile)
            // The image is loaded by name into violetProductPhotoIv, with
            // ic_violet_big_placeholder as its placeholder.
            menuController.imageDownloader
                    .downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                            item.imageName, R.drawable.ic_violet_big_placeholder,
                            itemView.findViewById(R.id.violetProductPhotoIv))
        }
    }
}
