/*
 * Implements the gallery files presenter using the repository and the menu configuration taken
 * from the menu controller. Each request runs in the presenter's coroutine context and delivers
 * its page or its error straight to the view. The presenter also reads the gallery title from the
 * menu config and builds cell sizes with random heights.
 */
package com.ralvevex.app1178.fragment.gallery.items

import android.content.res.Resources
import android.view.ViewGroup
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.util.randomPxSize

class GalleryFilesPresenter(
        private val view: GalleryFilesContract.View,
        menuController: MenuController
) : GalleryFilesContract.Presenter() {

    private val menuConfigStorage = menuController.menuConfigStorage
    private val galleryRepository = menuController.galleryRepository

    override fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean) {
        // The success lambda attaches the caller's isPagination flag to the response. Errors go to
        // the view unchanged.
        galleryRepository.getGalleryAlbumItems(albumId, id, count, coroutineContext, {
            view.onAlbumFilesPaginationInfoRequestSuccess(it, isPagination)
        }, view::onRequestError)
    }

    override fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean) {
        // Same flow as requestAlbumItems, but with no album id.
        galleryRepository.getGalleryAlbumAllItems(id, count, coroutineContext, {
            view.onAlbumFilesPaginationInfoRequestSuccess(it, isPagination)
        }, view::onRequestError)
    }

    override fun serverTitle(): String =
            menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)

    override fun generateStaggeredItemSizes(resources: Resources, count: Int, itemWidth: Int): List<ViewGroup.LayoutParams> {
        val generatedItemSizes: MutableList<ViewGroup.LayoutParams> = mutableListOf()
        // A zero or negative count runs no iterations and returns an empty list. The width stays
        // the same for every item. Each item draws its own height from randomPxSize with bounds 85
        // and 180, so the heights differ from cell to cell.
        repeat(count) {
            val fileSizeRandom = randomPxSize(resources, 85, 180)
            generatedItemSizes.add(ViewGroup.LayoutParams(itemWidth, fileSizeRandom))
        }
        return generatedItemSizes
    }
}
