/*
 * Loads one event, whose id comes from the fragment arguments, and shows it with a refresh spinner
 * that runs during the first load and each pull-to-refresh. A successful load calls fillData,
 * initViews and setListeners in that order; subclasses extend each of them and must call super.
 * Errors stop the spinner and show a toast, and onPause stops the spinner and passes the pause on
 * to the presenter.
 */
package com.ralvevex.app1178.fragment.events.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast
import timber.log.Timber

/**
 * One event: image, name, description, date and place, with attend, share and map actions.
 */
abstract class BaseEventDetailsFragment : BaseFragment(), EventDetailsContract.View {

    protected lateinit var menuController: MenuController
    protected lateinit var presenter: EventDetailsContract.Presenter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val attendIconIv: ImageView by view(R.id.attend_icon)
    protected val attendTv: TextView by view(R.id.attend)
    protected val containerAttendLl: ViewGroup by view(R.id.container_attend)
    protected val locationTv: TextView by view(R.id.location)
    private val imageIv: ImageView by view(R.id.image)
    private val nameTv: TextView by view(R.id.name)
    private val descriptionTv: TextView by view(R.id.description)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)

    @get:LayoutRes
    protected abstract val layoutRes: Int

    /**
     * Read from arguments on every access; the fragment must be created with arguments, and a
     * missing EXTRA_EVENT_ID key reads as 0.
     */
    private val eventId: Long
        get() = arguments!!.getLong(EXTRA_EVENT_ID)

    abstract fun setToolbarTitle(title: String)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = EventDetailsPresenter(this, menuController)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        // Turned on by hand because the first load does not come from a swipe; the success or
        // error callback turns it off.
        refreshLayout.isRefreshing = true
        presenter.loadEventDetails(eventId)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // A null server title becomes an empty string.
        setToolbarTitle(presenter.serverTitle().orEmpty())
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // The spinner is cleared on pause whatever state the request is in.
        refreshLayout.isRefreshing = false
        presenter.onPause()
    }

    override fun onRefresh() {
        presenter.loadEventDetails(eventId)
    }

    override fun onLoadEventSuccess(event: Event) {
        refreshLayout.isRefreshing = false
        fillData(event)
        // Runs after fillData and before setListeners; a refresh runs all three again on the same
        // views.
        initViews(event)
        setListeners(event)
    }

    @CallSuper
    protected open fun fillData(event: Event) {
        nameTv.text = event.name
        descriptionTv.text = event.description
        menuController.imageDownloader.downloadArtyGeekImage(imageIv, event.image, R.drawable.image_placeholder)
    }

    /**
     * Subclasses style the attend button for event.isSubscribed.
     */
    @CallSuper
    protected open fun initViews(event: Event) {
        // Visible when the user may subscribe or is already subscribed, hidden otherwise.
        containerAttendLl.visibility = if (event.canSubscribe || event.isSubscribed) View.VISIBLE else View.GONE
    }

    @CallSuper
    protected open fun setListeners(event: Event) {
        containerAttendLl.setOnClickListener { presenter.onEventAttendClicked() }
        // The full-screen tap is set only when the event has an image, and the listener captures
        // that non-null value.
        event.image?.let { image ->
            imageIv.setOnClickListener { menuController.navigationController.goImageFullScreen(imageIv, image) }
        }
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        // Stops the spinner for a failed load; with no context the toast is skipped.
        refreshLayout.isRefreshing = false
        context?.let { showErrorToast(it, errorId, errorMsg) }
    }

    override fun isDrawerEnabled() = false

    override fun getPresenter(): BasePresenter = presenter

    companion object {
        @JvmStatic
        val TAG: String = BaseEventDetailsFragment::class.java.simpleName

        private const val EXTRA_EVENT_ID = "EXTRA_EVENT_ID"
    }
}
