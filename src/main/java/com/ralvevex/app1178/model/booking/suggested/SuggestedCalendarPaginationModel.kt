/*
 * Pairs recommended dates with the suggested calendar; a plain data class, neither Gson-annotated
 * nor parcelable.
 */
package com.ralvevex.app1178.model.booking.suggested

import com.ralvevex.app1178.model.booking.RecommendedDate

data class SuggestedCalendarPaginationModel(val recommendedDates: List<RecommendedDate>,
                                            val suggestedCalendar: SuggestedCalendar)
