/*
 * Runs a comments screen for one entity, either a feed post or a gallery item. onViewCreated reads
 * the fragment arguments to pick the matching presenter, puts the entity's view at the top of the
 * card container and loads the first page of comments. Clicks, swipe refresh and EventBus
 * edit/delete events call the presenter, and the CommentsContract.View callbacks below update the
 * adapter, the send/progress flipper and the post/save buttons. editingCommentId is the shared
 * mode flag: when it is non-null, the next submit edits that comment instead of posting a new one.
 * Subclasses supply the layout, the feed view, the adapter and how the toolbar title is shown.
 */
package com.ralvevex.app1178.fragment.comments

import com.ralvevex.app1178.base.fragment.BasePresenter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.comment.EditCommentModel
import com.ralvevex.app1178.model.comment.commentmodel.CommentModel
import com.ralvevex.app1178.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app1178.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app1178.recycler.holder.feed.VideoViewController
import com.ralvevex.app1178.util.AdjustKeyboardUtil
import com.ralvevex.app1178.util.AnimatedLikeViewProvider
import com.ralvevex.app1178.util.extension.android.activity
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.showKeyboard
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.ToastType
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.util.toast.showToast
import com.ralvevex.app1178.view.CommentGalleryView
import com.ralvevex.app1178.view.CommentSocialOptionsView
import com.ralvevex.app1178.view.feed.BaseFeedVideoView
import com.ralvevex.app1178.view.feed.BaseFeedView
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseCommentsFragment : BaseFragment(), CommentsContract.View {

    protected lateinit var adapter: BaseCommentAdapter
    /**
     * Holds the latest successful page response and is reset to null when a page request fails.
     */
    private var commentPaginationInfo: PaginationResponse<CommentModel>? = null
    /**
     * Id of the comment being edited, or null when composing. It is set by onCommentEditReceived
     * and cleared only in onCommentEditSuccess, so a failed edit stays in edit mode and can be
     * saved again. It lives on the fragment, so it outlasts view recreation and is reapplied to
     * the new adapter.
     */
    private var editingCommentId: Int? = null

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerView by view(R.id.recycler)
    protected val showMore: TextView by view(R.id.show_more)
    protected val commentEditView: EditText by view(R.id.commentText)
    protected val postCommentView: ImageView by view(R.id.post_comment)
    private val viewFlipper: ViewFlipper by view(R.id.post_comment_view_flipper)
    protected val progressBar: ProgressBar by view(R.id.post_comment_progress)
    protected val cardContainer: ViewGroup by view(R.id.main_card_container)
    private val saveButton: TextView by view(R.id.save)
    private val scrollView: NestedScrollView by view(R.id.nested_scroll_view)
    private val socialOptionsView: CommentSocialOptionsView by view(R.id.extra_social_options)

    protected lateinit var menuController: MenuController
    protected lateinit var presenter: CommentsContract.Presenter
    /**
     * presenter is assigned only in onViewCreated, so calling this earlier fails as an
     * uninitialized lateinit.
     */
    override fun getPresenter(): BasePresenter = presenter
    /**
     * Wraps the feed or gallery model. Its getId() is the entity id used for every comment request
     * and for saving the count.
     */
    private lateinit var likableViewModel: LikableAndSharableViewModel

    private val toolbarTitle: String by lazy {
        getString(R.string.COMMENTS)
    }

    /**
     * Created in onViewCreated for each view, as it needs the activity and the root view; its
     * first use is in onStart.
     */
    private lateinit var adjustKeyboardUtil: AdjustKeyboardUtil

    override fun isDrawerEnabled(): Boolean = false

    /**
     * Inflated by onCreateView. It must contain every view id bound by the delegates above.
     */
    @get:LayoutRes
    abstract val layoutRes: Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The host activity serves as the MenuController passed to presenters, views and the video
        // controller.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutRes, container, false)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        // Lets the edit and delete subscribers below receive events. Each registration is balanced
        // by unregister in onDestroyView.
        EventBus.getDefault().register(this)
        adjustKeyboardUtil = AdjustKeyboardUtil(activity!!, view)

        // Arguments must be present. If they are null this block is skipped and
        // likableViewModel.getId() below fails as an uninitialized lateinit.
        arguments?.let {
            val feedModel = it.getParcelable<FeedModel>(EXTRA_FEED_MODEL)
            val galleryItem = it.getParcelable<AlbumFile>(EXTRA_GALLERY_ITEM)
            // The feed model wins. If both extras are set, the gallery item picks neither the view
            // nor the presenter, though both are still passed to LikableAndSharableViewModel. If
            // neither is set, an IllegalArgumentException is thrown.
            feedModel?.let {
                presenter = FeedCommentsPresenter(this, menuController)
                val feedView = getBaseFeedView(it)
                feedView.bindModel(it)
                if (feedView is AnimatedLikeViewProvider) {
                    socialOptionsView.setAnimatedLikeView((feedView as AnimatedLikeViewProvider).animatedLikeView)
                }
                if (feedView is BaseFeedVideoView) {
                    initVideo(feedView, it)
                }
                // Index 0 puts the entity view ahead of the views the layout already placed in the
                // container.
                cardContainer.addView(feedView as View, 0)
            } ?: galleryItem?.let {
                presenter = GalleryCommentsPresenter(this, menuController)
                val commentGalleryView = CommentGalleryView(context!!)
                commentGalleryView.setMenuController(menuController)
                commentGalleryView.bindModel(it)
                socialOptionsView.setAnimatedLikeView(commentGalleryView.getAnimatedLikeView())
                cardContainer.addView(commentGalleryView as View, 0)
            } ?: throw IllegalArgumentException("Comments object not supported")
            likableViewModel = LikableAndSharableViewModel(feedModel, galleryItem, presenter, this)
        }

        initRecyclerView()
        initSwipeRefresh()
        // The first load passes null cursors and isPagination false, so the result replaces the
        // adapter list.
        presenter.requestCommentsPaginationInfo(likableViewModel.getId(), null, null, false)

        // The adapter is new after view recreation, so the edit highlight is restored here.
        editingCommentId?.let {
            adapter.updateEditingComment(it)
        }
        setListeners()
        socialOptionsView.bindEntity(likableViewModel)
    }

    private fun initVideo(videoView: BaseFeedVideoView, feedModel: FeedModel) {
        // playWhenReady is false, so the video waits for the user instead of starting when
        // prepared.
        val player = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
        player.playWhenReady = false
        val appContext = context!!
        val userAgent = Util.getUserAgent(appContext, appContext.applicationInfo.name)
        val mediaDataSourceFactory = DefaultDataSourceFactory(appContext, userAgent)
        val controller = VideoViewController(menuController, videoView)
        controller.setModel(feedModel)
        // The callback throws IllegalStateException, treating that button click as unreachable on
        // this screen.
        controller.setExoPlayer(player, mediaDataSourceFactory) {
            throw IllegalStateException("Shouldn't be possible to click button")
        }
    }

    /**
     * Both the post and save buttons go through createOnEditFeed. editingCommentId then decides
     * between editing and posting.
     */
    fun setListeners() {
        postCommentView.setOnClickListener {
            createOnEditFeed()
        }

        saveButton.setOnClickListener {
            createOnEditFeed()
        }

        showMore.setOnClickListener {
            // Uses the adapter's last comment id as the cursor and isPagination true, so the next
            // page is appended.
            presenter.requestCommentsPaginationInfo(likableViewModel.getId(), adapter.getLastCommentId(), null, true)
        }
    }

    private fun initRecyclerView() = recycler.apply {
        setHasFixedSize(true)
        // With reverseLayout, adapter position 0 is laid out at the bottom of the list.
        this.layoutManager = LinearLayoutManager(activity).apply { reverseLayout = true }
        // The same instance goes to the RecyclerView and to the fragment field. The qualified this
        // is needed because plain adapter here means the RecyclerView's property.
        adapter = getCommentAdapter().also { this@BaseCommentsFragment.adapter = it }
    }

    private fun initSwipeRefresh() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        // The fragment itself is the OnRefreshListener; see onRefresh.
        setOnRefreshListener(this@BaseCommentsFragment)
    }

    override fun onStart() {
        super.onStart()

        // Paired with disable in onStop, so the keyboard adjustment is only active while the
        // fragment is started.
        adjustKeyboardUtil.enable()

        editingCommentId?.let {
            adapter.updateEditingComment(it)
        }
    }

    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(toolbarTitle)
    }

    private fun showSaveButton() {
        postCommentView.visibility = View.GONE
        saveButton.visibility = View.VISIBLE
    }

    private fun showPostButton() {
        postCommentView.visibility = View.VISIBLE
        saveButton.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // Stops the refresh spinner so it is not left running when the screen returns.
        refreshLayout.apply {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
        activity?.hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        // Stores the adapter's current item count, meaning the comments loaded here, for this
        // entity id.
        presenter.saveCommentCount(likableViewModel.getId(), adapter.itemCount)
        // Its constructor registered the layout listener as well as onStart; this drops the last one.
        adjustKeyboardUtil.disable()
        EventBus.getDefault().unregister(this)
    }

    private fun createOnEditFeed() {
        // The text is trimmed, so input of only whitespace shows an info toast and sends nothing.
        val commentText = commentEditView.text.toString().trim()
        if (commentText.isNotEmpty()) {
            makePostRequest(commentText)
        } else {
            showToast(context!!, R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
        }
    }

    private fun makePostRequest(comment: String) {
        // Switches the flipper to its progress child. The success and error callbacks switch it
        // back with showPrevious.
        viewFlipper.showNext()

        editingCommentId?.let {
            presenter.editComment(it, comment)
        } ?: let {
            presenter.postComment(likableViewModel.getId(), comment)
        }
    }

    /**
     * A full reload: null cursors and isPagination false replace the list.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        refreshLayout.isRefreshing = true
        presenter.requestCommentsPaginationInfo(likableViewModel.getId(), null, null, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeleteReceived(event: CommentDeleteEvent) {
        Timber.d("onCommentDeleteReceived")
        presenter.deleteComment(event.comment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEditReceived(event: CommentEditEvent) {
        Timber.d("onCommentEditReceived")
        showSaveButton()
        with(event.comment) {
            editingCommentId = id
            adapter.updateEditingComment(editingCommentId)
            with(commentEditView) {
                // Written as event.comment.text because inside with(commentEditView), plain text
                // means the EditText's own content.
                setText(event.comment.text)
                requestFocus()
                setSelection(text.length)
                showKeyboard()
            }
        }
    }

    override fun onCommentsPaginationInfoRequestSuccess(response: PaginationResponse<CommentModel>, isPagination: Boolean) {
        Timber.d("onCommentsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        // The show-more link is hidden once the server reports the last page.
        setMoreButtonVisibility(response.isLast)
        commentPaginationInfo = response
        // Null or empty data leaves the adapter as it is, even on refresh. For example, a refresh
        // that returns zero comments keeps the old list on screen.
        response.data?.let { commentModels ->
            if (commentModels.isNotEmpty()) {
                if (isPagination) adapter.addLast(commentModels) else adapter.updateList(commentModels)
            }
        }
    }

    private fun setMoreButtonVisibility(isLast: Boolean) {
        showMore.setVisible(!isLast)
    }

    override fun onCommentsPaginationInfoRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onCommentsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        showErrorToast(context!!, errorId, errorMsg)
        commentPaginationInfo = null
    }

    override fun onCommentPostSuccess(newComment: CommentModel) {
        Timber.d("onCommentPostSuccess")
        // Switches the flipper back from progress to the button.
        viewFlipper.showPrevious()
        showToast(context!!, R.string.COMMENT_WAS_POSTED, ToastType.SUCCESS)
        commentEditView.text.clear()
        // Inserted at position 0, which reverseLayout draws at the bottom.
        adapter.addFirst(newComment)
        activity?.hideKeyboard()
        // Scrolls the nested scroll view to the bottom, where the newest comment is shown.
        scrollView.fullScroll(View.FOCUS_DOWN)
    }

    override fun onCommentEditSuccess(editComment: EditCommentModel) {
        Timber.d("onCommentEditSuccess")
        viewFlipper.showPrevious()
        showToast(context!!, R.string.COMMENT_WAS_EDITED, ToastType.SUCCESS)
        commentEditView.text.clear()
        adapter.edit(editComment.id,  editComment.text)
        // Clearing the id, together with showPostButton, returns the screen to post mode.
        editingCommentId = null
        showPostButton()
        activity?.hideKeyboard()
    }

    override fun onCommentDeleteSuccess(comment: CommentModel) {
        Timber.d("onCommentDeleteSuccess")
        showToast(context!!, R.string.COMMENT_WAS_DELETED, ToastType.SUCCESS)
        adapter.delete(comment)
    }

    override fun onCommentRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onCommentRequestError")
        showErrorToast(context!!, errorId, errorMsg)
        viewFlipper.showPrevious()
        // Shows the post or save button to match the mode. The text and editingCommentId are kept,
        // so the user can retry.
        if (editingCommentId != null) showSaveButton() else showPostButton()
    }

    override fun onToggleLikeError(errorId: Int?, errorMsg: String?) {
        Timber.d("onToggleLikeError")
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Builds the view for a feed model. If it implements AnimatedLikeViewProvider or extends
     * BaseFeedVideoView, it also gets like animation or video setup.
     */
    abstract fun getBaseFeedView(feedModel: FeedModel): BaseFeedView
    abstract fun getCommentAdapter(): BaseCommentAdapter
    abstract fun setToolbarTitle(title: String)

    companion object {
        // The argument keys are read in onViewCreated. They are protected so subclasses can use
        // them when building arguments.
        val TAG: String = BaseCommentsFragment::class.java.simpleName
        @JvmStatic
        protected val EXTRA_FEED_MODEL = "EXTRA_FEED_MODEL"
        @JvmStatic
        protected val EXTRA_GALLERY_ITEM = "EXTRA_GALLERY_ITEM"
    }
}
