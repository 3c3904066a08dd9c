/*
 * Provides the violet look of the gallery: the fragments for albums, an album's files, the
 * swipeable pager and comments, plus the resource ids and video style that the shared gallery code
 * reads. Every member either forwards its arguments to a newInstance call or returns a fixed
 * resource id, and none keeps state.
 */
package com.ralvevex.app1178.model.template.violet

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.fragment.comments.VioletCommentsFragment
import com.ralvevex.app1178.fragment.gallery.albums.VioletGalleryAlbumsFragment
import com.ralvevex.app1178.fragment.gallery.items.VioletGalleryFilesFragment
import com.ralvevex.app1178.fragment.gallery.pager.GalleryPagerFragmentViolet
import com.ralvevex.app1178.model.gallery.Album
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app1178.view.videoplayer.PlayerViewStyle

class VioletGalleryTemplate : AbstractGalleryTemplate() {

    /**
     * commentsString and likeString point to plural resources, so they must be resolved with a
     * quantity, for example through getQuantityString, while shareString is a plain string.
     */
    override val commentsString : Int get() = R.plurals.COMMENT

    override val likeString : Int get() = R.plurals.LIKE

    override val shareString : Int get() = R.string.SHARE

    /**
     * Same style as the feed template: the brand color in both color slots, and a
     * NullPointerException if the scrubber drawable cannot be loaded.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        return PlayerViewStyle(
            baseContract.brandColor,
            baseContract.brandColor,
            ContextCompat.getDrawable(context, R.drawable.outline_time_bar_scrubber)!!
        )
    }

    override fun createGalleryAlbumsFragment(): VioletGalleryAlbumsFragment {
        return VioletGalleryAlbumsFragment.newInstance()
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): VioletCommentsFragment {
        return VioletCommentsFragment.newInstance(galleryItem)
    }

    /**
     * A null album is passed through to newInstance unchanged.
     */
    override fun createGalleryFilesFragment(album: Album?): VioletGalleryFilesFragment {
        return VioletGalleryFilesFragment.newInstance(album)
    }

    /**
     * The pager receives the whole list and the starting position together. Nothing here checks
     * that position is a valid index into items.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentViolet {
        return GalleryPagerFragmentViolet.newInstance(items, position)
    }

    override val commentDrawable : Int get() = R.drawable.ic_gallery_blueberry_comments

    override val fileLayoutId : Int get() = R.layout.item_gallery_photo_violet

    override val galleryItemRes : Int get() = R.layout.item_gallery_album_violet
}
