/*
 * Supplies Substance-styled gallery screens and resources. It has factories for the albums list,
 * the files of one album, a pager over a list of files that starts at a given position, and
 * comments on a single file, plus layout and drawable ids for rows. It has no state: each property
 * getter returns a constant and each factory returns a new fragment.
 */
package com.ralvevex.app1178.model.template.substance

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app1178.fragment.gallery.albums.SubstanceGalleryAlbumsFragment
import com.ralvevex.app1178.fragment.gallery.items.SubstanceGalleryFilesFragment
import com.ralvevex.app1178.fragment.gallery.pager.GalleryPagerFragmentSubstance
import com.ralvevex.app1178.model.gallery.Album
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app1178.view.videoplayer.PlayerViewStyle

class SubstanceGalleryTemplate : AbstractGalleryTemplate() {

    override fun createGalleryAlbumsFragment(): SubstanceGalleryAlbumsFragment {
        return SubstanceGalleryAlbumsFragment.newInstance()
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(galleryItem)
    }

    /**
     * Like commentsString and shareString below, this gives no string resource, while comments
     * still get an icon through commentDrawable.
     */
    override val likeString : Int? get() = null

    override val commentsString : Int? get() = null

    override val commentDrawable : Int get() = R.drawable.ic_gallery_substance_comments

    override val shareString : Int? get() = null

    override val galleryItemRes : Int get() = R.layout.item_gallery_album_substance

    override val fileLayoutId : Int get() = R.layout.item_gallery_photo_substance

    /**
     * album is nullable and is forwarded unchanged.
     */
    override fun createGalleryFilesFragment(album: Album?): SubstanceGalleryFilesFragment {
        return SubstanceGalleryFilesFragment.newInstance(album)
    }

    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentSubstance {
        return GalleryPagerFragmentSubstance.newInstance(items, position)
    }

    /**
     * Builds the same style as the feed template's video style from the brand colour, a fixed grey
     * and the scrubber drawable; the !! throws if that drawable cannot be loaded.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        return PlayerViewStyle(
                baseContract.brandColor,
                ContextCompat.getColor(context, R.color.text_grey_500),
                ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!)
    }
}
