/*
 * Defines the two sides of the comments screen: a view that receives success and error callbacks,
 * and an abstract presenter that the view calls to post, edit, delete and like comments, page
 * through them, and store comment counts or likes.
 */
package com.ralvevex.app1178.fragment.comments

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.comment.EditCommentModel
import com.ralvevex.app1178.model.comment.commentmodel.CommentModel
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile

interface CommentsContract {

    /**
     * Besides the comment callbacks, the view must handle drawer options and swipe-to-refresh,
     * because it extends both listener interfaces.
     */
    interface View: OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onCommentPostSuccess(newComment: CommentModel)
        fun onCommentEditSuccess(editComment: EditCommentModel)
        fun onCommentDeleteSuccess(comment: CommentModel)
        /**
         * Errors arrive as a nullable string resource id and a nullable raw message, so an
         * implementation has to cope with either one being missing.
         */
        fun onCommentRequestError(@StringRes errorId: Int?, errorMsg: String?)
        fun onCommentsPaginationInfoRequestSuccess(galleryComment: PaginationResponse<CommentModel>, isPagination: Boolean)
        fun onCommentsPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String?)
        fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter() : BasePresenter() {
        abstract fun postComment(commentsObjectId: Int, comment: String)
        abstract fun editComment(id: Int, comment: String)
        abstract fun deleteComment(comment: CommentModel)
        abstract fun requestToggleLike(itemId: Int)
        abstract fun requestCommentsPaginationInfo(commentsObjectId: Int, id: Int?, count: Int?, isPagination: Boolean)
        abstract fun saveCommentCount(commentsObjectId: Int, count: Int)
        /**
         * Both share methods have empty default bodies, so a subclass overrides only the kind of
         * item it can share, and the other call does nothing.
         */
        open fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {}
        open fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {}
        abstract fun saveFeedLikes(feedModel: FeedModel?)
    }
}
