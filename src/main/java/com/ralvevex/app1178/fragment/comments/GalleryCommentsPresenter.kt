/*
 * Gallery-specific presenter for the comments screen. Each request method logs, builds a request
 * model where one is needed, and passes it to the gallery repository together with the presenter's
 * coroutineContext and success and error callbacks that report back to the view. Sharing builds a
 * message from app settings and an image attachment, then hands both to ShareHelper. Comment
 * counts and feed likes are not stored by this presenter.
 */
package com.ralvevex.app1178.fragment.comments

import androidx.fragment.app.Fragment

import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.component.network.repository.GalleryRepository
import com.ralvevex.app1178.model.comment.EditCommentModel
import com.ralvevex.app1178.model.comment.commentmodel.CommentModel
import com.ralvevex.app1178.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import com.ralvevex.app1178.model.tool.ShareMessageBuilder
import com.ralvevex.app1178.util.ShareHelper

import timber.log.Timber

class GalleryCommentsPresenter(private val view: CommentsContract.View,
                               private val baseContract: BaseContract) : CommentsContract.Presenter() {
    companion object {
        private val TAG = GalleryCommentsPresenter::class.java.simpleName
    }

    /**
     * Taken from baseContract once, at construction; every network call in this presenter goes
     * through it.
     */
    private val galleryRepository: GalleryRepository = baseContract.galleryRepository

    override fun requestCommentsPaginationInfo(albumFileId: Int, id: Int?, count: Int?, isPagination: Boolean) {
        Timber.tag(TAG).v("requestCommentsPaginationInfo " + albumFileId)
        // isPagination is not sent to the repository. It is captured in the success lambda so the
        // view can tell a next-page load from a first load.
        galleryRepository.getGalleryAlbumFileCommentsPaginationInfo(albumFileId, id, count, coroutineContext,
                { view.onCommentsPaginationInfoRequestSuccess(it, isPagination) },
                view::onCommentsPaginationInfoRequestError)
    }

    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.tag(TAG).v("postComment, commentsObjectId " + commentsObjectId + ", comment " + comment)
        val model = GalleryNewCommentModel(commentsObjectId, comment)
        galleryRepository.postGalleryComment(model, coroutineContext,
                view::onCommentPostSuccess,
                view::onCommentRequestError)
    }

    override fun editComment(id: Int, comment: String) {
        Timber.tag(TAG).v("editComment, id " + id + ", comment " + comment)
        val model = EditCommentModel(id, comment)
        // The success callback passes back the locally built model, not a server response, so the
        // view receives the same id and text that were sent.
        galleryRepository.editGalleryComment(model, coroutineContext, { view.onCommentEditSuccess(model) },
                view::onCommentRequestError)
    }

    override fun deleteComment(comment: CommentModel) {
        Timber.tag(TAG).v("deleteComment " + comment)
        // Only the id is sent, but the whole CommentModel is captured so the view can remove that
        // exact item on success.
        galleryRepository.deleteGalleryComment(comment.id, coroutineContext,
                { view.onCommentDeleteSuccess(comment) },
                view::onCommentRequestError)
    }

    override fun requestToggleLike(itemId: Int) {
        Timber.tag(TAG).v("requestToggleLike")
        // The success callback is empty, so a successful toggle changes nothing in the view; only
        // failures are reported.
        galleryRepository.toggleAlbumItemLike(ToggleAlbumItemLikeModel(itemId),
                coroutineContext,
                {},
                view::onToggleLikeError)
    }

    override fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {
        // fragment.context!! throws if the fragment is not attached when share is called.
        val shareMessage = ShareMessageBuilder
                .createShareGalleryMessage(fragment.context!!,
                        baseContract.appConfigStorage.appSettings.shareConfig.app)
        // The item's fileName is used as the attachment's image id, and the type is fixed to
        // IMAGE.
        ShareHelper(fragment,
                shareMessage, ServerAttachment(imageId = galleryItem.fileName, type = ServerAttachmentType.IMAGE),
                baseContract.fileRepository, baseContract.appConfigStorage.appBrand).share()
    }

    /**
     * Intentionally empty for gallery comments.
     */
    override fun saveCommentCount(commentsObjectId: Int, count: Int) {
        // do nothing
    }

    override fun saveFeedLikes(feedModel: FeedModel?) {
        // do nothing
    }
}
