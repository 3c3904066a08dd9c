/*
 * Provides one styled variant of the events list screen by filling in the hooks of
 * BaseEventsFragment: the layout to inflate, how the toolbar and a status bar stub are styled, how
 * titles are shown, which spacing the list gets and which adapter builds the rows. The styling
 * runs only after the inherited onViewCreated, so the base setup happens first.
 */
package com.ralvevex.app1178.fragment.events.list

import android.os.Bundle
import android.view.View

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app1178.recycler.adapter.event.list.BlueberryEventAdapter
import com.ralvevex.app1178.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar

class BlueberryEventsFragment : BaseEventsFragment() {

    companion object {
        val TAG = BlueberryEventsFragment::class.java.name

        fun newInstance(): BlueberryEventsFragment {
            return BlueberryEventsFragment()
        }
    }

    /**
     * Looked up by id in this fragment's layout through the view delegate, and first read in
     * onViewCreated after the view exists.
     */
    private val statusBar: View by view(R.id.stub_status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the inherited menuController with both views so the shared helper can style the
        // toolbar and status bar together.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override val layoutRes: Int
        get() = R.layout.fragment_events_blueberry

    override fun initRecycler() {
        super.initRecycler()
        // Calling super first keeps the base recycler setup, and vertical spacing between rows is
        // then added on top.
        recyclerView.addItemDecoration(VerticalSpaceItemDecoration(context))
    }

    override fun getRecyclerAdapter(
        menuController: MenuController,
        onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
        onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
        onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
        onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
    ): BlueberryEventAdapter {
        // Forwards the controller and all four click listeners unchanged; the narrower return type
        // still satisfies the base signature.
        return BlueberryEventAdapter(
            menuController,
            onEventItemClickListener,
            onEventShareItemClickListener,
            onEventAttendItemClickListener,
            onEventLocationClickListener
        )
    }

}
