/*
 * Gives new-post screens an essential-style look: a horizontal attachment list, a grey send icon,
 * and a toolbar and status bar set up together before the inherited view setup runs.
 */
package com.ralvevex.app1178.fragment.feed.newpost

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.extension.android.view

abstract class BaseEssentialStyleNewPostFragment : BaseNewPostFragment() {

    protected val statusBar by view<View>(R.id.setup_product_status_bar)

    override fun createLayoutManager(): LinearLayoutManager {
        // Items run left to right and are not reversed.
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * The icon and toolbar are styled before calling super, so the inherited setup starts from the
     * grey icon and the prepared toolbar.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sendImage.setImageResource(R.drawable.ic_send_grey)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}
