/*
 * Loads pages of albums from the gallery repository for the view and supplies the gallery screen
 * title from the menu configuration. The lastId cursor holds the id of the last album received. A
 * paginated request continues after it, while a non-paginated request sends a null id and starts
 * from the beginning.
 */
package com.ralvevex.app1178.fragment.gallery.albums

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.MenuConfigStorage
import com.ralvevex.app1178.component.network.repository.GalleryRepository
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.gallery.Album
import com.ralvevex.app1178.model.settings.NavigationItem
import timber.log.Timber

class GalleryAlbumsPresenter(
    private val view: GalleryAlbumsContract.View,
    menuController: MenuController
) : GalleryAlbumsContract.Presenter() {
    /**
     * Changes only when a success returns a non-empty page. After an empty page the next paginated
     * request asks for the same position again.
     */
    private var lastId: Int? = null
    private val menuConfigStorage = menuController.menuConfigStorage
    private val galleryRepository = menuController.galleryRepository

    override fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean) {
        Timber.d("requestAlbumPaginationInfo")
        galleryRepository.getGalleryAlbums(
            id = if (isPagination) lastId else null,
            count = count,
            onSuccess = Success@{
                // Remember the last loaded album so the next page starts after it
                it.data.takeIf(Collection<Album>::isNotEmpty)?.run {
                    lastId = last().id
                }

                // Runs after lastId is updated, so a pagination request that the view triggers
                // from here already uses the new cursor.
                view.onAlbumsPaginationInfoRequestSuccess(response = it, isPagination = isPagination)
            },
            onFailed = Failure@{ code, error ->
                view.onAlbumsPaginationInfoRequestError(
                    errorId = code,
                    errorMsg = error
                )
            },
            coroutineContext = coroutineContext
        )
    }

    override fun serverTitle(): String? {
        return menuConfigStorage
                .findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)

    }
}
