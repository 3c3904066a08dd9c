/*
 * Wraps one Coordinates value, so equality and hashCode follow that object's own.
 */
package com.ralvevex.app1178.model.eventbus.chat

import com.ralvevex.app1178.model.about.Coordinates

data class OpenMapEvent(val coordinates: Coordinates)
