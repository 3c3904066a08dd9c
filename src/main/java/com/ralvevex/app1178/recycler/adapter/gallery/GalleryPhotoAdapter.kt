/*
 * Shows album files using the gallery template's file layout, optionally with a precomputed layout
 * size for each item. setItems is the only way to fill it. It checks that the sizes match the
 * files one to one, swaps the list and reports the change as a full removal followed by an
 * insertion.
 */
package com.ralvevex.app1178.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.UiThread
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.recycler.holder.gallery.GalleryPhotoHolder

class GalleryPhotoAdapter(private val menuController: MenuController,
                          private val onItemClickListener: (Int) -> Unit): RecyclerView.Adapter<GalleryPhotoHolder>() {
    private val albumFiles: MutableList<AlbumFile> = mutableListOf()
    /**
     * When non-null, this matches albumFiles by index; when null, every holder is bound with a
     * null size.
     */
    private var itemSizes: List<ViewGroup.LayoutParams>? = null

    override fun getItemCount(): Int { return albumFiles.size }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPhotoHolder {
        val view = LayoutInflater.from(parent.context).inflate(menuController.galleryTemplate.fileLayoutId, parent, false)
        return GalleryPhotoHolder(view, menuController.imageDownloader, onItemClickListener)
    }

    override fun onBindViewHolder(holder: GalleryPhotoHolder, position: Int) {
        holder.bind(albumFiles[position], itemSizes?.get(position))
    }

    /**
     * RecyclerView consults this only when stable ids are enabled; the Int id is widened to Long.
     */
    override fun getItemId(position: Int): Long {
        return albumFiles[position].id.toLong()
    }

    @UiThread
    fun setItems(albumFiles: List<AlbumFile>, itemSizes: List<ViewGroup.LayoutParams>?) {
        // Validation runs before any state changes, so a mismatch throws and leaves the old files
        // and sizes in place.
        validateItemsSizes(albumFiles, itemSizes)
        this.itemSizes = itemSizes

        // The old size is taken before clearing, so replacing 5 files with 3 reports 5 removed and
        // then 3 inserted at position 0.
        val count = this.albumFiles.size
        this.albumFiles.clear()
        this.albumFiles.addAll(albumFiles)
        notifyItemRangeRemoved(0, count)
        notifyItemRangeInserted(0, albumFiles.size)
    }

    private fun validateItemsSizes(albumFiles: List<AlbumFile>, itemSizes: List<ViewGroup.LayoutParams>?) {
        if (itemSizes != null && albumFiles.size != itemSizes.size)
            throw IllegalArgumentException("itemSizes.size=${itemSizes.size} must be the same as albumFiles.size=${albumFiles.size}")
    }
}
