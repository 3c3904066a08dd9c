/*
 * An add-on page as Gson reads it: its layout type, its tabs, and whether its sections can be
 * shared by email.
 */
package com.ralvevex.app1178.model.addon

import com.google.gson.annotations.SerializedName

data class AppPageModel(@SerializedName("viewType")
                        val viewType: PageType,
                        @SerializedName("tabs")
                        val tabs: List<TabsItem> = emptyList(),
                        @SerializedName("shareByEmail")
                        val shareByEmail: Boolean = false)
