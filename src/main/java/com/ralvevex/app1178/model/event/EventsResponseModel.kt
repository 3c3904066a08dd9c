/*
 * One page of events from the server, with isLast marking whether more pages remain.
 */
package com.ralvevex.app1178.model.event

import com.google.gson.annotations.SerializedName

data class EventsResponseModel(@SerializedName("data") val data: List<Event> = emptyList(),
                               @SerializedName("isLast") val isLast: Boolean = true)
