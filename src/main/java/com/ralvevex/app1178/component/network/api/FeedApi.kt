/*
 * Declares Retrofit endpoints for the feed: paged posts, creating, editing and deleting posts,
 * likes, reports, paged comments with their edits and deletions, and fetching an arbitrary web
 * page. Paged lists come back as PaginationResponse wrappers keyed by nullable ids, which Retrofit
 * omits when they are null. Calls that only need to report success return the raw ResponseBody,
 * which the caller must close.
 */
package com.ralvevex.app1178.component.network.api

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
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface FeedApi {

    @GET("v2/Feed/App/Pagination")
    fun getFeedPaginationInfo(@Query("feedId") feedId: Int?): Deferred<PaginationResponse<FeedModel>>

    /**
     * The edit is a PUT whose reply is parsed back into the same EditFeedModel type that was sent.
     */
    @PUT("v2/Feed/Client")
    fun editFeed(@Body feed: EditFeedModel): Deferred<EditFeedModel>

    @DELETE("v2/Feed/Client/{id}")
    fun deleteFeed(@Path("id") feedId: Int): Deferred<ResponseBody>

    @POST("v2/Feed/App")
    fun postFeed(@Body feed: NewFeedModel): Deferred<FeedModel>

    @GET("Feed/{id}/Likes")
    fun getFeedLikes(@Path("id") feedId: Int): Deferred<List<LikeModel>>

    @POST("Feed/App/Like")
    fun toggleFeedLike(@Body toggleFeedLikeModel: ToggleFeedLikeModel): Deferred<ResponseBody>

    @POST("Feed/App/AddReport")
    fun reportFeed(@Body reportModel: ReportModel): Deferred<ResponseBody>

    @PUT("Comment")
    fun editComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    /**
     * count and commentId may each be null, and a null value does not appear in the URL.
     */
    @GET("Feed/{id}/CommentsPaginated")
    fun getFeedCommentsPaginated(
        @Path("id") feedId: Int,
        @Query("count") count: Int?,
        @Query("commentId") commentId: Int?
    ): Deferred<PaginationResponse<CommentModel>>

    @POST("Feed/App/AddComment")
    fun postComment(@Body comment: FeedNewCommentModel): Deferred<CommentModel>

    @DELETE("Feed/App/DeleteComment/{id}")
    fun deleteComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    @GET
    fun getWebPage(@Url url: String): Deferred<ResponseBody>
}
