package com.ralvevex.app1178.model.about

import com.google.gson.annotations.SerializedName

/**
 * start and end are GMT times of day in milliseconds; an end before the start ends on the next day.
 */
data class TimePeriod(@SerializedName("start")
                      val start: Long,
                      @SerializedName("end")
                      val end: Long)
