package com.ralvevex.app1178.model.file.attachmentmodel

import android.net.Uri
import android.os.Parcelable
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.file.UploadedFileModel
import kotlinx.android.parcel.Parcelize

/**
 * A file picked on the device, waiting to be (or being) uploaded; uploadedFile is set once the
 * server has it.
 */
@Parcelize
data class AttachmentModel(val fileUri: Uri,
                           val type: ServerAttachmentType,
                           var uploadedFile: UploadedFileModel? = null,
                           var isUploading: Boolean = false) : Parcelable

fun AttachmentModel.isUploadedFileExists(): Boolean = uploadedFile != null
