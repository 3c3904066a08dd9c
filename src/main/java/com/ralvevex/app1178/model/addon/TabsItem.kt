/*
 * One tab of an add-on page, by id and name.
 */
package com.ralvevex.app1178.model.addon

import com.google.gson.annotations.SerializedName

data class TabsItem(@SerializedName("id")
                    val id: Int,
                    @SerializedName("name")
                    val name: String)
