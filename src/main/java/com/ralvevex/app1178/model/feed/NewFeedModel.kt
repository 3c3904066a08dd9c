/*
 * Body sent to create a post: text, uploaded files and link preview. attachments defaults to an
 * empty list rather than null, so it is present even when there are no files.
 */
package com.ralvevex.app1178.model.feed

import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.OpenGraph
import com.ralvevex.app1178.model.serverattachment.ServerAttachment

data class NewFeedModel(@SerializedName("description") var description: String? = null,
                        @SerializedName("attachments") var attachments: List<ServerAttachment> = emptyList(),
                        @SerializedName("openGraph") var openGraph: OpenGraph? = null)
