/*
 * Declares a gallery template's resource ids and screen factories: an albums fragment, a files
 * fragment for one album, a pager fragment over a list of files starting at a position, a comments
 * fragment for one file, and a video player style. The @get annotations put each resource-type
 * check on the property's getter.
 */
package com.ralvevex.app1178.model.template.abstracttemplate

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.fragment.comments.BaseCommentsFragment
import com.ralvevex.app1178.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app1178.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app1178.model.gallery.Album
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.view.videoplayer.PlayerViewStyle

abstract class AbstractGalleryTemplate {

    @get:LayoutRes
    abstract val fileLayoutId: Int

    @get:DrawableRes
    abstract val commentDrawable: Int

    /**
     * Nullable, unlike the layout and drawable ids, so callers must cope with a template that
     * supplies no comments, like or share text.
     */
    @get:PluralsRes
    abstract val commentsString: Int?

    @get:PluralsRes
    abstract val likeString: Int?

    @get:StringRes
    abstract val shareString: Int?

    @get:LayoutRes
    abstract val galleryItemRes: Int

    abstract fun createGalleryAlbumsFragment(): Fragment

    abstract fun createGalleryFilesFragment(album: Album?): BaseGalleryFilesFragment

    abstract fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): BaseGalleryPagerFragment

    abstract fun createCommentsFragment(galleryItem: AlbumFile): BaseCommentsFragment

    abstract fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle
}
