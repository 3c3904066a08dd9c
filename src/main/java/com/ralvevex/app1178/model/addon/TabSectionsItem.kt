/*
 * One section of an add-on page as Gson reads it: text, a preview image, server attachments and
 * link buttons.
 */
package com.ralvevex.app1178.model.addon

import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.serverattachment.ServerAttachment

/**
 * Only id is required; both lists default to empty, and displayButtonsAsLink is false unless it is
 * set.
 */
data class TabSectionsItem(@SerializedName("id")
                           val id: Int,
                           @SerializedName("title")
                           val title: String? = null,
                           @SerializedName("description")
                           val description: String? = null,
                           @SerializedName("imagePreview")
                           val imagePreview: String? = null,
                           @SerializedName("attachments")
                           val attachments: List<ServerAttachment> = emptyList(),
                           @SerializedName("buttons")
                           val buttons: List<ButtonsItem> = emptyList(),
                           @SerializedName("displayButtonsAsLink")
                           val displayButtonsAsLink: Boolean = false)
