/*
 * Shows the events of one picked day on a calendar screen, with its own toolbar and an image that
 * appears when that day has no events. The fragment supplies fonts, layout and adapter to
 * BaseEventCalendarFragment. Picking a date turns that day into milliseconds and asks the
 * presenter for its events. The success callback then shows or hides the empty image.
 */
package com.ralvevex.app1178.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

class SubstanceEventCalendarFragment : BaseEventCalendarFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val emptyView: ImageView by view(R.id.empty_view)

    override val headerFontPath: String = "fonts/avenir_black.ttf"
    override val textFontPath: String = "fonts/avenir_roman.ttf"

    override val layoutRes: Int = R.layout.fragment_event_calendar_substance

    override val recyclerAdapter by lazy { EventCalendarRecyclerAdapter(menuController, this) }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Runs before the base onViewCreated, so the toolbar is prepared ahead of the shared
        // setup.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
    }

    override fun initCalendarView() {
        super.initCalendarView()
        // The listener is registered in a posted runnable, so it is attached only after the base
        // setup returns and the view's queued message runs.
        calendarView.post {
            calendarView.setOnDateChangedListener { widget, date, selected ->
                val calendar = Calendar.getInstance(Locale.getDefault())
                // Calendar.set(year, month, day) keeps the time of day from getInstance, so a date
                // picked at 14:30 is sent as that date at 14:30 in the default time zone, not
                // midnight.
                calendar[date.year, date.month] = date.day
                presenter.loadEventsByDate(calendar.timeInMillis)
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        super.onLoadEventsSuccess(events)

        // The image is visible only for an empty list and is hidden again as soon as a later load
        // returns events.
        emptyView.setVisible(events.isEmpty())
    }

    companion object {
        val TAG: String = SubstanceEventCalendarFragment::class.java.simpleName

        fun newInstance(): SubstanceEventCalendarFragment {
            return SubstanceEventCalendarFragment()
        }
    }
}
