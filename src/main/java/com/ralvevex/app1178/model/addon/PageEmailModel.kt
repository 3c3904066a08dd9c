/*
 * Pairs an email address with the ids of the page sections it concerns.
 */
package com.ralvevex.app1178.model.addon

import com.google.gson.annotations.SerializedName

data class PageEmailModel(@SerializedName("email")
                          val email: String,
                          @SerializedName("sectionIds")
                          val sectionIds: List<Int>)
