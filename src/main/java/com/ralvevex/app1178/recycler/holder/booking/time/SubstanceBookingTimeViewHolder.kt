/*
 * Time row that adds nothing to its base. Binding, formatting and the selection overlay all come
 * from BaseBookingTimeViewHolder.
 */
package com.ralvevex.app1178.recycler.holder.booking.time

import android.view.View

import com.ralvevex.app1178.model.settings.appstyle.TimeFormat

internal class SubstanceBookingTimeViewHolder(root: View, timeFormat: TimeFormat) :
        BaseBookingTimeViewHolder(root, timeFormat)
