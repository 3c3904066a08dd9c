/*
 * Specializes the base addon fragment with its own layout, placeholder image and substance
 * toolbar, and sends toolbar setup and title changes to that toolbar view. newInstance stores the
 * page id under PAGE_ID_EXTRA in the arguments bundle.
 */
package com.ralvevex.app1178.fragment.addon

import android.os.Bundle

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

class SubstanceAddonFragment : BaseAddonFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    companion object {
        @JvmStatic
        fun newInstance(pageId: Int): SubstanceAddonFragment =
                SubstanceAddonFragment().apply {
                    arguments = Bundle().apply {
                        putInt(PAGE_ID_EXTRA, pageId)
                    }
                }
    }

    override val layoutRes: Int
        get() = R.layout.fragment_addon_substance

    override val defaultImage: Int
        get() = R.drawable.ic_substance_placeholder

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun initToolbar() {
        // Hands the shared helper the menu controller, the substance toolbar and the inherited
        // toolbar together.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }
}
