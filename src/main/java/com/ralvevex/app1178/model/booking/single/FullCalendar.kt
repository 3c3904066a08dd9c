package com.ralvevex.app1178.model.booking.single

import com.ralvevex.app1178.model.booking.Appointment
import com.ralvevex.app1178.model.booking.RecommendedDate

/**
 * The service with its staff, the recommended dates and the calendar of the selected month.
 */
data class FullCalendar(val appointment: Appointment,
                        val recommendedDates: MutableList<RecommendedDate>,
                        val calendar: DefaultCalendar)
