/*
 * Wraps the feed, comment, like and report calls of FeedApi so that callers pass callbacks instead
 * of handling responses themselves. Each method hands its API call to runAsync or
 * runWithoutResultAsync, along with the caller's CoroutineContext, its onSuccess and onFailed
 * callbacks and the shared TokenErrorHandler. Calls whose response carries a value use runAsync
 * and pass that typed value to onSuccess. Calls that delete, edit a comment, toggle a like or
 * report use runWithoutResultAsync with a no-argument onSuccess. No state is kept beyond the two
 * constructor dependencies.
 */
package com.ralvevex.app1178.component.network.repository

import com.ralvevex.app1178.component.network.TokenErrorHandler
import com.ralvevex.app1178.component.network.api.FeedApi
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.comment.EditCommentModel
import com.ralvevex.app1178.model.comment.commentmodel.CommentModel
import com.ralvevex.app1178.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app1178.model.feed.EditFeedModel
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.feed.LikeModel
import com.ralvevex.app1178.model.feed.NewFeedModel
import com.ralvevex.app1178.model.feed.ReportModel
import com.ralvevex.app1178.model.feed.ToggleFeedLikeModel
import com.ralvevex.app1178.util.extension.runAsync
import com.ralvevex.app1178.util.extension.runWithoutResultAsync
import okhttp3.ResponseBody
import kotlin.coroutines.CoroutineContext

/**
 * Every request here is given the same tokenErrorHandler instance that was passed into the
 * constructor.
 */
class FeedRepository(private val feedApi: FeedApi, private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * The url is passed to the API unchanged, and the raw ResponseBody goes to onSuccess without
     * being parsed here.
     */
    fun getWebPage(url: String, coroutineContext: CoroutineContext,
                   onSuccess: (ResponseBody) -> Unit, onFailed: (code: Int?, errorMessage: String?) -> Unit) {
        feedApi.getWebPage(url).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * feedId is nullable and is passed through without a check; the page of FeedModel items
     * arrives wrapped in a PaginationResponse.
     */
    fun requestFeedPaginationInfo(feedId: Int?, coroutineContext: CoroutineContext,
                                  onSuccess:(PaginationResponse<FeedModel>) -> Unit,
                                  onFailed: ((Int?, String?) -> Unit)) {
        feedApi.getFeedPaginationInfo(feedId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun postFeed(newFeedModel: NewFeedModel, coroutineContext: CoroutineContext,
                 onSuccess:(FeedModel) -> Unit,
                 onFailed: ((Int?, String?) -> Unit)) {
        feedApi.postFeed(newFeedModel).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * onSuccess receives an EditFeedModel rather than a FeedModel, so callers get the edit model
     * type back instead of a full feed item.
     */
    fun editFeed(editFeedModel: EditFeedModel, coroutineContext: CoroutineContext,
                 onSuccess:(EditFeedModel) -> Unit,
                 onFailed: ((Int?, String?) -> Unit)) {
        feedApi.editFeed(editFeedModel).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Because this uses runWithoutResultAsync, onSuccess takes no arguments; editComment,
     * deleteComment, toggleFeedLike and reportFeed work the same way.
     */
    fun deleteFeed(feedId: Int, coroutineContext: CoroutineContext,
                    onSuccess:() -> Unit,
                    onFailed: ((Int?, String?) -> Unit)) {
        feedApi.deleteFeed(feedId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getFeedCommentsPaginated(feedId: Int, lastCommentId: Int?, coroutineContext: CoroutineContext,
                                 onSuccess:(PaginationResponse<CommentModel>) -> Unit,
                                 onFailed: ((Int?, String?) -> Unit)) {
        // The second API argument is always null here, so paging depends only on feedId and
        // lastCommentId; a null lastCommentId is passed on as is.
        feedApi.getFeedCommentsPaginated(feedId, null, lastCommentId).runAsync(
                coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun postComment(newCommentModel: FeedNewCommentModel, coroutineContext: CoroutineContext,
                 onSuccess:(CommentModel) -> Unit,
                 onFailed: ((Int?, String?) -> Unit)) {
        feedApi.postComment(newCommentModel).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Unlike editFeed, no edited model comes back, so onSuccess only signals that the request
     * finished.
     */
    fun editComment(editCommentModel: EditCommentModel, coroutineContext: CoroutineContext,
                 onSuccess:() -> Unit,
                 onFailed: ((Int?, String?) -> Unit)) {
        feedApi.editComment(editCommentModel).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteComment(commentId: Int, coroutineContext: CoroutineContext,
                    onSuccess:() -> Unit,
                    onFailed: ((Int?, String?) -> Unit)) {
        feedApi.deleteComment(commentId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getFeedLikes(feedId: Int, coroutineContext: CoroutineContext,
                   onSuccess:(List<LikeModel>) -> Unit,
                   onFailed: ((Int?, String?) -> Unit)) {
        feedApi.getFeedLikes(feedId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * No like count or like state comes back, so a caller that needs the current likes has to
     * request them again, for example through getFeedLikes.
     */
    fun toggleFeedLike(model: ToggleFeedLikeModel, coroutineContext: CoroutineContext,
                    onSuccess:() -> Unit,
                    onFailed: ((Int?, String?) -> Unit)) {
        feedApi.toggleFeedLike(model).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun reportFeed(model: ReportModel, coroutineContext: CoroutineContext,
                       onSuccess:() -> Unit,
                       onFailed: ((Int?, String?) -> Unit)) {
        feedApi.reportFeed(model).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
