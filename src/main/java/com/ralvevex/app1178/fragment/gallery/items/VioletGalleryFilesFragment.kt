/*
 * Shows an album's files as a two-column grid under the essential-style toolbar and status bar,
 * using the fragment_gallery_items_violet layout. Its styleRecyclerView override makes the list
 * background transparent and spaces items with the violet card margin. It also hides the vertical
 * scrollbar.
 */
package com.ralvevex.app1178.fragment.gallery.items

import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.gallery.Album
import com.ralvevex.app1178.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app1178.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.view.RecyclerViewWithEmptyPlaceholder

class VioletGalleryFilesFragment : BaseGalleryFilesFragment() {

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) {
        recycler.setBackgroundColor(Color.TRANSPARENT)
        // getDimension returns pixels as a float and toInt truncates, so a 12.75 px margin becomes
        // 12. The same margin feeds both the before and the after decorations.
        recycler.addItemDecoration(SpaceBeforeItemsDecoration(recycler.resources.getDimension(R.dimen.item_file_violet_card_margin).toInt()))
        recycler.addItemDecoration(SpaceAfterItemsDecoration(recycler.resources.getDimension(R.dimen.item_file_violet_card_margin).toInt()))
        recycler.isVerticalScrollBarEnabled = false
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        // Two columns, so each cell gets half the list width, unlike the three columns used by the
        // other two variants.
        return GridLayoutManager(this.context, SPAN_COUNT)
    }

    override fun getLayoutIdRes(): Int = R.layout.fragment_gallery_items_violet

    companion object {

        private const val SPAN_COUNT = 2

        @JvmStatic
        fun newInstance(album: Album?): VioletGalleryFilesFragment {
            // The album may be null. It is stored as is in the arguments bundle.
            return VioletGalleryFilesFragment()
                    .apply {
                        arguments = getArgumentsBundle(album)
                    }
        }
    }
}
