/*
 * Base for screens that list gallery albums in a paged, pull-to-refresh list. onViewCreated builds
 * a GalleryAlbumsPresenter, lets the subclass set up its toolbar, wires the recycler and refresh
 * layout, then asks for the first page. Reaching the bottom or refreshing asks the presenter
 * again. Its success or error callbacks stop the spinner, update the isLast and isLoading flags
 * and the adapter, and show the placeholder when nothing is listed. Subclasses supply the layout
 * and the toolbar setup.
 */
package com.ralvevex.app1178.fragment.gallery.albums

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.gallery.Album
import com.ralvevex.app1178.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app1178.recycler.adapter.gallery.GalleryAlbumAdapter
import com.ralvevex.app1178.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.view.PlaceholderView
import com.ralvevex.app1178.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseGalleryAlbumsFragment : BaseFragment(), GalleryAlbumsContract.View {

    val toolbar: Toolbar by view(R.id.toolbar)
    val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    /**
     * Created in onViewCreated, so onResume and getPresenter rely on the view having been created
     * first.
     */
    private lateinit var presenter: GalleryAlbumsContract.Presenter
    private lateinit var adapter: GalleryAlbumAdapter

    protected lateinit var menuController: MenuController

    /**
     * isLast comes from the latest response and isLoading stays true while a request is pending.
     * Together they keep onScrolled from asking for more pages.
     */
    private var isLast: Boolean = false
    private var isLoading: Boolean = false

    @LayoutRes abstract fun getLayoutId(): Int
    internal abstract fun initToolbar()

    override fun isDrawerEnabled() = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        this.menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Created first because the request at the end of this method, and every later refresh or
        // scroll load, goes through it.
        presenter = GalleryAlbumsPresenter(this, menuController)
        initToolbar()
        initRecycler()
        initRefreshLayout()
        getAlbumPaginationInfo()
    }

    private fun initRecycler(): RecyclerViewWithEmptyPlaceholder {
        placeholder.setColor(menuController.brandColor)
        recycler.apply {
            setHasFixedSize(true)
            // The placeholder, tinted with the brand colour above, becomes the recycler's empty
            // view.
            emptyView = this@BaseGalleryAlbumsFragment.placeholder
            layoutManager = LinearLayoutManager(activity)
            // The adapter is also kept in a field, since the success callback updates it and the
            // error callback checks whether it is empty.
            adapter = GalleryAlbumAdapter(menuController).apply {
                this@BaseGalleryAlbumsFragment.adapter = this
            }
            // Receives the LinearLayoutManager set just above, so the cast holds.
            addOnScrollListener(RecyclerBottomScrolledListener(
                    layoutManager as LinearLayoutManager, this@BaseGalleryAlbumsFragment
            ))
        }
        return recycler
    }

    /**
     * Loads the next page only when the last response was not the final page and no request is
     * pending. Otherwise it returns Unit and does nothing.
     */
    override fun onScrolled() = if (!isLast && !isLoading) getAlbumPaginationInfo(true) else Unit

    /**
     * isPagination false (first load or refresh) replaces the list, and true appends a page.
     * Setting isLoading blocks a second scroll-triggered request until a callback clears it.
     */
    private fun getAlbumPaginationInfo(isPagination: Boolean = false) {
        Timber.d("getFeedPaginationInfo")
        presenter.requestAlbumPaginationInfo(null, isPagination)
        refreshLayout.isRefreshing = true
        this.isLoading = true
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        return refreshLayout
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Uses the presenter's server title unless it is null or empty, and the photo gallery
        // string otherwise.
        toolbar.title = presenter.serverTitle().takeIfNotNullNorEmpty()
                ?: getString(R.string.PHOTO_GALLERY)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner and its animation when the fragment leaves the foreground.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    /**
     * Pull-to-refresh reloads from the first page and replaces the list.
     */
    override fun onRefresh() = getAlbumPaginationInfo()

    /**
     * Example: a pagination response with isLast true and an empty list leaves the adapter
     * untouched. It still calls showText, and onScrolled stops loading further pages.
     */
    override fun onAlbumsPaginationInfoRequestSuccess(
            response: PaginationResponse<Album>,
            isPagination: Boolean
    ) {
        Timber.d("onAlbumsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        // An empty refresh clears the adapter. A null or empty page shows the placeholder text.
        response.data?.takeIf { it.isNotEmpty() || !isPagination }?.let {
            adapter.updateList(it, isPagination)
        }
        if (response.data.isNullOrEmpty()) placeholder.showText()
    }

    /**
     * A failed next page keeps the albums already listed, because the placeholder text is shown
     * only when the adapter is empty. Both the resource id and the message go to showErrorToast.
     */
    override fun onAlbumsPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.d("onAlbumsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false

        if (adapter.isEmpty()) placeholder.showText()
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun getPresenter(): BasePresenter = presenter

    companion object {
        val TAG: String = BaseGalleryAlbumsFragment::class.java.simpleName
    }
}
