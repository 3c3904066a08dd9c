/*
 * Implements the comments contract for feed items. Each user action is forwarded to the feed
 * repository taken from the base contract and run in the presenter's coroutine context, and
 * results come back to the view through callbacks. Comment counts go to a counter repository that
 * is created on first use, and like counts go to the like storage. Sharing builds its text from
 * the item's description plus a share link, and gallery sharing keeps the inherited empty body.
 */
package com.ralvevex.app1178.fragment.comments

import androidx.fragment.app.Fragment

import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.db.model.feed.RCommentCounterModel
import com.ralvevex.app1178.db.repository.feed.CommentCounterRepository
import com.ralvevex.app1178.model.comment.EditCommentModel
import com.ralvevex.app1178.model.comment.commentmodel.CommentModel
import com.ralvevex.app1178.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.feed.FeedModelMock
import com.ralvevex.app1178.model.feed.ToggleFeedLikeModel
import com.ralvevex.app1178.util.ShareHelper
import com.ralvevex.app1178.util.extension.model.feed.descriptionByType
import com.ralvevex.app1178.util.extension.model.feed.firstAttachment

import java.io.Closeable

import timber.log.Timber

class FeedCommentsPresenter(private val view: CommentsContract.View, private val baseContract: BaseContract) : CommentsContract.Presenter() {

    companion object {
        private val TAG = FeedCommentsPresenter::class.java.simpleName
    }

    private var commentCounterRepository: CommentCounterRepository? = null
    private val requestManager = baseContract.feedRepository
    private val likesStorage = baseContract.likeStorage

    /**
     * Creates the counter repository on first use and registers it with addCloseable only once, so
     * later calls reuse it. For feedId 5 and count 3, it adds a record with feedId 5 and
     * commentCount 3.
     */
    override fun saveCommentCount(feedId: Int, count: Int) {
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository()
            addCloseable(commentCounterRepository as Closeable)
        }
        commentCounterRepository!!.add(RCommentCounterModel().apply {
            this.feedId = feedId
            commentCount = count
        })
    }

    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.tag(TAG).v("postComment, commentsObjectId $commentsObjectId, comment $comment")
        val newCommentModel = FeedNewCommentModel(commentsObjectId, comment)
        requestManager.postComment(newCommentModel, coroutineContext, view::onCommentPostSuccess, view::onCommentRequestError)
    }

    override fun editComment(id: Int, comment: String) {
        Timber.tag(TAG).v("editComment, id $id, comment $comment")
        val editCommentModel = EditCommentModel(id, comment)
        // The success callback ignores whatever the request returns and gives the view the locally
        // built model with the edited text.
        requestManager.editComment(editCommentModel, coroutineContext, {
            view.onCommentEditSuccess(editCommentModel)
        }, view::onCommentRequestError)
    }

    override fun deleteComment(comment: CommentModel) {
        Timber.tag(TAG).v("deleteComment $comment")
        // Only the id is sent, and on success the view receives the original model rather than a
        // server response.
        requestManager.deleteComment(comment.id, coroutineContext, {
            view.onCommentDeleteSuccess(comment)
        }, view::onCommentRequestError)
    }

    override fun requestToggleLike(itemId: Int) {
        // Success is a no-op here, so only failures reach the view, through onToggleLikeError.
        val requestCallback: () -> Unit = { }
        requestManager.toggleFeedLike(ToggleFeedLikeModel(itemId), coroutineContext, requestCallback, view::onToggleLikeError)
    }

    override fun requestCommentsPaginationInfo(commentsObjectId: Int, lastItemId: Int?, count: Int?, isPagination: Boolean) {
        Timber.tag(TAG).v("requestCommentsList $commentsObjectId")
        // isPagination is not sent with the request; it is captured and handed back with the page,
        // so the view gets the same flag it asked with.
        requestManager.getFeedCommentsPaginated(commentsObjectId, lastItemId, coroutineContext, {
            view.onCommentsPaginationInfoRequestSuccess(it, isPagination)
        }, view::onCommentsPaginationInfoRequestError)
    }

    override fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {
        val shareText = getSharedText(feedModel)
        val appBrand = baseContract.appConfigStorage.appBrand
        val helper = ShareHelper(fragment, shareText, feedModel.firstAttachment,
                baseContract.fileRepository, appBrand)
        helper.share()
    }

    override fun saveFeedLikes(feedModel: FeedModel?) {
        // A null model stores nothing; otherwise only its id and likesCount are kept.
        feedModel?.let {
            val likesModel = FeedModelMock(feedModel.id, feedModel.likesCount)
            likesStorage.store(likesModel)
        }
    }

    private fun getSharedText(model: FeedModel): String {
        val description = model.descriptionByType()
        val appSettings = baseContract.appConfigStorage.appSettings
        val id = model.id.toString()
        // The link is built from the share config and the id as a string. For description "Nice"
        // and id 42, the text is "Nice", a newline, then the link for "42".
        return description + "\n" + ShareHelper.getFeedShareLink(appSettings.shareConfig, id)
    }
}
