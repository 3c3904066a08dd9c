/*
 * Binds one album to a gallery list row: it shows the album name, an optional pluralized photo
 * count and a downloaded preview, and makes the whole row open that album through the menu
 * controller's navigation.
 */
package com.ralvevex.app1178.recycler.holder.gallery

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.gallery.Album
import com.ralvevex.app1178.util.extension.android.optionalView
import com.ralvevex.app1178.util.extension.android.view

class GalleryAlbumViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {
    val title: TextView by view(R.id.album_title)
    val photosCount: TextView? by optionalView(R.id.photos_count)
    val albumImage: ImageView by view(R.id.album_preview)
    val root: View by view(2131362726)

    fun bind(album: Album) {
        title.text = album.name
        // itemsCount both picks the plural form and fills in the number. Rows whose layout lacks
        // the count view skip this step.
        photosCount?.text = root.resources.getQuantityString(R.plurals.PHOTO, album.itemsCount, album.itemsCount)
        menuController.imageDownloader.downloadArtyGeekImage(albumImage, album.imageName, R.drawable.image_placeholder)
        root.setOnClickListener {
            menuController.navigationController.goGalleryAlbum(album)
        }
    }
}
