/*
 * Comment screen variant for a single feed post. It supplies the adapter, layout and title
 * handling, styles the toolbar, status bar, progress bar, post button and show-more label with the
 * brand color, and shows the post's description from its arguments. getBaseFeedView picks a feed
 * view class from the post's numeric type code, and each view it builds gets the menu controller.
 * The two newInstance overloads store either a feed model or a gallery item in the arguments, and
 * only the feed model path fills in the description text.
 */
package com.ralvevex.app1178.fragment.comments

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.recycler.adapter.comment.BlueberryCommentAdapter
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.model.feed.type
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.listener.SimpleTextWatcher
import com.ralvevex.app1178.view.ExpandableTextView
import com.ralvevex.app1178.view.feed.BaseFeedView
import com.ralvevex.app1178.view.feed.blueberry.BlueberryFeedBookingView
import com.ralvevex.app1178.view.feed.blueberry.BlueberryFeedCouponView
import com.ralvevex.app1178.view.feed.blueberry.BlueberryFeedEventView
import com.ralvevex.app1178.view.feed.blueberry.BlueberryFeedImageView
import com.ralvevex.app1178.view.feed.blueberry.BlueberryFeedMultipleView
import com.ralvevex.app1178.view.feed.blueberry.BlueberryFeedProductView
import com.ralvevex.app1178.view.feed.blueberry.BlueberryFeedTextOnlyView
import com.ralvevex.app1178.view.feed.blueberry.BlueberryFeedUnavailableView
import com.ralvevex.app1178.view.feed.blueberry.BlueberryFeedVideoHostingView
import com.ralvevex.app1178.view.feed.blueberry.BlueberryFeedVideoView

class BlueberryCommentsFragment : BaseCommentsFragment() {

    /**
     * Each call builds a new adapter instance.
     */
    override fun getCommentAdapter(): BlueberryCommentAdapter = BlueberryCommentAdapter(menuController)

    override val layoutRes: Int = R.layout.fragment_comments_blueberry

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Super runs first, so the base fragment's view setup finishes before the views it exposes
        // are styled below.
        super.onViewCreated(view, savedInstanceState)

        val statusBar: View = requireView().findViewById(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        paintViews()

        initTextChangeListener()

        // A fragment created from a gallery item has no EXTRA_FEED_MODEL, and a post with a null
        // description leaves the comment text unchanged; in both cases this step is skipped.
        arguments?.getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.let { feedModel ->
            feedModel.description?.let { text ->
                requireView().findViewById<ExpandableTextView>(R.id.comment).text = text
            }
        }
    }

    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Empty input maps to the brand color and any text maps to the blueberry blue
                // resource; context!! throws if the fragment is detached when the text changes.
                val color = when (s.isEmpty()) {
                    true -> menuController.brandColor
                    false -> ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
                }
            }
        })
    }

    private fun paintViews() {
        val color = menuController.brandColor

        // The same brand color tints the loading spinner, the post button icon and the show-more
        // label, so they match the toolbar styling.
        progressBar.indeterminateDrawable.colorizeDrawable(color)
        postCommentView.drawable.colorizeDrawable(color)
        showMore.setTextColor(color)
    }

    // Feed type codes as returned by FeedModel.type()
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // The type code depends on whether an account exists, as passed here. Codes 4 and 5 share
        // the product view, and 7 and 11 share the video hosting view, so code 11 yields
        // BlueberryFeedVideoHostingView. Any code outside 0 to 11 throws IllegalArgumentException,
        // so a new type needs its own branch. Each branch uses context!!, which throws if the
        // fragment is not attached.
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            0 -> BlueberryFeedTextOnlyView(context!!).setMenuController(menuController)
            1 -> BlueberryFeedImageView(context!!).setMenuController(menuController)
            2 -> BlueberryFeedVideoView(context!!).setMenuController(menuController)
            3 -> BlueberryFeedMultipleView(context!!).setMenuController(menuController)
            4, 5 ->
                BlueberryFeedProductView(context!!).setMenuController(menuController)
            6 -> BlueberryFeedUnavailableView(context!!).setMenuController(menuController)
            7, 11 ->
                BlueberryFeedVideoHostingView(context!!).setMenuController(menuController)
            8 -> BlueberryFeedBookingView(context!!).setMenuController(menuController)
            9 -> BlueberryFeedEventView(context!!).setMenuController(menuController)
            10 -> BlueberryFeedCouponView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not support")
        }
    }

    companion object {

        val TAG = BlueberryCommentsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(feedModel: FeedModel): BlueberryCommentsFragment {
            // Arguments are set at creation so the framework keeps them when it recreates the
            // fragment.
            return BlueberryCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_FEED_MODEL, feedModel)
                }
            }
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): BlueberryCommentsFragment {
            // Only EXTRA_GALLERY_ITEM is stored here, so the feed-model description lookup in
            // onViewCreated finds nothing for this instance.
            return BlueberryCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
                }
            }
        }

    }

}
