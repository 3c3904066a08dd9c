/*
 * Blueberry variant of the album list, which supplies its own layout and styles the toolbar and
 * status bar.
 */
package com.ralvevex.app1178.fragment.gallery.albums

import android.view.View

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.extension.android.view

class BlueberryGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    val statusBar: View by view(R.id.statusBar)

    /**
     * Called from the base onViewCreated, after onAttach has set menuController.
     */
    override fun initToolbar() = initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

    override fun getLayoutId() = R.layout.fragment_gallery_albums_blueberry

    companion object {
        @JvmStatic fun newInstance() = BlueberryGalleryAlbumsFragment()
    }
}
