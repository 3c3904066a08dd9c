/*
 * Shows a comments screen in the violet style, with companion factories that put either a
 * FeedModel or an AlbumFile in the arguments. The overrides give the base fragment its layout,
 * adapter, title target and feed view for each type. onViewCreated runs the base setup, styles the
 * toolbar and status bar from menuController, and tints the progress bar, post button and
 * show-more text in the brand color. It then adds a text watcher and a vertical divider to the
 * list. After that, the post button tint follows the comment field: brand color while the field is
 * empty, a fixed blue once it holds text.
 */
package com.ralvevex.app1178.fragment.comments

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app1178.recycler.adapter.comment.VioletCommentAdapter
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.model.feed.type
import com.ralvevex.app1178.util.listener.SimpleTextWatcher
import com.ralvevex.app1178.view.ExpandableTextView
import com.ralvevex.app1178.view.feed.BaseFeedView
import com.ralvevex.app1178.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app1178.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app1178.view.feed.violet.VioletFeedEventView
import com.ralvevex.app1178.view.feed.violet.VioletFeedImageView
import com.ralvevex.app1178.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app1178.view.feed.violet.VioletFeedProductView
import com.ralvevex.app1178.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app1178.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app1178.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app1178.view.feed.violet.VioletFeedVideoView

class VioletCommentsFragment : BaseCommentsFragment() {

    companion object {
        val TAG: String = VioletCommentsFragment::class.java.simpleName

        /**
         * Only EXTRA_FEED_MODEL is set, so the description branch in onViewCreated can run.
         */
        @JvmStatic
        fun newInstance(feedModel: FeedModel): VioletCommentsFragment {
            val fragment = VioletCommentsFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_FEED_MODEL, feedModel)
            fragment.arguments = args
            return fragment
        }

        /**
         * Only EXTRA_GALLERY_ITEM is set, so getParcelable for the feed model later yields null.
         */
        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): VioletCommentsFragment {
            val fragment = VioletCommentsFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
            fragment.arguments = args
            return fragment
        }
    }

    @LayoutRes
    override val layoutRes = R.layout.fragment_comments_violet

    override fun getCommentAdapter(): BaseCommentAdapter = VioletCommentAdapter(menuController)

    override fun setToolbarTitle(title: String) {
        // Unlike the substance fragment, this sets the title directly on the base toolbar.
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val menuController = menuController
        val toolbar = toolbar
        // The layout must hold an R.id.statusBar view, which is styled together with the toolbar.
        val statusBarView = getView()!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBarView)

        // paintViews runs before the watcher is added, so the post button starts in the brand
        // color, matching an empty field. The watcher only recolors it after the text changes.
        paintViews()
        initTextChangeListener()
        recycler.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        // A null argument or a null description, as with the AlbumFile factory, leaves the comment
        // view unset.
        arguments?.getParcelable<FeedModel?>(EXTRA_FEED_MODEL)?.let {
            it.description?.let {
                requireView().findViewById<ExpandableTextView>(R.id.comment).setText(it)
            }
        }
    }

    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {
            // For example, deleting the last character leaves an empty Editable and restores the
            // brand color, and typing one character switches to blueberry_blue_color. context!!
            // needs the fragment attached when the text changes.
            override fun afterTextChanged(s: Editable) {
                val drawable = postCommentView.drawable
                val color = if (s.isEmpty()) menuController.brandColor
                else ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
                drawable.colorizeDrawable(color)
            }
        })
    }

    private fun paintViews() {
        // Reads the brand color once and applies it to all three views.
        val mainColor = menuController.brandColor

        val progress = progressBar.indeterminateDrawable
        progress.colorizeDrawable(mainColor)

        val postDrawable = postCommentView.drawable
        postDrawable.colorizeDrawable(mainColor)

        showMore.setTextColor(mainColor)
    }

    /**
     * Uses the same integer-to-view table as the substance fragment, but with violet views. Types
     * 4 and 5 map to the product view and 7 and 11 to the video-hosting view, and any other value,
     * such as -1, throws IllegalArgumentException. Every branch needs an attached context.
     */
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        return when (feedModel.type(menuController.accountManager.isAccountExist)) {
            0 -> VioletFeedTextOnlyView(context!!).setMenuController(menuController)
            1 -> VioletFeedImageView(context!!).setMenuController(menuController)
            2 -> VioletFeedVideoView(context!!).setMenuController(menuController)
            3 -> VioletFeedMultipleView(context!!).setMenuController(menuController)
            4, 5 -> VioletFeedProductView(context!!).setMenuController(menuController)
            6 -> VioletFeedUnavailableView(context!!).setMenuController(menuController)
            7,
            11 -> VioletFeedVideoHostingView(context!!).setMenuController(menuController)
            8 -> VioletFeedBookingView(context!!).setMenuController(menuController)
            9 -> VioletFeedEventView(context!!).setMenuController(menuController)
            10 -> VioletFeedCouponView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not supported")
        }
    }
}
