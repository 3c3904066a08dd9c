/*
 * The shop's weekly opening times, together with the time offset in hours that applies to them.
 */
package com.ralvevex.app1178.model.about.shopschedule

import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.about.DailySchedule

data class ShopSchedule(@SerializedName("timeOffsetInHours")
                        val timeOffsetInHours: Int,
                        @SerializedName("dailySchedules")
                        val dailySchedules: List<DailySchedule> = emptyList())
