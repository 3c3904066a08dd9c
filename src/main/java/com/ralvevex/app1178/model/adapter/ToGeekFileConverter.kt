/*
 * Turns server attachments into GeekFile objects and picks, for each attachment type, which server
 * field fills which GeekFile slot.
 */
package com.ralvevex.app1178.model.adapter

import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.file.geekFile.GeekFile
import com.ralvevex.app1178.model.serverattachment.ServerAttachment

class ToGeekFileConverter {

    fun convert(attachments: List<ServerAttachment>): ArrayList<GeekFile> = attachments.mapTo(ArrayList()) {
        when (it.type) {
            // For a video, the thumbnail fills the slot that other types fill with fileName, and
            // fileName moves to the next slot.
            ServerAttachmentType.VIDEO -> GeekFile(it.type, it.thumbnail, it.fileName, null, it.mediaSize)
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> GeekFile(it.type, it.thumbnail, null, it.url, it.mediaSize)
            else -> GeekFile(it.type, it.fileName, null, null, it.mediaSize)
        }
    }
}
