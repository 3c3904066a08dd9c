/*
 * Turns GeekFile objects back into ServerAttachment objects by the reverse of
 * ToGeekFileConverter's per-type mapping; orEmpty turns every missing name or url into an empty
 * string.
 */
package com.ralvevex.app1178.model.adapter

import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.file.geekFile.GeekFile
import com.ralvevex.app1178.model.serverattachment.ServerAttachment

class ToServerAttachmentConverter {

    fun convert(files: List<GeekFile>): ArrayList<ServerAttachment> = files.mapTo(ArrayList()) {
        when (it.type) {
            // For a video, videoName becomes the file name and imageName becomes the thumbnail.
            ServerAttachmentType.VIDEO -> ServerAttachment(it.type, it.videoName.orEmpty(), it.imageName.orEmpty(), mediaSize = it.mediaSize)
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU ->
                ServerAttachment(it.type, thumbnail = it.imageName.orEmpty(), mediaSize = it.mediaSize, url = it.url.orEmpty())
            else -> ServerAttachment(it.type, it.imageName.orEmpty(), mediaSize = it.mediaSize)
        }
    }
}
