/*
 * Provides a second visual variant of the events list screen on top of BaseEventsFragment. It
 * picks its own layout, a custom substance toolbar that takes over title display, a divider
 * between rows and a SubstanceEventAdapter for the rows. Once the inherited onViewCreated
 * finishes, the custom toolbar is set up together with the inherited toolbar, and titles go
 * through the custom layout instead of the plain toolbar.
 */
package com.ralvevex.app1178.fragment.events.list

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app1178.recycler.adapter.event.list.SubstanceEventAdapter
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

class SubstanceEventsFragment : BaseEventsFragment() {

    companion object {

        val TAG: String = SubstanceEventsFragment::class.java.name

        fun newInstance(): SubstanceEventsFragment {
            return SubstanceEventsFragment()
        }

    }

    /**
     * Looked up by id in this fragment's layout; setToolbarTitle writes titles here instead of to
     * the inherited toolbar.
     */
    val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override val layoutRes: Int
        get() = R.layout.fragment_events_substance

    override fun initRecycler() {
        super.initRecycler()
        // Added after the base recycler setup, this draws a divider between rows along the
        // vertical list direction.
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
    }

    override fun getRecyclerAdapter(
        menuController: MenuController,
        onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
        onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
        onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
        onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
    ): SubstanceEventAdapter {
        return SubstanceEventAdapter(
            menuController,
            onEventItemClickListener,
            onEventShareItemClickListener,
            onEventAttendItemClickListener,
            onEventLocationClickListener
        )
    }
}
