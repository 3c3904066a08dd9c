/*
 * Gallery albums screen variant with its own layout and a toolbar setup that also styles a
 * separate status bar view. It adds spacing before list items once the base view setup is done.
 */
package com.ralvevex.app1178.fragment.gallery.albums

import android.os.Bundle
import android.view.View
import com.ralvevex.app1178.R
import com.ralvevex.app1178.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import kotlin.jvm.JvmStatic

class VioletGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {
    private val statusBar by view<View>(R.id.status_bar)

    override fun getLayoutId(): Int = R.layout.fragment_gallery_albums_violet

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Added after super.onViewCreated has done the base setup. getDimension returns a float,
        // and toInt truncates it (12.75 becomes 12) before it reaches SpaceBeforeItemsDecoration.
        resources.getDimension(R.dimen.item_album_violet_card_margin).toInt()
            .let(::SpaceBeforeItemsDecoration)
            .run(recycler::addItemDecoration)
    }

    companion object {

        @JvmStatic
        fun newInstance() = VioletGalleryAlbumsFragment()
    }
}
