/*
 * Fragment variant of the new-post screen that lays attachments out in a two-column grid, uses a
 * substance toolbar and supplies its own Open Graph preview view. It only fills in the hooks
 * BaseNewPostFragment asks for, and newInstance passes the post being edited, or null for a new
 * one, through the fragment arguments.
 */
package com.ralvevex.app1178.fragment.feed.newpost

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.view.feed.BaseNewPostOgView
import com.ralvevex.app1178.view.feed.substance.SubstanceNewPostPostOgView
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout
import timber.log.Timber
import kotlin.jvm.JvmStatic

class SubstanceNewPostFragment : BaseNewPostFragment() {

    override val layoutRes = R.layout.fragment_new_post_substance

    override fun createLayoutManager(): GridLayoutManager =
        GridLayoutManager(context, ATTACHMENT_COLUMN_COUNT)

    /**
     * A new preview view is created on every read of this property, not cached.
     */
    override val ogView: BaseNewPostOgView get() = SubstanceNewPostPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.tag(TAG).v("onViewCreated")
        // The send icon and toolbar are set up before the base onViewCreated runs, which needs
        // this.view to be already attached.
        sendImage.setImageResource(R.drawable.ic_feed_post_substance)
        initSubstanceToolbar(menuController,
                this.view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar), toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        this.view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    companion object {

        val TAG = SubstanceNewPostFragment::class.java.simpleName

        private const val ATTACHMENT_COLUMN_COUNT = 2

        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): SubstanceNewPostFragment {
            return SubstanceNewPostFragment().apply {
                // A null editingFeed is stored as well, so the base fragment can tell a new post
                // from an edit by this key.
                arguments = Bundle().apply { putParcelable(BaseNewPostFragment.EDITING_FEED_EXTRA, editingFeed) }
            }
        }
    }
}
