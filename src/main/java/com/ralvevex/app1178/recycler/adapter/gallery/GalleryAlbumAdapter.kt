/*
 * Holds a list of gallery albums and renders each with the gallery template's item layout, with
 * the template read once when the adapter is built. Callers pass in pages through updateList,
 * which either replaces or extends the list and redraws every row.
 */
package com.ralvevex.app1178.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.gallery.Album
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app1178.recycler.holder.gallery.GalleryAlbumViewHolder
import com.ralvevex.app1178.util.extension.isEmptyOrNullCollection

class GalleryAlbumAdapter(private val menuController: MenuController) : RecyclerView.Adapter<GalleryAlbumViewHolder>() {
    private val galleryTemplate: AbstractGalleryTemplate = menuController.galleryTemplate
    private val items: MutableList<Album> = ArrayList()

    override fun getItemCount(): Int { return items.size }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryAlbumViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(galleryTemplate.galleryItemRes, parent, false)
        return GalleryAlbumViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: GalleryAlbumViewHolder, position: Int) {
        holder.bind(items[position])
    }

    fun isEmpty(): Boolean = items.isEmptyOrNullCollection()

    /**
     * With pagination false, the current albums are dropped first: with 20 shown and 10 new, the
     * list holds 30 when paginating and 10 otherwise. The returned list is the adapter's own
     * mutable list, not a copy, so it reflects later updates.
     */
    fun updateList(albums: List<Album>, pagination: Boolean): List<Album> {
        val items = this.items
        if (!pagination)
            items.clear()

        items.addAll(albums)
        notifyDataSetChanged()
        return items
    }
}
