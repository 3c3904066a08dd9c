/*
 * Supplies the blueberry look for the gallery screens by overriding AbstractGalleryTemplate.
 * Layout, plural, string and drawable ids come back as fixed getters. Factory methods build the
 * blueberry files, albums, comments and pager fragments from the album, file or list and position
 * passed in. No state is kept, so each factory call constructs a new object from its arguments.
 */
package com.ralvevex.app1178.model.template.blueberry

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app1178.fragment.gallery.albums.BlueberryGalleryAlbumsFragment
import com.ralvevex.app1178.fragment.gallery.items.BlueberryGalleryFilesFragment
import com.ralvevex.app1178.fragment.gallery.pager.GalleryPagerFragmentEssential
import com.ralvevex.app1178.model.gallery.Album
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app1178.view.videoplayer.PlayerViewStyle

class BlueberryGalleryTemplate : AbstractGalleryTemplate() {

    override val fileLayoutId : Int get() = R.layout.item_gallery_photo_blueberry

    override val galleryItemRes : Int get() = R.layout.item_gallery_album_blueberry

    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentEssential =
        GalleryPagerFragmentEssential.newInstance(items, position)

    override val commentsString : Int get() = R.plurals.COMMENT

    override val likeString : Int get() = R.plurals.LIKE

    override val shareString : Int get() = R.string.SHARE

    override val commentDrawable : Int get() = R.drawable.ic_gallery_blueberry_comments

    override fun createGalleryFilesFragment(album: Album?): BlueberryGalleryFilesFragment =
        BlueberryGalleryFilesFragment.newInstance(album)

    override fun createGalleryAlbumsFragment(): BlueberryGalleryAlbumsFragment = BlueberryGalleryAlbumsFragment.newInstance()

    override fun createCommentsFragment(galleryItem: AlbumFile): BlueberryCommentsFragment =
        BlueberryCommentsFragment.newInstance(galleryItem)

    /**
     * Builds the player style from the contract's brand color, the text_grey_500 color and the
     * scrubber drawable. The !! makes a missing drawable throw here instead of passing null into
     * PlayerViewStyle.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle =
        PlayerViewStyle(baseContract.brandColor, ContextCompat.getColor(context, R.color.text_grey_500), ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!)
}
