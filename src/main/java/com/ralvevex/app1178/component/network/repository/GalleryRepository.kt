/*
 * Wraps the gallery endpoints of GalleryApi and keeps saved page numbers in SharedPreferences.
 * Each network method builds the deferred call first, then passes it, the caller's coroutine
 * context, both callbacks and the shared TokenErrorHandler to runAsync or runWithoutResultAsync.
 * Calls that return data use runAsync and give onSuccess the parsed body; calls that return
 * nothing use runWithoutResultAsync and call a no-argument onSuccess. The page helpers are
 * separate from the network calls and share only the preferences store, where -1 marks a missing
 * page.
 */
package com.ralvevex.app1178.component.network.repository

import android.content.SharedPreferences
import com.ralvevex.app1178.component.network.TokenErrorHandler
import com.ralvevex.app1178.component.network.api.GalleryApi
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.comment.EditCommentModel
import com.ralvevex.app1178.model.comment.commentmodel.CommentModel
import com.ralvevex.app1178.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app1178.model.gallery.Album
import com.ralvevex.app1178.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.util.extension.runAsync
import com.ralvevex.app1178.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

/**
 * All three dependencies are injected, and the repository keeps no other state, so every result
 * goes back through the callbacks.
 */
class GalleryRepository(
        private val galleryApi: GalleryApi,
        private val tokenErrorHandler: TokenErrorHandler,
        private val sharedPreferences: SharedPreferences) {

    /**
     * The nullable id and count go to the API unchanged, so a null stays null in the request.
     */
    fun getGalleryAlbums(id: Int?,
                         count: Int?,
                         coroutineContext: CoroutineContext,
                         onSuccess: (PaginationResponse<Album>) -> Unit,
                         onFailed: (Int?, String?) -> Unit) {
        // The request is only built here; runAsync on the next line runs it in the given context.
        val deferredResponse = galleryApi.getGalleryAlbums(id, count)
        deferredResponse.runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Like getGalleryAlbums, but it is limited to one album by albumId and yields AlbumFile pages.
     */
    fun getGalleryAlbumItems(albumId: Int?,
                             id: Int?,
                             count: Int?,
                             coroutineContext: CoroutineContext,
                             onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
                             onFailed: (Int?, String?) -> Unit) {
        val deferredResponse = galleryApi.getGalleryAlbumItems(albumId, id, count)
        deferredResponse.runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Takes no album id, unlike getGalleryAlbumItems, so paging uses only id and count.
     */
    fun getGalleryAlbumAllItems (id: Int?,
                                 count: Int?,
                                 coroutineContext: CoroutineContext,
                                 onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
                                 onFailed: (Int?, String?) -> Unit) {
        val deferredResponse = galleryApi.getGalleryAlbumAllItems(id, count)
        deferredResponse.runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * albumFileId cannot be null, but the paging values id and count can.
     */
    fun getGalleryAlbumFileCommentsPaginationInfo(albumFileId: Int,
                                                  id: Int?,
                                                  count: Int?,
                                                  coroutineContext: CoroutineContext,
                                                  onSuccess: (PaginationResponse<CommentModel>) -> Unit,
                                                  onFailed: (Int?, String?) -> Unit) {
        val deferredResponse = galleryApi.getGalleryAlbumFileCommentsPaginationInfo(albumFileId, id, count)
        deferredResponse.runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * This is the only write call here that hands a parsed model, the CommentModel from the
     * response, to onSuccess.
     */
    fun postGalleryComment(newCommentModel: GalleryNewCommentModel,
                           coroutineContext: CoroutineContext,
                           onSuccess: (CommentModel) -> Unit,
                           onFailed: (Int?, String?) -> Unit) {
        val deferredResponse = galleryApi.postGalleryComment(newCommentModel)
        deferredResponse.runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * runWithoutResultAsync ignores any response body, so onSuccess takes no arguments.
     */
    fun editGalleryComment(editCommentModel: EditCommentModel,
                           coroutineContext: CoroutineContext,
                           onSuccess: () -> Unit,
                           onFailed: (Int?, String?) -> Unit) {
        val deferredResponse = galleryApi.editGalleryComment(editCommentModel)
        deferredResponse.runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteGalleryComment(commentId: Int,
                             coroutineContext: CoroutineContext,
                             onSuccess: () -> Unit,
                             onFailed: (Int?, String?) -> Unit) {
        val deferredResponse = galleryApi.deleteGalleryComment(commentId)
        deferredResponse.runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The toggle model goes to the API as is, and this method does not change it.
     */
    fun toggleAlbumItemLike(model: ToggleAlbumItemLikeModel,
                            coroutineContext: CoroutineContext,
                            onSuccess: () -> Unit,
                            onFailed: (Int?, String?) -> Unit) {
        val deferredResponse = galleryApi.toggleAlbumItemLike(model)
        deferredResponse.runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Sends only the item id, and no count value is read from the response.
     */
    fun incrementAmountOfShares(albumItemId: Int,
                                coroutineContext: CoroutineContext,
                                onSuccess: () -> Unit,
                                onFailed: (Int?, String?) -> Unit) {
        val deferredResponse = galleryApi.incrementAmountOfShares(albumItemId)
        deferredResponse.runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * apply() updates the in-memory value at once and writes to disk in the background, so a
     * getCurrentPage call right after this sees the new page.
     */
    fun saveCurrentPage(page: Int, key: String) {
        sharedPreferences.edit()
                .putInt(key, page)
                .apply()
    }

    /**
     * Returns -1 when the key was never saved or has been cleared, so callers must treat -1 as "no
     * page".
     */
    fun getCurrentPage(key: String) = sharedPreferences.getInt(key, -1)

    /**
     * Writes -1 instead of removing the key, which gives the same result from getCurrentPage as a
     * key that was never saved.
     */
    fun clearCurrentPage(key: String) {
        sharedPreferences.edit()
                .putInt(key, -1)
                .apply()
    }
}
