/*
 * Shows a comments screen in the substance style. The companion factories put either a FeedModel
 * or an AlbumFile into the arguments, and the overrides give the base fragment its layout, comment
 * adapter, title target and feed view. After the base setup, onViewCreated initialises the
 * substance toolbar from menuController and fills the comment text from a FeedModel description
 * when there is one. getBaseFeedView picks a substance feed view class for each integer from the
 * type extension.
 */
package com.ralvevex.app1178.fragment.comments

import android.os.Bundle
import android.view.View
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app1178.recycler.adapter.comment.SubstanceCommentAdapter
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.util.extension.model.feed.type
import com.ralvevex.app1178.view.ExpandableTextView
import com.ralvevex.app1178.view.feed.BaseFeedView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

class SubstanceCommentsFragment : BaseCommentsFragment() {

    companion object {

        /**
         * Stores only the feed model under EXTRA_FEED_MODEL and sets no gallery item key, so the
         * two factories give mutually exclusive arguments.
         */
        @JvmStatic
        fun newInstance(feedModel: FeedModel): SubstanceCommentsFragment {
            val fragment = SubstanceCommentsFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_FEED_MODEL, feedModel)
            fragment.arguments = args
            return fragment
        }

        /**
         * Stores only the gallery item, so onViewCreated finds no FeedModel and leaves the comment
         * text as the layout has it.
         */
        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): SubstanceCommentsFragment {
            val fragment = SubstanceCommentsFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getCommentAdapter(): BaseCommentAdapter = SubstanceCommentAdapter(menuController)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val menuController = menuController
        // The layout named by layoutRes must contain R.id.substanceToolbar, which is initialised
        // together with the base toolbar.
        val substanceToolbar = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        // Both the argument and its description may be null, as for a fragment built from an
        // AlbumFile, and either case skips setText.
        arguments?.getParcelable<FeedModel?>(EXTRA_FEED_MODEL)?.let {
            it.description?.let {
                requireView().findViewById<ExpandableTextView>(R.id.comment).setText(it)
            }
        }
    }

    /**
     * The title goes to the substance toolbar layout, not to the base toolbar.
     */
    override fun setToolbarTitle(title: String) {
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    /**
     * Needs the fragment attached, since every branch uses context!!. Types 4 and 5 share the
     * product view and 7 and 11 share the video-hosting view, while any other value, such as 12,
     * throws IllegalArgumentException.
     */
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        return when (feedModel.type(menuController.accountManager.isAccountExist)) {
            0 -> SubstanceFeedTextOnlyView(context!!).setMenuController(menuController)
            1 -> SubstanceFeedImageView(context!!).setMenuController(menuController)
            2 -> SubstanceFeedVideoView(context!!).setMenuController(menuController)
            3 -> SubstanceFeedMultipleView(context!!).setMenuController(menuController)
            4, 5 -> SubstanceFeedProductView(context!!).setMenuController(menuController)
            6 -> SubstanceFeedUnavailableView(context!!).setMenuController(menuController)
            7,
            11 -> SubstanceFeedVideoHostingView(context!!).setMenuController(menuController)
            8 -> SubstanceFeedBookingView(context!!).setMenuController(menuController)
            9 -> SubstanceFeedEventView(context!!).setMenuController(menuController)
            10 -> SubstanceFeedCouponView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not support")
        }
    }

    override val layoutRes: Int
        get() = R.layout.fragment_comments_substance
}
