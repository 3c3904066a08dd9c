/*
 * Shows an album's files in a uniform three-column grid under the substance-style toolbar, using
 * the fragment_gallery_items_substance layout. Unlike BlueberryGalleryFilesFragment, it does not
 * override getItemSizes or generate random heights. Each cell takes its width from the grid
 * column.
 */
package com.ralvevex.app1178.fragment.gallery.items

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.gallery.Album
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

class SubstanceGalleryFilesFragment : BaseGalleryFilesFragment() {

    /**
     * Looked up by R.id.substance_toolbar through the view delegate. initToolbar passes it
     * together with the shared toolbar.
     */
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this.context, SPAN_COUNT)
    }

    override fun getLayoutIdRes(): Int = R.layout.fragment_gallery_items_substance

    companion object {

        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?): SubstanceGalleryFilesFragment {
            return SubstanceGalleryFilesFragment()
                    .apply {
                        arguments = getArgumentsBundle(album)
                    }
        }
    }
}
