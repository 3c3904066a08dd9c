package com.ralvevex.app1178.model.booking.suggested

import com.ralvevex.app1178.model.booking.Appointment
import com.ralvevex.app1178.model.booking.RecommendedDate

/**
 * The service with its staff, the recommended dates and the suggested calendar of the month.
 */
data class FullSuggestedCalendar(val appointment: Appointment,
                                 val recommendedDates: MutableList<RecommendedDate>,
                                 val suggestedCalendar: SuggestedCalendar)
