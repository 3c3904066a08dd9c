package com.ralvevex.app1178.model.serverattachment

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.file.mediasize.MediaSize
import kotlinx.android.parcel.Parcelize

/**
 * fileName is the stored file, thumbnail the preview image of a video, url the link of a hosted
 * (YOUTUBE, YOUKU) video; each is empty when not given.
 */
@Parcelize
data class ServerAttachment(@SerializedName("type")
                            var type: ServerAttachmentType = ServerAttachmentType.IMAGE,
                            @SerializedName("fileName")
                            var fileName: String = "",
                            @SerializedName("thumbnail")
                            var thumbnail: String = "",
                            @SerializedName("displayName")
                            var displayName: String? = null,
                            @SerializedName("mediaSize")
                            var mediaSize: MediaSize? = null,
                            @SerializedName("url")
                            var url: String = "") : Parcelable {

    /**
     * Callers also name the file imageId or attachment.
     */
    companion object {
        @JvmName("ofImageId")
        operator fun invoke(imageId: String?, type: ServerAttachmentType) = ServerAttachment(type, imageId.orEmpty())

        @JvmName("ofAttachment")
        operator fun invoke(type: ServerAttachmentType, attachment: String?) = ServerAttachment(type, attachment.orEmpty())
    }
}

fun ServerAttachment.isVideo(): Boolean = type == ServerAttachmentType.VIDEO

@JvmName("isVideoAttachment")
fun isVideo(attachment: ServerAttachment): Boolean = attachment.isVideo()
