/*
 * Wraps either a feed item or an album file, so the comments screen can read the like state,
 * toggle it and share without knowing which kind it holds. The feed model is checked first
 * everywhere, and the album file is used only when there is no feed model.
 */
package com.ralvevex.app1178.fragment.comments

import androidx.fragment.app.Fragment

import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile

class LikableAndSharableViewModel(private val feedModel: FeedModel? = null,
                                  private val albumFile: AlbumFile? = null,
                                  private val presenter: CommentsContract.Presenter,
                                  private val fragment: Fragment) {
    /**
     * If both models are null, albumFile!! throws during construction.
     */
    private val id: Int = feedModel?.id ?: albumFile!!.id
    private var likesOffset = 0

    var liked: Boolean
        get() = feedModel?.isLiked ?: albumFile!!.isLiked
        set(liked) {
            feedModel?.isLiked = liked
            albumFile?.isLiked = liked
            presenter.requestToggleLike(id)
            if (liked) {
                likesOffset++
            } else {
                likesOffset--
            }
            feedModel?.let { it.likesCount += likesOffset }
            albumFile?.let { it.amountOfLikes += likesOffset }
            likesOffset = 0
        }

    fun getId() = id

    fun getLikesCount() = feedModel?.likesCount ?: albumFile!!.amountOfLikes

    fun share() {
        // Each return stops after the first match, so a feed item wins when both are set.
        feedModel?.let { presenter.shareFeedItem(fragment, it); return }
        albumFile?.let {  presenter.shareGalleryItem(fragment, it); return }

        throw IllegalStateException("One of those options should be non null")
    }
}
