package com.ralvevex.app1178.util

import android.text.format.DateUtils
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Server dates come as LocalDateTime; chat, comment and feed times as epoch milliseconds, shown in
 * the device's time zone.
 */
fun getDefaultDate(date: LocalDateTime): String = date.toString("dd MMM yyyy")

fun getDefaultDateWithDefaultLocale(date: LocalDateTime): String = date.toString("dd MMMM yyyy", Locale.getDefault())

fun getDefaultDayMonth(date: LocalDateTime): String = date.toString("dd MMMM")

fun getDotDate(date: LocalDateTime): String = date.toString("dd.MM.yyyy")

fun getMonthDay(date: LocalDateTime): String = date.toString("MMM d")

fun getSpaceDate(date: LocalDateTime): String = date.toString("dd MMM yyyy")

fun getSpaceDayMonth(date: LocalDateTime): String = date.toString("dd MMM")

fun getTimeWeek(date: LocalDateTime): String = date.toString("HH:mm, EEEE")

fun getWeekDate(date: LocalDateTime): String = date.toString("EEEE, dd MMM")

fun getBookingComfirmServiceDate(date: LocalDateTime): String = date.toString("EEEE, dd MMMM")

fun getBookingConfirmServiceTime(start: LocalDateTime, end: LocalDateTime): String =
        "${start.toString("HH:mm")} - ${end.toString("HH:mm")}"

/**
 * The day of the time, as a Date at its midnight, so messages of one day share one key.
 */
fun getDate(timeMs: Long): Date = LocalDate(timeMs).toDate()

fun getDefaultTime(timeMs: Long): String = LocalDateTime(timeMs).toString("HH:mm")

fun getFullSpaceDateTime(timeMs: Long): String = LocalDateTime(timeMs).toString("dd MMM yyyy HH:mm")

/**
 * For example "5 minutes ago".
 */
fun Long.getRelativeTime(): String =
        DateUtils.getRelativeTimeSpanString(this, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

fun msToHours(ms: Long): Long = TimeUnit.MILLISECONDS.toHours(ms)
