/*
 * Drives the screen listing the user's own feed posts. It pages through them via the account
 * repository, toggles likes, deletes posts and shares them. Its collaborators all come from the
 * MenuController at construction. All repository calls run on the inherited coroutineContext and
 * report back to the view. State carried between calls: the paging cursor lastId, and the latest
 * ShareHelper so that onPause can cancel its pending task.
 */
package com.ralvevex.app1178.fragment.history.myfeedlist

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.network.repository.FeedRepository
import com.ralvevex.app1178.component.network.repository.MyAccountRepository
import com.ralvevex.app1178.fragment.feed.newsfeed.ToggleLikeSubscriber
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.settings.AppSettings
import com.ralvevex.app1178.model.settings.appbrand.AppBrand
import com.ralvevex.app1178.util.ShareHelper
import com.ralvevex.app1178.util.extension.model.feed.descriptionByType
import com.ralvevex.app1178.util.extension.model.feed.firstAttachment

import timber.log.Timber

class MyFeedListPresenter(private val view: MyFeedListContract.View,
                          private val menuController: MenuController) : MyFeedListContract.Presenter() {

    private val myAccountRepository: MyAccountRepository
    private val feedRepository: FeedRepository
    private val appBrand: AppBrand
    private val appSettings: AppSettings
    /**
     * Paging cursor holding the id of the last item of the latest non-empty page; null asks for
     * the first page.
     */
    private var lastId: Int? = null
    /**
     * Holds only the most recent helper; each share replaces it, so onPause cancels just that one.
     */
    private var shareHelper: ShareHelper? = null

    init {
        myAccountRepository = menuController.myAccountRepository
        feedRepository = menuController.feedRepository
        appBrand = menuController.appConfigStorage.getAppBrand()
        appSettings = menuController.appConfigStorage.getAppSettings()
    }

    override fun onPause() {
        Timber.d("onPause")
        shareHelper?.attemptCancelTask()
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.d("requestToggleLike")
        ToggleLikeSubscriber(feedRepository).request(coroutineContext, feed,
            adapter) { i, s -> view.showErrorMessage(i, s) }
    }

    override fun shareFeed(fragment: Fragment, feed: FeedModel) {
        Timber.d("shareFeed")
        // Shared text and the post's first attachment go to a new helper, which also gets the file
        // repository and the brand.
        shareHelper = ShareHelper(fragment, getSharedText(feed), feed.firstAttachment,
            menuController.fileRepository, appBrand)
        shareHelper?.share()
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.d("requestFeedDelete")
        // On success the view gets back the same feed object it passed in, so it can remove that
        // exact item.
        feedRepository.deleteFeed(feed.getId(), coroutineContext, { view.onFeedDeleted(feed) },
            view::showErrorMessage)
    }

    private fun getSharedText(model: FeedModel): String {
        // Shape of the text: description, a newline, then the share link built from the share
        // config and the post id.
        return model.descriptionByType() + "\n" +
            ShareHelper.getFeedShareLink(appSettings.getShareConfig(), model.getId().toString())
    }

    override fun requestUserFeedList(isPagination: Boolean) {
        Timber.d("requestUserFeedList")
        // A fresh load resets the cursor to null, so the first page is requested again.
        if (!isPagination) {
            lastId = null
        }

        myAccountRepository.getMyFeedPaginationInfo(lastId, null, coroutineContext, {
            val data = it.getData()
            // Example: a page ending with id 42 sets lastId to 42. An empty or null page leaves
            // the cursor unchanged, so the next pagination repeats the same request.
            if (data != null && data.isNotEmpty()) lastId = data.last().getId()
            view.onFeedPaginationInfoResponseSuccess(it, isPagination)
            view.hideLoading()
        }, { i, s ->
            view.showErrorMessage(i, s)
            // Loading is hidden on both success and error paths.
            view.hideLoading()
        })
    }

}
