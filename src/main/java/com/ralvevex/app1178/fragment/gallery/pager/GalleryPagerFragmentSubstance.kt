/*
 * Gallery pager fragment that uses the standard item pager layout and is created only through
 * newInstance.
 */
package com.ralvevex.app1178.fragment.gallery.pager

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile

class GalleryPagerFragmentSubstance : BaseGalleryPagerFragment() {

    override fun getLayoutId() = R.layout.fragment_gallery_item_pager

    companion object {

        @JvmStatic
        fun newInstance(items: List<AlbumFile?>, pos: Int): GalleryPagerFragmentSubstance {
            val fragment = GalleryPagerFragmentSubstance()
            // The arguments carry the item list, which may hold null entries, and the start
            // position pos.
            val args = createArguments(items, pos)
            fragment.arguments = args
            return fragment
        }
    }
}
