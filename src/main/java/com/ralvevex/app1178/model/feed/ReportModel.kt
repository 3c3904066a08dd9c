package com.ralvevex.app1178.model.feed

import com.google.gson.annotations.SerializedName

/**
 * reportType is the index of the reason picked on the report screen.
 */
data class ReportModel(@SerializedName("feedId") val feedId: Int,
                       @SerializedName("reportType") val reportType: Int)
