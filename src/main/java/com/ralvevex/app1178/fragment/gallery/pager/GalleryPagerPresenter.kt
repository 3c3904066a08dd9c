/*
 * Presenter for the gallery pager. It sends like toggles and share increments to the gallery
 * repository from the menuController, running them with the presenter's coroutineContext. Like
 * results are passed back to the view, and the local item's like state is flipped separately by
 * updateLikesInModel. Page positions are saved, read and cleared in the repository under a
 * caller-chosen key.
 */
package com.ralvevex.app1178.fragment.gallery.pager

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.network.repository.GalleryRepository
import com.ralvevex.app1178.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import timber.log.Timber

class GalleryPagerPresenter(
    private val view: GalleryPagerContract.View,
    menuController: MenuController
) : GalleryPagerContract.Presenter() {

    private val galleryRepository: GalleryRepository = menuController.galleryRepository

    override fun requestToggleLike(itemId: Int) {
        Timber.d("requestToggleLike")
        // The server only learns the item id. The view's success or error callback then decides
        // whether to update the local model.
        galleryRepository.toggleAlbumItemLike(ToggleAlbumItemLikeModel(itemId),
            coroutineContext, { view.onToggleLikeSuccess() }) { serverErrorId, errorMsg ->
            view.onToggleLikeError(serverErrorId, errorMsg)
        }
    }

    override fun requestIncrementAmountOfShares(itemId: Int) {
        Timber.d("requestIncrementAmountOfShares")
        // The outcome is ignored, so a failed share increment stays silent.
        galleryRepository.incrementAmountOfShares(itemId, coroutineContext, { /* do nothing */ },
            { _, _ -> /* do nothing */ })
    }

    /**
     * Flips isLiked and moves the count by one in the same direction. For example, unliked with 5
     * likes becomes liked with 6 likes and starts the animation. Liked with 6 likes becomes
     * unliked with 5 likes and shows no animation.
     */
    override fun updateLikesInModel(item: AlbumFile) {
        with(item) {
            val isLiked = !item.isLiked
            item.isLiked = isLiked
            item.amountOfLikes =
                if (isLiked) item.amountOfLikes + 1
                else item.amountOfLikes - 1
            item.amountOfLikes = item.amountOfLikes
            if (isLiked) {
                view.startLikeAnimation()
            }
        }
    }

    override fun saveCurrentPage(page: Int, key: String) {
        galleryRepository.saveCurrentPage(page, key)
    }

    override fun getCurrentPage(key: String) = galleryRepository.getCurrentPage(key)

    override fun clearCurrentPage(key: String) {
        galleryRepository.clearCurrentPage(key)
    }
}
