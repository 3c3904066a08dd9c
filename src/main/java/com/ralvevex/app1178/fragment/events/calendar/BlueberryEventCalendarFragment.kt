/*
 * Shows the event calendar screen, adding a sliding bottom panel, a date label and an empty-state
 * container to the shared base calendar fragment. When the user picks a day, the label changes and
 * the presenter is asked for that day's events. Each load result then shows or hides the empty
 * view before the base class handles the list.
 */
package com.ralvevex.app1178.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app1178.util.getSpaceDate
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import org.joda.time.LocalDateTime
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

class BlueberryEventCalendarFragment: BaseEventCalendarFragment() {

    private val statusBar by view<View>(R.id.status_bar)
    private val slidingLayout by view<SlidingUpPanelLayout>(R.id.sliding_layout)
    internal val dateView by view<TextView>(R.id.date)
    private val containerEmpty by view<LinearLayout>(R.id.container_empty)

    override val headerFontPath = "fonts/montserrat_medium.ttf"
    override val textFontPath = "fonts/montserrat_regular.ttf"

    /**
     * Created on first access and then reused for as long as the fragment lives.
     */
    override val recyclerAdapter by lazy {
        EventCalendarRecyclerAdapter(menuController, this)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Styles the toolbar and status bar before the base class setup runs.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(root, savedInstanceState)

        Timber.d("onViewCreated")
        initSlidingLayout()
        // The label starts at today's date until the user picks another day.
        dateView.text = getSpaceDate(LocalDateTime.now())
    }

    private fun initSlidingLayout() {
        slidingLayout.setShadowHeight(SLIDING_PANEL_SHADOW_HEIGHT)

        // getDimension returns pixels as a float, and toInt truncates it, so 56.7px becomes 56.
        val panelHeight = slidingLayout.resources.getDimension(R.dimen.events_calendar_panel_height).toInt()
        slidingLayout.setPanelHeight(panelHeight)
    }

    override fun initCalendarView() {
        super.initCalendarView()

        with(calendarView) {
            // Posting defers the listener until the work already queued on the calendar view has
            // run, so it is attached after that setup.
            post {
                setOnDateChangedListener { _, date, _ ->
                    val calendar = Calendar.getInstance(Locale.getDefault())
                    // Only the year, month and day are replaced, so the time of day from
                    // getInstance stays and timeInMillis carries the current hour and minute on
                    // the chosen date.
                    calendar.set(date.year, date.month, date.day)
                    dateView.text = getSpaceDate(LocalDateTime.fromCalendarFields(calendar))
                    presenter.loadEventsByDate(calendar.timeInMillis)
                }
            }
        }
    }

    // Always shows the calendar title, whatever title is passed in.
    override fun setToolbarTitle(title: String) {
        toolbar.title = getString(R.string.CALENDAR)
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        // An empty list shows the empty-state container and any event hides it, before the base
        // class receives the list.
        containerEmpty.setVisible(events.isEmpty())
        super.onLoadEventsSuccess(events)
    }

    override val layoutRes = R.layout.fragment_event_calendar_blueberry

    companion object {
        /**
         * A height of zero removes the panel's shadow.
         */
        private const val SLIDING_PANEL_SHADOW_HEIGHT = 0

        fun newInstance() = BlueberryEventCalendarFragment()
    }
}
