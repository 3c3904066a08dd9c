/*
 * Kind of booking request: Individual or Group.
 */
package com.ralvevex.app1178.model.booking

enum class AppointmentType {
    Individual,
    Group
}
