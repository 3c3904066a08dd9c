/*
 * Supplies one page per album file from the fixed item_gallery_pager layout, not a template
 * layout. The zoom and image-loaded callbacks go unchanged to each page holder, so events from any
 * page reach the same two lambdas.
 */
package com.ralvevex.app1178.recycler.adapter.gallery

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.recycler.holder.gallery.GalleryPagerViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class GalleryPagerAdapter(private val menuController: MenuController,
                          private val onImageZoomListener: (Boolean) -> Unit,
                          private val onImageLoadedListener: (Boolean) -> Unit) : RecyclerView.Adapter<GalleryPagerViewHolder>() {

    private val items: MutableList<AlbumFile> = mutableListOf ()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPagerViewHolder
            = GalleryPagerViewHolder(parent.inflate(R.layout.item_gallery_pager), menuController, onImageZoomListener, onImageLoadedListener)

    override fun onBindViewHolder(holder: GalleryPagerViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Replaces rather than appends: the old files are cleared first, so passing an empty list
     * leaves no pages.
     */
    fun addAll(newItems: List<AlbumFile>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
