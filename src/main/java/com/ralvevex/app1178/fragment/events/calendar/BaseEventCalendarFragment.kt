/*
 * Draws a month calendar in the brand colour and custom fonts, marks days that have events with a
 * dot, and lists events in a recycler whose adapter a subclass provides. onViewCreated builds the
 * presenter, sets up the recycler and the calendar, then asks for events around the current time.
 * Each later month change asks again for the month now shown. The presenter answers through
 * onLoadEventsCalendarSuccess, which swaps the dot decorator, and onLoadEventsSuccess, which hands
 * the list to the adapter. Subclasses supply the layout, font asset paths, adapter and toolbar
 * title.
 */
package com.ralvevex.app1178.fragment.events.calendar

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.spans.DotSpan
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.model.event.EventCalendarItem
import com.ralvevex.app1178.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Month calendar that marks the days with events, and the list of the selected day's events.
 */
abstract class BaseEventCalendarFragment : BaseFragment(), EventCalendarContract.View {

    /**
     * Set in onAttach from the host activity; onViewCreated and the calendar setup read it, so
     * neither may run before attach.
     */
    protected lateinit var menuController: MenuController
    protected lateinit var presenter: EventCalendarContract.Presenter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val calendarView: MaterialCalendarView by view(R.id.calendar_view)
    private val recycler: RecyclerView by view(R.id.recycler)

    /**
     * Asset paths for the title font and for the day and weekday text; a path that cannot be
     * loaded falls back to a default typeface.
     */
    protected abstract val headerFontPath: String
    protected abstract val textFontPath: String
    protected abstract val recyclerAdapter: EventCalendarRecyclerAdapter

    @get:LayoutRes
    protected abstract val layoutRes: Int

    /**
     * The decorator that currently marks event days, kept so the next result can remove it; null
     * until the first result arrives.
     */
    private var eventDaysDecorator: DayViewDecorator? = null

    abstract fun setToolbarTitle(title: String)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter is created here, so getPresenter throws if it is called before the view
        // exists.
        presenter = EventCalendarPresenter(this, menuController)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = recyclerAdapter
        // The adapter and the calendar are in place before the first load, because both success
        // callbacks write to them.
        initCalendarView()
        presenter.loadEventsFullCalendar(System.currentTimeMillis())
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(getString(R.string.CALENDAR))
    }

    @CallSuper
    protected open fun initCalendarView() {
        val assets = requireContext().assets
        // runCatching turns a missing or unreadable font asset into the default bold or default
        // typeface instead of a crash.
        val headerSpan = TypefaceSpan(runCatching { Typeface.createFromAsset(assets, headerFontPath) }.getOrDefault(Typeface.DEFAULT_BOLD))
        val textSpan = TypefaceSpan(runCatching { Typeface.createFromAsset(assets, textFontPath) }.getOrDefault(Typeface.DEFAULT))
        // LLLL is the standalone month name, so the title shows the month name followed by the
        // four-digit year in the device locale.
        val titleFormat = SimpleDateFormat("LLLL yyyy", Locale.getDefault())
        with(calendarView) {
            selectionColor = menuController.brandColor
            setSelectedDate(CalendarDay.today())
            setTitleFormatter { day -> styled(titleFormat.format(day.date), headerSpan) }
            setWeekDayFormatter { dayOfWeek ->
                val calendar = java.util.Calendar.getInstance().apply { set(java.util.Calendar.DAY_OF_WEEK, dayOfWeek) }
                styled(String.format(Locale.getDefault(), "%ta", calendar), textSpan)
            }
            addDecorator(object : DayViewDecorator {
                // Every day gets the text font.
                override fun shouldDecorate(day: CalendarDay) = true
                override fun decorate(view: DayViewFacade) = view.addSpan(textSpan)
            })
            addDecorator(CircleCalendarDecorator(GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setStroke(STROKE_WIDTH_PX, menuController.brandColor)
            }))
            // Each month change asks for events using the date the listener passes, in
            // milliseconds.
            setOnMonthChangedListener { _, date -> presenter.loadEventsCalendar(date.calendar.timeInMillis) }
        }
    }

    /**
     * The span covers the whole string, and EXCLUSIVE_EXCLUSIVE leaves text inserted at either
     * edge unstyled.
     */
    private fun styled(text: String, span: Any) =
            SpannableString(text).apply { setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

    override fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>) {
        // Collected into a set, so several events on one day give one dot and shouldDecorate
        // lookups stay quick. For example, three events on one day and one on another mark two
        // days.
        val days = eventsCalendar.map { CalendarDay.from(it.date.toDate()) }.toSet()
        // The old decorator is removed first, so dots from the previous result disappear and
        // decorators do not pile up on each month change.
        eventDaysDecorator?.let { calendarView.removeDecorator(it) }
        eventDaysDecorator = object : DayViewDecorator {
            override fun shouldDecorate(day: CalendarDay) = day in days
            override fun decorate(view: DayViewFacade) = view.addSpan(DotSpan(DOT_RADIUS, menuController.brandColor))
        }.also { calendarView.addDecorator(it) }
    }

    @CallSuper
    override fun onLoadEventsSuccess(events: List<Event>) {
        recyclerAdapter.setEvents(events)
    }

    override fun onLoadEventsError(errorId: Int?, errorMsg: String?) {
        // When the fragment is detached, context is null and the error is dropped without a toast.
        context?.let { showErrorToast(it, errorId, errorMsg) }
    }

    override fun onCalendarEventItemClick(eventId: Long) {
        menuController.navigationController.goEventDetails(eventId)
    }

    override fun isDrawerEnabled() = false

    override fun getPresenter(): BasePresenter = presenter

    /**
     * As a MetricAffectingSpan it sets the typeface for measuring as well as for drawing, so text
     * is laid out at the same widths it is drawn with.
     */
    private class TypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {
        override fun updateDrawState(paint: TextPaint) {
            paint.typeface = typeface
        }

        override fun updateMeasureState(paint: TextPaint) {
            paint.typeface = typeface
        }
    }

    companion object {
        @JvmStatic
        val TAG: String = BaseEventCalendarFragment::class.java.simpleName

        /**
         * Radius of the event dots and stroke width of the circle decoration.
         */
        private const val DOT_RADIUS = 5f
        private const val STROKE_WIDTH_PX = 3
    }
}
