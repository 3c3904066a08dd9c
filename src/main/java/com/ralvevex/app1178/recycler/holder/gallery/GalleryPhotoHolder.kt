/*
 * Binds one album file to a thumbnail cell, loading its preview at a given size or at the
 * downloader's default. It shows a play marker for video and URL items and reports clicks by
 * adapter position.
 */
package com.ralvevex.app1178.recycler.holder.gallery

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.component.network.ImageDownloader
import com.ralvevex.app1178.model.gallery.AlbumFileType
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.model.gallery.albumfile.previewImage
import com.ralvevex.app1178.util.extension.android.setVisible

class GalleryPhotoHolder(val root: View, private val imageDownloader: ImageDownloader,
                         private val onItemClickListener: (Int) -> Unit) : RecyclerView.ViewHolder(root) {
    private val imageView = root.findViewById<ImageView>(R.id.imageView)
    private val play: ImageView = root.findViewById(R.id.play)

    fun bind(album: AlbumFile, itemSize: ViewGroup.LayoutParams? = null) {
        // With a size given, the cell height is forced to that height and the preview is fetched
        // resized to that width by height.
        if (itemSize != null) {
            root.layoutParams.height = itemSize.height
            imageDownloader.downloadResizedArtyGeekImage(album.previewImage(), R.drawable.image_placeholder,
                    itemSize.width, itemSize.height, imageView)
        } else {
            imageDownloader.downloadArtyGeekImage(imageView, album.previewImage(), R.drawable.image_placeholder)
        }

        play.setVisible(album.type === AlbumFileType.VIDEO || album.type === AlbumFileType.URL)
        // The position is read at click time, not at bind time, so it stays correct after items
        // move.
        imageView.setOnClickListener { onItemClickListener.invoke(adapterPosition) }
        imageView.transitionName = album.previewImage()
    }
}
