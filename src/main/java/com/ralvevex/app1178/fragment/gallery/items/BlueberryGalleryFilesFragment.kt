/*
 * Shows an album's files in a three-column vertical staggered grid, under the essential-style
 * toolbar and status bar. Every cell is one third of the screen wide and gets a random height from
 * the presenter. The heights are cached in itemSizes and only extended as more files arrive, so
 * cells already shown keep their size.
 */
package com.ralvevex.app1178.fragment.gallery.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.gallery.Album
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.extension.android.getScreenWidth
import com.ralvevex.app1178.view.RecyclerViewWithEmptyPlaceholder

class BlueberryGalleryFilesFragment : BaseGalleryFilesFragment() {

    /**
     * Lazy, so the screen is measured on first read, and activity must be attached by then. For
     * example, a 1080 px wide screen gives 360 px cells.
     */
    private val itemWidth: Int by lazy { activity!!.getScreenWidth() / SPAN_COUNT }
    private val itemSizes: MutableList<ViewGroup.LayoutParams> = ArrayList()

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(SPAN_COUNT, RecyclerView.VERTICAL)
    }

    override fun getItemSizes(): List<ViewGroup.LayoutParams> {
        // A file list shorter than the cache means the cache starts over. With 4 files against 10
        // cached sizes, the cache is cleared and all 4 files get new sizes. With 15 files against
        // 10 cached sizes, only 5 sizes are generated and appended. With equal counts nothing is
        // added.
        if (getAlbumFiles().size - itemSizes.size < 0)
            itemSizes.clear()
        itemSizes.addAll(presenter.generateStaggeredItemSizes(resources, getAlbumFiles().size - itemSizes.size, itemWidth))
        return itemSizes
    }

    override fun getLayoutIdRes(): Int = R.layout.fragment_gallery_items_blueberry

    companion object {

        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?): BlueberryGalleryFilesFragment {
            return BlueberryGalleryFilesFragment()
                .apply {
                    arguments = getArgumentsBundle(album)
                }
        }
    }
}
