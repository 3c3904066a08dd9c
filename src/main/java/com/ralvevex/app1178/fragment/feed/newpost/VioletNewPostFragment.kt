/*
 * Violet-styled screen for writing or editing a feed post. It supplies the violet layout and
 * preview view to the shared new-post base class, and shows the stored account's user name. The
 * send icon is tinted grey while the description is empty and green once it has text. newInstance
 * puts the post being edited, or null for a new post, into the fragment's arguments.
 */
package com.ralvevex.app1178.fragment.feed.newpost

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.account.acountmodel.userName
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.view.feed.BaseNewPostOgView
import com.ralvevex.app1178.view.feed.violet.VioletNewPostOgView

class VioletNewPostFragment : BaseEssentialStyleNewPostFragment() {

    private val userNameView: TextView by view(R.id.userName)

    override val layoutRes: Int = R.layout.fragment_new_post_violet

    /**
     * The getter has no backing field, so each read builds a new VioletNewPostOgView from the
     * current context.
     */
    override val ogView: BaseNewPostOgView get() = VioletNewPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the icon grey, the same colour initSendImageColor picks for an empty description.
        sendImage.drawable.colorizeDrawable(ContextCompat.getColor(context!!, R.color.violet_grey))
        // Falls back to the UNKNOWN string when restoreAccount finds no account or userName()
        // yields null.
        val userName = menuController.accountManager.restoreAccount()?.userName() ?: getString(R.string.UNKNOWN)
        userNameView.text = userName
    }

    override fun initSendImageColor(desc: String) {
        // Only a zero-length description counts as empty: "" gives violet_grey, while " " or "hi"
        // gives violet_green.
        val colorId = if (desc.isEmpty())
            R.color.violet_grey
        else
            R.color.violet_green
        val color = ContextCompat.getColor(context!!, colorId)

        sendImage.drawable.colorizeDrawable(color)
    }

    companion object {

        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): VioletNewPostFragment {
            val fragment = VioletNewPostFragment()
            val args = Bundle()
            args.putParcelable(BaseNewPostFragment.EDITING_FEED_EXTRA, editingFeed)
            fragment.arguments = args

            return fragment
        }
    }
}
