/*
 * Presenter for the new-post screen: it sends new or edited posts through FeedRepository and
 * uploads image or video attachments through FileRepository, reporting each outcome back to the
 * view. Successful posts and edits are also stored in local repositories, which are registered
 * with addCloseable. While the user types, it watches for a finished trailing word that parses as
 * a URL and, once per preview, fetches that page and shows its Open Graph card. The isOgiUrlExists
 * flag is shared between that lookup and setOgiExists, so the view must clear it before another
 * preview can appear.
 */
package com.ralvevex.app1178.fragment.feed.newpost

import android.net.Uri
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.network.repository.FeedRepository
import com.ralvevex.app1178.component.network.repository.FileRepository
import com.ralvevex.app1178.db.repository.feed.EditFeedRepository
import com.ralvevex.app1178.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app1178.model.OpenGraph
import com.ralvevex.app1178.model.feed.EditFeedModel
import com.ralvevex.app1178.model.feed.NewFeedModel
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.file.UploadedFileModel
import com.ralvevex.app1178.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app1178.util.parseHtmlForOgTags
import java.io.IOException
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import timber.log.Timber

class NewPostPresenter(private val view: NewPostContract.View, menuController: MenuController) : NewPostContract.Presenter() {

    /**
     * True once a preview has been shown; blocks further page fetches until setOgiExists(false) is
     * called.
     */
    private var isOgiUrlExists = false
    private val feedRepository: FeedRepository = menuController.feedRepository
    private val fileRepository: FileRepository = menuController.fileRepository

    override fun postFeed(feed: NewFeedModel) {
        Timber.tag(TAG).v("postFeed")
        feedRepository.postFeed(feed, coroutineContext, { postedFeed ->
            view.onFeedPostSuccess()
            // The posted feed is saved locally only after the view has been told of success.
            IncomingFeedRepository().also { repository -> addCloseable(repository) }.add(postedFeed)
        }, view::onFeedRequestError)
    }

    override fun editFeed(feed: EditFeedModel) {
        Timber.tag(TAG).v("editFeed")

        feedRepository.editFeed(feed, coroutineContext, { editedFeed ->
            view.onFeedEditSuccess()
            EditFeedRepository().also { repository -> addCloseable(repository) }.add(editedFeed)
        }, view::onFeedRequestError)
    }

    override fun cancelUpload() {
        // Cancelling is delegated to onDestroy; no handle to an individual upload is kept here.
        onDestroy()
    }

    override fun upload(attachment: AttachmentModel) {
        Timber.tag(TAG).v("upload $attachment")
        // Only IMAGE and VIDEO attachments can be uploaded; any other type throws
        // IllegalArgumentException.
        when (attachment.type) {
            ServerAttachmentType.IMAGE -> {
                uploadImage(attachment.fileUri)
            }
            ServerAttachmentType.VIDEO -> {
                uploadVideo(attachment.fileUri)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun executeOgiRequest(text: String) {
        // Runs only once a word is finished with a space, so a URL is not requested while still
        // being typed.
        if (text.isNotEmpty() && text.endsWith(" ")) {
            val dividedText = text.split(" ".toRegex())
            val lastNotEmptyElementIndex = dividedText.indexOfLast { it.isNotEmpty() }

            val divider = if (lastNotEmptyElementIndex == -1) {
                emptyList()
            } else {
                dividedText.take(lastNotEmptyElementIndex + 1)
            }

            if (divider.isEmpty()) {
                return
            }

            val url = divider.last()
            // Fetches at most one preview at a time.
            if (!isOgiUrlExists && isUrlValid(url)) {
                feedRepository.getWebPage(url, coroutineContext, { webPageResult ->
                    try {
                        val html = webPageResult.string()
                        val parseResult = html.parseHtmlForOgTags()
                        val ogModel = parseResult.let { OpenGraph(it.title, it.description, it.image, it.url) }
                        view.setupOgView(view.ogView, ogModel)
                        // Set only after a successful parse, so a failed read leaves the next URL
                        // free to try.
                        isOgiUrlExists = true
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }, { _, _ -> })
            }
        }
    }

    override fun setOgiExists(exists: Boolean) {
        isOgiUrlExists = exists
    }

    private fun isUrlValid(url: String): Boolean {
        try {
            // Both parsing steps must succeed; a string without a protocol, such as "a.b", fails
            // URL and is rejected.
            URL(url).toURI()
        } catch (ignored: MalformedURLException) {
            return false
        } catch (ignored: URISyntaxException) {
            return false
        }

        return true
    }

    private fun uploadImage(imageFile: Uri) {
        Timber.tag(TAG).v("uploadImage $imageFile")
        fileRepository.uploadImage(imageFile, coroutineContext, { files: List<UploadedFileModel> ->
            files.firstOrNull()?.let { file ->
                view.onUploadSuccess(file)
            }
        }, view::onUploadError)
    }

    private fun uploadVideo(videoFile: Uri) {
        Timber.tag(TAG).v("uploadVideo $videoFile")
        fileRepository.uploadVideo(videoFile, coroutineContext, { files: List<UploadedFileModel> ->
            files.firstOrNull()?.let { file ->
                view.onUploadSuccess(file)
            }
        }, view::onUploadError)
    }

    companion object {
        private val TAG = NewPostPresenter::class.java.simpleName
    }
}
