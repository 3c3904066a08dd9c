package com.ralvevex.app1178.model.feed

import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.OpenGraph
import com.ralvevex.app1178.model.serverattachment.ServerAttachment

/**
 * An edit of the client's own post, sent and answered in this form.
 */
data class EditFeedModel(@SerializedName("id") var id: Int = 0,
                         @SerializedName("description") var description: String? = null,
                         @SerializedName("attachments") var attachments: List<ServerAttachment>? = null,
                         @SerializedName("openGraph") var openGraph: OpenGraph? = null) {

    val text: String?
        get() = description
}
