/*
 * Chat opening message: body text plus an optional attachment.
 */
package com.ralvevex.app1178.model.chat

import android.os.Parcelable
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChatInitialMessage @JvmOverloads constructor(var body: String,
                                                        var attachment: ServerAttachment? = null
) : Parcelable
