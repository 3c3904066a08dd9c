/*
 * Runs the news feed screen's logic. Delete, like and paging requests go to the feed repository on
 * the presenter's coroutineContext, and each success or error is passed back to the view. Paging
 * keeps an id cursor: a fresh load clears it and each non-empty page moves it forward. The tryGet
 * methods create their local repository on first use, register it with addCloseable, and give the
 * first pending item to the view before removing it. One ShareHelper is kept from share until the
 * permission result arrives, and onPause can cancel its task.
 */
package com.ralvevex.app1178.fragment.feed.newsfeed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.module.LikesConterSharePrefStorage
import com.ralvevex.app1178.component.network.repository.FeedRepository
import com.ralvevex.app1178.db.model.feed.RCommentCounterModel
import com.ralvevex.app1178.db.model.feed.REditOwnerModel
import com.ralvevex.app1178.db.repository.feed.CommentCounterRepository
import com.ralvevex.app1178.db.repository.feed.EditFeedRepository
import com.ralvevex.app1178.db.repository.feed.EditOwnerRepository
import com.ralvevex.app1178.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app1178.model.feed.EditFeedModel
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.feed.FeedModelMock
import com.ralvevex.app1178.model.settings.AppSettings
import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.model.settings.appbrand.AppBrand
import com.ralvevex.app1178.util.ShareHelper
import com.ralvevex.app1178.util.extension.model.feed.firstAttachment
import com.ralvevex.app1178.util.extension.model.feed.descriptionByType

import java.io.Closeable

import timber.log.Timber

/**
 * lastFeedId is the starting paging cursor, so paging can resume after a given feed instead of
 * starting from the first page.
 */
class BaseNewsFeedPresenter(private val view: BaseNewsFeedContract.View, 
                            private val menuController: MenuController,
                            lastFeedId: Int? = null) : BaseNewsFeedContract.Presenter() {

    companion object {
        private val TAG: String = BaseNewsFeedPresenter::class.java.simpleName
    }

    private val feedRepository: FeedRepository = menuController.feedRepository
    /**
     * Holds only the latest share's helper; it is set by shareFeed and cleared after a permission
     * result.
     */
    private var shareHelper: ShareHelper? = null
    private val appBrand: AppBrand = menuController.appConfigStorage.appBrand
    private val appSettings: AppSettings = menuController.appConfigStorage.appSettings
    // Id of the last loaded feed, used as the cursor for the next page
    private var lastId: Int? = lastFeedId
    private val serverScreenTitle: String = menuController.menuConfigStorage
            .findNavigationItemTitleByType(NavigationItem.MenuType.FEED)
    private var incomingFeedRepository: IncomingFeedRepository? = null
    /**
     * Read from menuController the first time the storage is used.
     */
    private val likesStorage: LikesConterSharePrefStorage by lazy {
        menuController.likeStorage
    }
    private var editOwnerRepository: EditOwnerRepository? = null
    private var commentCounterRepository: CommentCounterRepository? = null
    private var editFeedRepository: EditFeedRepository? = null

    override fun onPause() {
        Timber.tag(TAG).v("onPause")
        // Does nothing if no share is pending.
        shareHelper?.attemptCancelTask()
    }

    override fun shareFeed(fragment: Fragment, model: FeedModel) {
        Timber.tag(TAG).v("shareFeed")
        // Each call replaces the previous helper, so later pause and permission callbacks reach
        // only the latest share.
        shareHelper = ShareHelper(fragment, getSharedText(model),
                model.firstAttachment, menuController.fileRepository, appBrand)
        shareHelper!!.share()
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.tag(TAG).v("requestFeedDelete")
        feedRepository.deleteFeed(feed.id, coroutineContext, { view.onFeedDeleted(feed) },
                view::showErrorMessage)
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.tag(TAG).v("requestToggleLike")
        ToggleLikeSubscriber(feedRepository).request(coroutineContext, feed, adapter,
                { view.likeRequestSuccess(feed) },
                view::showErrorMessage)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.tag(TAG).v("onRequestPermissionsResult")
        if (shareHelper != null) {
            // The helper is dropped after forwarding, so a second permission result for the same
            // share is ignored.
            shareHelper!!.onRequestPermissionsResult(requestCode, grantResults)
            shareHelper = null
        }
    }

    override fun getStoredFeedModel() {
        // When nothing is stored, FeedModelMock(-1, -1) is sent, so the view always gets a value.
        val newData: FeedModelMock = likesStorage.count ?: FeedModelMock(-1, -1)
        view.updateLikeCounter(newData)
    }

    override fun clearLikeStorage() {
        likesStorage.clearStorage()
    }

    override fun tryGetIncomingPost() {
        // Created and registered with addCloseable only once, so repeated calls reuse the same
        // instance.
        if (incomingFeedRepository == null) {
            incomingFeedRepository = IncomingFeedRepository()
            addCloseable(incomingFeedRepository as Closeable)
        }
        // Handles at most one pending post per call, and removes it after the view adds it so it
        // is not added twice.
        incomingFeedRepository?.first()?.let{
            view.addNewFeed(it)
            incomingFeedRepository?.remove(it)
        }
    }

    override fun tryGetEditedOwnerModel() {
        if (editOwnerRepository == null) {
            editOwnerRepository = EditOwnerRepository()
            addCloseable(editOwnerRepository as Closeable)
        }

        // Works the same way as tryGetIncomingPost: the first stored owner edit goes to the view
        // and is then removed.
        val model: REditOwnerModel? = editOwnerRepository!!.first()
        model?.let {
            view.updateOwnerData(it)
            editOwnerRepository!!.remove(it)
        }
    }

    override fun tryGetCommentsCounter() {
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository()
            addCloseable(commentCounterRepository as Closeable)
        }
        // Handles one counter update per call; any further stored updates wait for later calls.
        val model: RCommentCounterModel? = commentCounterRepository!!.first()
        model?.let {
            view.updateCommentCounter(it)
            commentCounterRepository!!.remove(it)
        }
    }

    override fun tryGetEditFeed() {
        if (editFeedRepository == null) {
            editFeedRepository = EditFeedRepository()
            addCloseable(editFeedRepository as Closeable)
        }
        // A stored edit is shown once and then removed, so calling again does not repeat it.
        val data: EditFeedModel? = editFeedRepository!!.first()
        data?.let{
            view.editFeed(it)
            editFeedRepository?.remove(it)
        }
    }

    override fun canUserPostFeed(): Boolean = appSettings.canUserPostFeed

    override fun serverScreenTitle(): String = serverScreenTitle

    override fun requestFeedPaginationInfo(isPagination: Boolean) {
        // Paging keeps the cursor, while a fresh load sends null. Example: after a page ending
        // with id 40, the next paging request sends 40 and a refresh sends null.
        lastId = if (isPagination) lastId else null
        feedRepository.requestFeedPaginationInfo(lastId, coroutineContext, {
            val data = it.data
            // A null or empty page leaves the cursor as it was, so the next paging request sends
            // the same cursor again.
            if (data != null && data.isNotEmpty()) lastId = data.last().id
            view.hideLoading()
            view.onFeedPaginationInfoResponseSuccess(it, isPagination)
        }, { errorCode, message ->
            view.hideLoading()
            // A null or empty message is replaced by the fixed key ERROR_APPLICATION_IS_STOPPED.
            view.onFeedListRequestError(errorCode, if (message

                            .isNullOrEmpty()) "ERROR_APPLICATION_IS_STOPPED" else message)
        })
    }

    private fun getSharedText(feedModel: FeedModel): String {
        // With a replaceable key, the shared text is the feed's description, a newline, and a link
        // built from the feed id. Without one, only shareConfig.app is shared.
        if (appSettings.shareConfig.replaceableKey != null) {
            val feedModelLink =  ShareHelper
                    .getFeedShareLink(appSettings.shareConfig, feedModel.id.toString())
            return feedModel.descriptionByType() + "\n" + feedModelLink
        }
        return appSettings.shareConfig.app
    }
}
