/*
 * Builds the substance-style booking category screen. It supplies its own layout, sets up the
 * substance toolbar after the base set-up, and sends titles to that toolbar rather than the plain
 * one.
 */
package com.ralvevex.app1178.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingCategoryFragment : BaseBookingCategoryFragment() {

    companion object {

        fun newInstance() = SubstanceBookingCategoryFragment()
    }

    override fun getLayoutRes() = R.layout.fragment_booking_category_substance

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after the base set-up, which needs menuController already assigned in onAttach.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }
}
