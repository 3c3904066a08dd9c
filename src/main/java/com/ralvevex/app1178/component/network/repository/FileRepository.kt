/*
 * Uploads local files as multipart form parts and downloads images, videos and other files by
 * name, all through FileApi and runAsync with the shared TokenErrorHandler. Every upload builds
 * its part with createMultipartBody and differs from the others only in the form field name and
 * the endpoint. Each upload returns the stored files as a List of UploadedFileModel. Downloads
 * turn a name into a URL with imageUrl, videoUrl or fileUrl and return the Job from runAsync,
 * while uploads return nothing.
 */
package com.ralvevex.app1178.component.network.repository

import android.net.Uri
import com.ralvevex.app1178.component.network.TokenErrorHandler
import com.ralvevex.app1178.component.network.api.FileApi
import com.ralvevex.app1178.model.file.UploadedFileModel
import com.ralvevex.app1178.util.extension.runAsync
import com.ralvevex.app1178.util.fileUrl
import com.ralvevex.app1178.util.imageUrl
import com.ralvevex.app1178.util.videoUrl
import kotlinx.coroutines.Job
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import java.io.File
import kotlin.coroutines.CoroutineContext

class FileRepository(private val fileApi: FileApi, private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * Only fileUri.path is read and opened as a java.io.File, so the Uri must name a file on the
     * device's file system. The form field is formDataName, and the part's file name is the file's
     * own name; for example, a path ending in clip.mp4 gives the file name clip.mp4.
     */
    private fun createMultipartBody(fileUri: Uri, formDataName: String): MultipartBody.Part {
        val file = File(fileUri.path)
        // The media type is fixed to multipart/form-data for every upload, whatever the file
        // contains.
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val part = MultipartBody.Part.createFormData(formDataName, file.name, body)
        return part
    }

    fun uploadImage(imageFile: Uri, coroutineContext: CoroutineContext,
                    onSuccess: (files: List<UploadedFileModel>) -> Unit,
                    onFailed: (code: Int?, errorMessage: String?) -> Unit) {
        // The part is sent under the form field picture; uploadVideo, uploadAudio and uploadFile
        // use video, audio and file instead.
        val part = createMultipartBody(imageFile, "picture")
        fileApi.uploadImage(part)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadVideo(videoFile: Uri, coroutineContext: CoroutineContext,
                           onSuccess: (files: List<UploadedFileModel>) -> Unit,
                           onFailed: (code: Int?, errorMessage: String?) -> Unit) {
        val part = createMultipartBody(videoFile, "video")
        fileApi.uploadVideo(part)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadAudio(audioFile: Uri, coroutineContext: CoroutineContext,
                    onSuccess: (files: List<UploadedFileModel>) -> Unit,
                    onFailed: (code: Int?, errorMessage: String?) -> Unit) {
        val part = createMultipartBody(audioFile, "audio")
        fileApi.uploadAudio(part)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadFile(file: Uri, coroutineContext: CoroutineContext,
                    onSuccess: (files: List<UploadedFileModel>) -> Unit,
                    onFailed: (code: Int?, errorMessage: String?) -> Unit) {
        val part = createMultipartBody(file, "file")
        fileApi.uploadFile(part)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The !! throws NullPointerException when imageUrl returns null, before any request starts;
     * the returned Job lets the caller cancel the download.
     */
    fun downloadImage(imageName: String, coroutineContext: CoroutineContext,
                    onSuccess: (file: ResponseBody) -> Unit,
                    onFailed: (code: Int?, errorMessage: String?) -> Unit): Job = fileApi.downloadFile(imageUrl(imageName)!!)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Works like downloadImage but builds the URL with videoUrl; a null URL likewise throws before
     * the request starts.
     */
    fun downloadVideo(videoName: String, coroutineContext: CoroutineContext,
                    onSuccess: (file: ResponseBody) -> Unit,
                    onFailed: (code: Int?, errorMessage: String?) -> Unit): Job = fileApi.downloadFile(videoUrl(videoName)!!)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Builds the URL with fileUrl; as with the other downloads, onSuccess gets the raw
     * ResponseBody and a null URL throws at once.
     */
    fun downloadFile(fileName: String, coroutineContext: CoroutineContext,
                    onSuccess: (files: ResponseBody) -> Unit,
                    onFailed: (code: Int?, errorMessage: String?) -> Unit): Job = fileApi.downloadFile(fileUrl(fileName)!!)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

}
