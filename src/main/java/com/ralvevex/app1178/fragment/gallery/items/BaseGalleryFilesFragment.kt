/*
 * Shows a grid of gallery files that loads one page at a time. It shows either the album passed in
 * the arguments or, when no album is given, all items. Data is fetched through a presenter created
 * in onViewCreated. The first load, pull-to-refresh and next-page requests all return through the
 * success or error callback. Those callbacks clear the loading state, keep the latest page
 * response and refill the adapter from one shared albumFiles list. The enter transition stays
 * postponed from onCreateView until either callback runs. Subclasses supply the layout, toolbar
 * setup and layout manager, and may add item sizes and extra recycler styling.
 */
package com.ralvevex.app1178.fragment.gallery.items

import com.ralvevex.app1178.base.fragment.BasePresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.gallery.Album
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.recycler.RecyclerOverScrollListener
import com.ralvevex.app1178.recycler.adapter.gallery.GalleryPhotoAdapter
import com.ralvevex.app1178.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.view.PlaceholderView
import com.ralvevex.app1178.view.RecyclerViewWithEmptyPlaceholder

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter

import timber.log.Timber

abstract class BaseGalleryFilesFragment : BaseFragment(), GalleryFilesContract.View {
    companion object {
        @JvmStatic
        val TAG: String = BaseGalleryFilesFragment::class.java.simpleName

        private const val ALBUM_EXTRA = "ALBUM_EXTRA"
    }
    protected val statusBar: View by view(R.id.status_bar)
    protected val toolbar: Toolbar by view(R.id.toolbar)
    /**
     * Casts the host activity on first use, so the activity must implement MenuController or this
     * throws a ClassCastException.
     */
    protected val menuController: MenuController by lazy {
        activity as MenuController
    }
    protected lateinit var presenter: GalleryFilesContract.Presenter
    override fun getPresenter(): BasePresenter = presenter
    internal val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    internal val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recyclerView)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    /**
     * Pages accumulate here. Only a non-pagination success clears it, and this same list instance
     * is handed to the adapter and to navigation.
     */
    private val albumFiles = mutableListOf<AlbumFile>()
    private val adapter: GalleryPhotoAdapter by lazy {
        GalleryPhotoAdapter(menuController) { position: Int -> onAlbumItemClick(position) }
                .apply { this.setHasStableIds(true) }
    }
    /**
     * Set when a next-page request starts and cleared by either callback, so repeated over-scrolls
     * do not send the same page request twice.
     */
    private var isLoading: Boolean = false
    /**
     * The latest page; the id of its last item is the cursor for the next request. It is null
     * before the first response and after any error.
     */
    private var paginationResponse: PaginationResponse<AlbumFile>? = null
    private var album: Album? = null
    private var itemSizes: List<ViewGroup.LayoutParams>? = null

    protected fun getAlbumFiles(): List<AlbumFile> {
        return albumFiles
    }

    abstract fun initToolbar()

    @LayoutRes
    protected abstract fun getLayoutIdRes(): Int

    protected open fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) {}

    /**
     * Called after every successful load, so an override can compute sizes for the current
     * albumFiles; the default gives the adapter null.
     */
    open fun getItemSizes(): List<ViewGroup.LayoutParams>? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with startPostponedEnterTransition in both request callbacks, so the transition
        // waits until data or an error arrives.
        postponeEnterTransition()
        return inflater.inflate(getLayoutIdRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A missing album selects all-items mode, which also enables the drawer through
        // isDrawerEnabled.
        album = arguments?.getParcelable(ALBUM_EXTRA)
        // The presenter is lateinit and created only here, so getPresenter or any request made
        // before onViewCreated throws.
        presenter = GalleryFilesPresenter(this, menuController)
        initToolbar()
        intiRecycler()
        initRefreshLayout()
        // The first load passes a null cursor and isPagination false, so the success callback
        // replaces the list instead of appending.
        album?.let { presenter.requestAlbumItems(it.id, null, null, false) }
                ?: presenter.requestAlbumAllItems(null, null, false)
    }

    override fun isDrawerEnabled() = album == null

    @CallSuper
    protected fun intiRecycler() {
        placeholder.setColor(menuController.brandColor)
        recycler.setEmptyView(placeholder)
        // The layout manager must be set before the scroll listener is built, because the listener
        // receives it through !!.
        recycler.layoutManager = recycler.createLayoutManager()
        // Loads the next page once the list is scrolled past its end
        recycler.addOnScrollListener(
                RecyclerOverScrollListener(recycler.layoutManager!!) {
                    // Only an explicit isLast == false allows another page; null means nothing has
                    // loaded yet or the last request failed, so over-scroll does nothing then.
                    // An empty page has no last item to use as the cursor, so paging stops there.
                    if (isLoading || paginationResponse?.isLast != false || paginationResponse?.data?.none() == true) {
                        return@RecyclerOverScrollListener
                    }
                    isLoading = true
                    refreshLayout.isRefreshing = true
                    // For example, if the last page ended with a file whose id is 57, 57 is passed
                    // as the cursor with isPagination true, so the result is appended.
                    album?.let { presenter.requestAlbumItems(it.id,
                            paginationResponse!!.data.last().id, null, true) }
                            ?: presenter.requestAlbumAllItems(paginationResponse!!.data.last().id, null, true)
                })
        // With setFirstOnly(false), items fade in each time they are bound, not only on their
        // first appearance.
        val alphaInAnimationAdapter = AlphaInAnimationAdapter(adapter).apply { setFirstOnly(false) }
        recycler.adapter = alphaInAnimationAdapter
        recycler.setHasFixedSize(true)
        styleRecyclerView(recycler)
    }

    protected abstract fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager

    private fun initRefreshLayout(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        return refreshLayout
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        album?.let { toolbar.title = it.name }
                ?: run {
                    // Falls back to the localized gallery title when the presenter's title is null
                    // or empty.
                    val tempTitle = presenter.serverTitle().takeIfNotNullNorEmpty()
                    toolbar.title = tempTitle ?: getString(R.string.PHOTO_GALLERY)
                }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops any running spinner so it is not left showing when the fragment comes back.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        refreshLayout.isRefreshing = true
        // Sends the same request as the first load, so its success clears the list and starts
        // again from the first page.
        album?.let { presenter.requestAlbumItems(it.id, null, null, false) }
                ?: presenter.requestAlbumAllItems(null, null, false)
    }

    @UiThread
    final override fun onAlbumFilesPaginationInfoRequestSuccess(response: PaginationResponse<AlbumFile>, isPagination: Boolean) {
        Timber.d("onAlbumFilesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        paginationResponse = response
        // A first load or refresh replaces everything; a next-page result is appended to what is
        // already shown.
        if (!isPagination) {
            albumFiles.clear()
        }
        albumFiles.addAll(response.data)
        itemSizes = getItemSizes()
        // The adapter receives the whole accumulated list each time, together with sizes
        // recomputed for it.
        adapter.setItems(albumFiles, itemSizes)
        placeholder.showText()
        startPostponedEnterTransition()
    }

    override fun onRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        startPostponedEnterTransition()
        refreshLayout.isRefreshing = false
        isLoading = false
        placeholder.showText()
        showErrorToast(context!!, errorId, errorMsg)
        // Clearing the response stops over-scroll paging until a later request succeeds.
        paginationResponse = null
    }

    private fun onAlbumItemClick(position: Int) {
        val imgView: ImageView? = recycler.layoutManager?.findViewByPosition(position)?.findViewById(R.id.imageView)
        // The view at the clicked position must be laid out and contain an imageView. It is passed
        // to navigation along with the full list and the position.
        menuController.navigationController.goGalleryItem(imgView!!, albumFiles, position)
    }

    protected fun getArgumentsBundle(album: Album?): Bundle {
        // Subclasses build their arguments with this. A null album is stored as null, which
        // onViewCreated reads as all-items mode.
        return Bundle()
                .apply { this.putParcelable(ALBUM_EXTRA, album) }
    }
}
