/*
 * Gallery albums screen variant with its own layout. During toolbar setup it passes both its
 * SubstanceToolbarLayout and the inherited toolbar to initSubstanceToolbar, and newInstance
 * creates it without arguments.
 */
package com.ralvevex.app1178.fragment.gallery.albums

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout
import kotlin.jvm.JvmStatic

class SubstanceGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun getLayoutId(): Int = R.layout.fragment_gallery_albums_substance

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    companion object {

        @JvmStatic
        fun newInstance() = SubstanceGalleryAlbumsFragment()
    }
}
