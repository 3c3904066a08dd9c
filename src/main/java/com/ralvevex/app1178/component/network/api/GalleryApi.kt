/*
 * Declares Retrofit endpoints for the gallery: paged albums, paged files across all albums or
 * within one album, likes, paged comments with edit, delete and post, and a share counter. Paged
 * calls take an id cursor and a count, which are both nullable and left out of the query when
 * null, and they return PaginationResponse wrappers. Every mutating call except posting a comment
 * returns the raw ResponseBody.
 */
package com.ralvevex.app1178.component.network.api

import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.comment.EditCommentModel
import com.ralvevex.app1178.model.comment.commentmodel.CommentModel
import com.ralvevex.app1178.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app1178.model.gallery.Album
import com.ralvevex.app1178.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GalleryApi {

    @GET("v2/Album")
    fun getGalleryAlbums(
        @Query("id") id: Int?,
        @Query("count") count: Int?
    ): Deferred<PaginationResponse<Album>>

    @GET("AlbumFiles/All")
    fun getGalleryAlbumAllItems(
        @Query("id") id: Int?,
        @Query("count") count: Int?
    ): Deferred<PaginationResponse<AlbumFile>>

    /**
     * albumId selects the album and id is the paging cursor. When all three arguments are null,
     * the request carries no query string.
     */
    @GET("v2/AlbumFiles")
    fun getGalleryAlbumItems(
        @Query("albumId") albumId: Int?,
        @Query("id") id: Int?,
        @Query("count") count: Int?
    ): Deferred<PaginationResponse<AlbumFile>>

    @POST("AlbumFiles/Like")
    fun toggleAlbumItemLike(@Body toggleAlbumItemLikeModel: ToggleAlbumItemLikeModel): Deferred<ResponseBody>

    /**
     * The parameter named albumId fills the albumFileId path placeholder, while id and count page
     * through that file's comments.
     */
    @GET("AlbumFile/Comments/{albumFileId}")
    fun getGalleryAlbumFileCommentsPaginationInfo(
        @Path("albumFileId") albumId: Int,
        @Query("id") id: Int?,
        @Query("count") count: Int?
    ): Deferred<PaginationResponse<CommentModel>>

    @PUT("AlbumFileComment")
    fun editGalleryComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    @DELETE("AlbumFileComment/{id}")
    fun deleteGalleryComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    @POST("AlbumFileComment")
    fun postGalleryComment(@Body comment: GalleryNewCommentModel): Deferred<CommentModel>

    /**
     * A POST with no body, where the file id in the path is the only input.
     */
    @POST("AlbumFiles/IncrementAmountOfShares/{albumFileId}")
    fun incrementAmountOfShares(@Path("albumFileId") albumFileId: Int): Deferred<ResponseBody>
}
