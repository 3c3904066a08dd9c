/*
 * Concrete add-on screen with the blueberry layout and placeholder image, whose toolbar and status
 * bar are styled by initEssentialStyleToolbarAndStatusBar and whose title is written straight onto
 * the toolbar.
 */
package com.ralvevex.app1178.fragment.addon

import android.os.Bundle
import android.view.View
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.extension.android.view

class BlueberryAddonFragment : BaseAddonFragment() {

    private val statusBar: View by view(R.id.status_bar)

    companion object {
        @JvmStatic
        fun newInstance(pageId: Int): BlueberryAddonFragment {
            val fragment = BlueberryAddonFragment()
            val args = Bundle()
            args.putInt(PAGE_ID_EXTRA, pageId)
            fragment.arguments = args

            return fragment
        }
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override val layoutRes: Int
        get() = R.layout.fragment_addon_blueberry

    override val defaultImage: Int
        get() = R.drawable.ic_blueberry_placeholder
}
