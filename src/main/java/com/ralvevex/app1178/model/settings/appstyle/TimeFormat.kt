/*
 * Formats Joda times and date-times as 24-hour or 12-hour clock text. For 14:05, HOURS_24 gives
 * "14:05" and HOURS_12 gives "02:05 PM" in an English locale. getFormatter builds a new formatter
 * on each call.
 */
package com.ralvevex.app1178.model.settings.appstyle

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * The clock the business shows its times in.
 */
enum class TimeFormat(private val pattern: String) {
    HOURS_24("HH:mm"),
    HOURS_12("hh:mm a");

    fun getFormatter(): DateTimeFormatter = DateTimeFormat.forPattern(pattern)

    fun format(time: LocalTime): String = getFormatter().print(time)

    fun format(dateTime: LocalDateTime): String = getFormatter().print(dateTime)
}
