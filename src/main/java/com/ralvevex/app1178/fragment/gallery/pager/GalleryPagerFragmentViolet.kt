/*
 * Gallery pager fragment with its own violet layout. In place of the base action bar setup, it
 * shows a close button that navigates back.
 */
package com.ralvevex.app1178.fragment.gallery.pager

import android.view.View
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.util.extension.android.view

class GalleryPagerFragmentViolet : BaseGalleryPagerFragment() {

    companion object {

        @JvmStatic
        fun newInstance(items: List<AlbumFile?>, pos: Int): GalleryPagerFragmentViolet {
            val fragment = GalleryPagerFragmentViolet()
            val args = createArguments(items, pos)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Resolved lazily through the view delegate, so it is only read once the layout with
     * closeButton exists.
     */
    private val closeBtn by view<View>(R.id.closeButton)

    override fun initActionBar() {
        // Back navigation goes through the menu controller's navigation controller.
        closeBtn.setOnClickListener { menuController.navigationController.goBack() }
    }

    override fun getLayoutId() = R.layout.fragment_gallery_item_pager_violet
}
