/*
 * Wraps each calendar change in a request for calendar read and write permission, and the action
 * runs only once the fragment forwards its permission result to
 * onRequestCalendarPermissionsResult. Inserting stores the new event ids in the default shared
 * preferences, under a key built from the appointment's reference number. Deleting reads that set
 * back, removes those events and clears the key.
 */
package com.ralvevex.app1178.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.preference.PreferenceManager
import android.provider.CalendarContract
import androidx.fragment.app.Fragment
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app1178.util.permission.OnPermissionDeniedListener
import com.ralvevex.app1178.util.permission.OnPermissionGrantedListener
import com.ralvevex.app1178.util.permission.PermissionHelper
import timber.log.Timber
import java.util.TimeZone

/**
 * Puts a booked appointment's services into the device calendar and takes them out again when the
 * appointment is declined. Without the calendar permission the step is skipped; onFinished runs
 * either way.
 */
class CalendarHelper(private val fragment: Fragment) {

    /**
     * Only the latest request is kept. If a second request starts before the first one's result
     * arrives, results reach only the second helper.
     */
    private var permissionHelper: PermissionHelper? = null

    fun requestPermissionAndInsertToAndroidCalendar(appointment: AppointmentModel, onFinished: () -> Unit) {
        requestPermission(onFinished) { context -> insertEvents(context, appointment) }
    }

    fun requestPermissionAndDeleteFromAndroidCalendar(appointment: AppointmentModel, onFinished: () -> Unit) {
        requestPermission(onFinished) { context -> deleteEvents(context, appointment) }
    }

    fun onRequestCalendarPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun requestPermission(onFinished: () -> Unit, action: (Context) -> Unit) {
        permissionHelper = PermissionHelper(CALENDAR_PERMISSIONS, object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                // A detached fragment has a null context. The calendar action is then skipped, but
                // onFinished still runs.
                fragment.context?.let(action)
                onFinished()
            }
        }, object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                onFinished()
            }
        }).also { it.attemptRequestPermissions(fragment) }
    }

    @SuppressLint("MissingPermission")
    private fun insertEvents(context: Context, appointment: AppointmentModel) {
        // The first calendar row returned is the target. With no calendar, or a null cursor,
        // nothing is inserted or stored, and onFinished still runs once this returns.
        val calendarId = context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI,
                arrayOf(CalendarContract.Calendars._ID), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getLong(0) else null
        } ?: run {
            Timber.d("insertEvents: no calendar on the device")
            return
        }
        val eventIds = appointment.appointmentServices.mapNotNull { service ->
            val values = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, service.name)
                put(CalendarContract.Events.DESCRIPTION, appointment.referenceNumber)
                put(CalendarContract.Events.DTSTART, service.startDate.toDate().time)
                put(CalendarContract.Events.DTEND, service.endDate.toDate().time)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            }
            // The inserted row's last path segment is the new event id. A failed insert yields
            // null, so that service is left out of the stored set.
            context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)?.lastPathSegment
        }
        // The stored ids are the only way deleteEvents finds these events later. Inserting again
        // for the same reference number overwrites the set, so the earlier events can no longer be
        // removed here.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putStringSet(eventsKey(appointment), eventIds.toSet())
                .apply()
    }

    @SuppressLint("MissingPermission")
    private fun deleteEvents(context: Context, appointment: AppointmentModel) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // An unknown reference number yields the empty default, so nothing is deleted. Ids that
        // don't parse as numbers are skipped.
        preferences.getStringSet(eventsKey(appointment), emptySet())?.forEach { id ->
            id.toLongOrNull()?.let {
                context.contentResolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, it), null, null)
            }
        }
        preferences.edit().remove(eventsKey(appointment)).apply()
    }

    private fun eventsKey(appointment: AppointmentModel) = CALENDAR_EVENTS_PREF + appointment.referenceNumber

    companion object {
        private const val CALENDAR_EVENTS_PREF = "com.ralvevex.app1178::CALENDAR_EVENTS_"
        private val CALENDAR_PERMISSIONS = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }
}
