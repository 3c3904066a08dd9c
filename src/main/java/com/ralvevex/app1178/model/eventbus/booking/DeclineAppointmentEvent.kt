/*
 * Holds an AppointmentModel and an Int position, and equality compares both values.
 */
package com.ralvevex.app1178.model.eventbus.booking

import com.ralvevex.app1178.model.history.appointment.appointmentmodel.AppointmentModel

data class DeclineAppointmentEvent(val appointment: AppointmentModel, val position: Int)
