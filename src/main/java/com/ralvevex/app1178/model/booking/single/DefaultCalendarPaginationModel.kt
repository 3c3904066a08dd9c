package com.ralvevex.app1178.model.booking.single

import com.ralvevex.app1178.model.booking.RecommendedDate

/**
 * Pairs recommended dates with the default calendar of one page (month).
 */
class DefaultCalendarPaginationModel(recommendedDates: List<RecommendedDate>,
                                     val defaultCalendar: DefaultCalendar) {

    val recommendedDates: MutableList<RecommendedDate> = recommendedDates.toMutableList()
}
