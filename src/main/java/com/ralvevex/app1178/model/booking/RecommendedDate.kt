package com.ralvevex.app1178.model.booking

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * A day with free time for the requested services.
 */
data class RecommendedDate(@SerializedName("date") val date: LocalDateTime)
