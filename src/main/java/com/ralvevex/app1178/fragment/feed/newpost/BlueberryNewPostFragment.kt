/*
 * Blueberry variant of the essential-style new-post screen: it supplies its own layout and Open
 * Graph preview view, builds instances with the post being edited in arguments, and tints the send
 * icon depending on whether the description is empty.
 */
package com.ralvevex.app1178.fragment.feed.newpost

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.view.feed.BaseNewPostOgView
import com.ralvevex.app1178.view.feed.blueberry.BlueberryNewPostOgView

class BlueberryNewPostFragment : BaseEssentialStyleNewPostFragment() {

    override val layoutRes = R.layout.fragment_new_post_blueberry


    /**
     * The getter builds a new view on every access and throws if the fragment has no context.
     */
    override val ogView: BaseNewPostOgView
        get() = BlueberryNewPostOgView(context!!)

    companion object {
        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): BlueberryNewPostFragment {
            return BlueberryNewPostFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EDITING_FEED_EXTRA, editingFeed)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs after super, so the brand tint replaces the grey icon set by the parent.
        super.onViewCreated(view, savedInstanceState)
        sendImage.drawable.colorizeDrawable(menuController.brandColor)
    }

    /**
     * Empty text gives the brand colour, and any text gives blueberry blue, so typing one
     * character switches the tint.
     */
    override fun initSendImageColor(desc: String) {
        sendImage.drawable.colorizeDrawable(
                if (desc.isEmpty())
                    menuController.brandColor
                else
                    ContextCompat.getColor(context!!, R.color.blueberry_blue_color))
    }
}
