package com.ralvevex.app1178.util

import android.content.Context
import com.ralvevex.app1178.R

/**
 * A service's length in minutes as shown to the user, e.g. "90 min".
 */
fun getBookingServiceDuration(context: Context, durationMinutes: Int): String =
        "$durationMinutes ${context.getString(R.string.MIN)}"
