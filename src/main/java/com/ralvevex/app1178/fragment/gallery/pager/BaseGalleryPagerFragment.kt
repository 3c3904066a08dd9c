/*
 * Shows a list of album files as full-screen pages in a horizontal, snapping RecyclerView, with
 * like, comments and share actions for the page on screen. onCreateView holds back the enter
 * transition, and the adapter's callback releases it once a page is ready. onViewCreated reads the
 * items and start page, builds the pager, and turns zooming off on the start image during the
 * transition. A scroll listener keeps lastVisiblePosition current, and the counters and every
 * action read items at that index. Likes are applied locally first and reverted if the server
 * reports an error or the fragment stops before any answer arrives.
 */
package com.ralvevex.app1178.fragment.gallery.pager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.gallery.AlbumFileType
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import com.ralvevex.app1178.model.tool.ShareMessageBuilder
import com.ralvevex.app1178.recycler.adapter.gallery.GalleryPagerAdapter
import com.ralvevex.app1178.util.ScrollLinearLayoutManager
import com.ralvevex.app1178.util.ShareHelper
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.optionalView
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.preventMultipleClick
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.view.TouchImageView
import java.io.Serializable
import kotlinx.android.synthetic.main.fragment_gallery_pager.*
import timber.log.Timber

abstract class BaseGalleryPagerFragment : BaseFragment(), GalleryPagerContract.View {

    /**
     * Created in onViewCreated, so getPresenter and the lifecycle callbacks that use it must not
     * run before the view exists.
     */
    private lateinit var presenter: GalleryPagerContract.Presenter
    /**
     * Taken from the arguments. The adapter gets the same items, and lastVisiblePosition indexes
     * into this list.
     */
    private lateinit var items: List<AlbumFile>
    private lateinit var adapter: GalleryPagerAdapter
    protected lateinit var menuController: MenuController
    /**
     * Assigned in initRecyclerView only when a context is present; otherwise reading it at 167
     * throws.
     */
    private lateinit var layoutManager: ScrollLinearLayoutManager
    private lateinit var likeAnimation: Animation
    /**
     * Index of the current page. It changes only when scrolling settles on a new, fully visible
     * page, and is saved by the presenter when the view is destroyed.
     */
    private var lastVisiblePosition: Int = 0
    private var shareHelper: ShareHelper? = null
    /**
     * True from the moment a like request is sent until success or error arrives; it decides
     * whether onStop or onToggleLikeError must undo the local toggle.
     */
    private var likeToggleReceiving = false

    private val toolbar: Toolbar? by optionalView(R.id.toolbar)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Every click handler and the view setup read settings, templates and repositories through
        // menuController, so it has to be set here, before onViewCreated.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        postponeEnterTransition()
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // One setting hides both the like and the comments controls together.
        likeLayout.setVisible(!menuController.appConfigStorage.appSettings.hideCommentsAndLikes)
        commentsLayout.setVisible(!menuController.appConfigStorage.appSettings.hideCommentsAndLikes)
        setListeners()
        context?.let {
            commentsButton.setImageDrawable(ContextCompat.getDrawable(it, menuController.galleryTemplate.commentDrawable))
        }
        shareText.text = menuController.galleryTemplate.shareString?.let { getString(it) }
        initActionBar()

        // The presenter must exist before the next lines ask it for a saved page. For example, if
        // the saved page is 3, the pager opens at 3; if it is -1, it opens at POSITION_EXTRA, such
        // as 5.
        presenter = GalleryPagerPresenter(this, menuController)
        items = arguments?.getSerializable(ITEMS_EXTRA) as List<AlbumFile>
        // Restore the saved page unless it is -1, then fall back to the position from the arguments
        lastVisiblePosition = if (presenter.getCurrentPage(INTERNAL_POSITION_EXTRA) != -1)
            presenter.getCurrentPage(INTERNAL_POSITION_EXTRA)!!
        else arguments?.getInt(POSITION_EXTRA)!!
        likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_appear)
        // Order matters here. The recycler needs items and the start position, and the transition
        // helpers need layoutManager, which initRecyclerView sets.
        initRecyclerView(lastVisiblePosition)
        updateCounters(lastVisiblePosition)
        handleTransitionStart(lastVisiblePosition)
        handleTransitionEnd(lastVisiblePosition)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets a recreated view, for example after returning from comments, reopen at the same
        // page through getCurrentPage.
        presenter.saveCurrentPage(lastVisiblePosition, INTERNAL_POSITION_EXTRA)
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing on detach means a new instance starts again from the position in its arguments.
        presenter.clearCurrentPage(INTERNAL_POSITION_EXTRA)
    }

    private fun handleTransitionStart(lastVisiblePosition: Int) {
        // While shared elements are mapped, zooming is off on the start page's image;
        // handleTransitionEnd turns it back on.
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                getSharedElement(lastVisiblePosition)?.disableZooming()
            }
        })
    }

    private fun handleTransitionEnd(lastVisiblePosition: Int) {
        // Uses a fixed 1000 ms estimate instead of a transition-end event. The image is skipped if
        // the fragment is not resumed or that page is no longer laid out.
        view?.postDelayed({
            if (isResumed) getSharedElement(lastVisiblePosition)?.enableZooming()
        }, ESTIMATED_TRANSITION_DURATION)
    }

    private fun getSharedElement(position: Int): TouchImageView? {
        // Null when the page at that position is not laid out, e.g. after the user swiped away.
        return layoutManager.findViewByPosition(position)?.findViewById<TouchImageView>(R.id.touchImage)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    open fun initActionBar() {
        toolbar?.let {
            menuController.initActionBar(it)
        }
    }

    private fun setListeners() {
        // The like is shown at once, then the flag is set and the request sent. Success only
        // clears the flag, while error or onStop flips the like back.
        likeLayout.setOnClickListener {
            Timber.d("onLikeClicked")
            view?.let { preventMultipleClick(it) }
            toggleLike()
            likeToggleReceiving = true
            presenter.requestToggleLike(currentItem().id)
        }
        commentsLayout.setOnClickListener {
            Timber.d("onCommentsClicked")
            view?.let { preventMultipleClick(it) }
            menuController.navigationController.goComments(currentItem())
        }
        shareLayout.setOnClickListener {
            Timber.d("onShareClicked")
            view?.let { preventMultipleClick(it) }
            // The share count is incremented on the server before the message is built, whether or
            // not the share later completes.
            presenter.requestIncrementAmountOfShares(currentItem().id)
            val shareMessage = ShareMessageBuilder.createShareGalleryMessage(it.context,
                    menuController.appConfigStorage.appSettings.shareConfig.app)
            val currentItem = items[lastVisiblePosition]
            shareHelper = ShareHelper(this,
                    shareMessage,
                    ServerAttachment(type = when (currentItem.type) {
                        AlbumFileType.IMAGE -> ServerAttachmentType.IMAGE
                        AlbumFileType.VIDEO -> ServerAttachmentType.VIDEO
                        else -> ServerAttachmentType.IMAGE
                    }, attachment = currentItem.fileName),
                    menuController.fileRepository,
                    menuController.appConfigStorage.appBrand)
            // Kept in a field so onRequestPermissionsResult can forward a permission answer and
            // onPause can cancel a running task.
            shareHelper?.share()
        }
    }

    private fun initRecyclerView(lastVisiblePosition: Int) {
        recycler.setHasFixedSize(true)
        if (context != null)
            layoutManager = ScrollLinearLayoutManager(context!!, RecyclerView.HORIZONTAL, false)
        recycler.layoutManager = layoutManager
        adapter = GalleryPagerAdapter(menuController,
                { zoomed -> layoutManager.setScrollEnabled(!zoomed) },
                { startPostponedEnterTransition() })
        adapter.addAll(items)
        recycler.adapter = adapter
        // Snaps each fling or drag to exactly one page.
        PagerSnapHelper().attachToRecyclerView(recycler)
        recycler.scrollToPosition(lastVisiblePosition)
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // This local value shadows the field; the qualified name refers to the field. It
                // is NO_POSITION when no page is fully visible.
                val lastVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition != this@BaseGalleryPagerFragment.lastVisiblePosition
                        && lastVisiblePosition != RecyclerView.NO_POSITION) {
                    // Example: a swipe from page 2 to 3 rebinds page 2, shows counters from
                    // items[3], then stores 3.
                    adapter.notifyItemChanged(this@BaseGalleryPagerFragment.lastVisiblePosition)
                    updateCounters(lastVisiblePosition)
                    this@BaseGalleryPagerFragment.lastVisiblePosition = lastVisiblePosition
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[$requestCode]")
        shareHelper?.apply {
            onRequestPermissionsResult(requestCode, grantResults)
            // The helper is used for one permission answer only; the next share creates a new one.
            shareHelper = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Counters are redrawn from items on each resume, so changes made to the item model while
        // away show up.
        toolbar?.title = ""
        updateCounters(lastVisiblePosition)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        shareHelper?.attemptCancelTask()
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        // Revert the local like toggle when no answer came from the server yet
        if (likeToggleReceiving) {
            likeToggleReceiving = false
            toggleLike()
        }
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    internal fun updateCounters(lastVisiblePosition: Int) {
        Timber.d("updateCounters")
        // Both counters index items directly, so the position must be within the list.
        updateLikeIndicator(items[lastVisiblePosition])
        updateCommentsCounter(items[lastVisiblePosition])
    }

    private fun updateLikeIndicator(item: AlbumFile) {
        val likesLabel = menuController.galleryTemplate.likeString
                ?.let { resources.getQuantityString(it, item.amountOfLikes, item.amountOfLikes) }
        likesCount.text = likesLabel ?: item.amountOfLikes.toString()
        likeButton.setImageResource(if (item.isLiked) R.drawable.ic_gallery_like_pressed
        else R.drawable.ic_gallery_like_normal)
    }

    private fun updateCommentsCounter(item: AlbumFile) {
        val commentsLabel = menuController.galleryTemplate.commentsString
                ?.let { resources.getQuantityString(it, item.amountOfComments, item.amountOfComments) }
        commentsCount.text = commentsLabel ?: item.amountOfComments.toString()
    }

    private fun toggleLike() {
        // Both revert paths call this a second time, so updateLikesInModel is relied on to flip
        // the current item's like state.
        presenter.updateLikesInModel(currentItem())
        updateCounters(lastVisiblePosition)
    }

    private fun currentItem() = items[lastVisiblePosition]

    override fun onToggleLikeSuccess() {
        likeToggleReceiving = false
    }

    override fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?) {
        // Reverts only if a toggle is still pending. If onStop already undid it and cleared the
        // flag, a later error does not flip the like back again.
        val wasReceiving = likeToggleReceiving
        likeToggleReceiving = false
        context?.let {
            showErrorToast(it, errorId, errorMsg)
        }
        if (wasReceiving) toggleLike()
    }

    override fun startLikeAnimation() {
        animatedLike.visibility = View.VISIBLE
        // The listener is replaced on each call and hides the overlay when the animation ends.
        likeAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                animatedLike.visibility = View.GONE
            }
        })
        animatedLike.startAnimation(likeAnimation)
    }

    override fun isDrawerEnabled() = false

    companion object {
        @JvmStatic
        val TAG: String = BaseGalleryPagerFragment::class.java.simpleName
        private const val ITEMS_EXTRA = "ITEMS_EXTRA"
        private const val POSITION_EXTRA = "POSITION_EXTRA"
        private const val INTERNAL_POSITION_EXTRA = "INTERNAL_POSITION_EXTRA"

        /**
         * Delay in milliseconds before zooming is re-enabled on the start page.
         */
        private const val ESTIMATED_TRANSITION_DURATION = 1000L

        @JvmStatic
        fun createArguments(items: List<AlbumFile?>, pos: Int): Bundle
                = Bundle().apply {
            // The list must be Serializable at runtime; onViewCreated reads it back as
            // List<AlbumFile>.
            putSerializable(ITEMS_EXTRA, items as Serializable)
            putInt(POSITION_EXTRA, pos)
        }
    }
}
