/*
 * Adds essential-style toolbar and status bar set-up on top of the base category screen and writes
 * titles straight into the toolbar. Subclasses still supply the layout, which must contain a
 * status_bar view.
 */
package com.ralvevex.app1178.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar

import timber.log.Timber

abstract class BaseEssentialStyleBookingCategoryFragment : BaseBookingCategoryFragment() {

    private val statusBar by view<View>(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}
