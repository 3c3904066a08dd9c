package com.ralvevex.app1178.model.about

import com.google.gson.annotations.SerializedName

/**
 * dayOfWeek counts from 0 (Sunday).
 */
data class DailySchedule(@SerializedName("dayOfWeek")
                         val dayOfWeek: Int,
                         @SerializedName("workTimes")
                         val workTimes: List<TimePeriod> = emptyList())
