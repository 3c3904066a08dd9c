/*
 * Kotlin helpers that classify a GeekFile by its type.
 */
package com.ralvevex.app1178.model.file.geekFile

import com.ralvevex.app1178.model.file.ServerAttachmentType

/**
 * YouTube links count as video too.
 */
fun GeekFile.isVideoFile(): Boolean = type == ServerAttachmentType.VIDEO || type == ServerAttachmentType.YOUTUBE

val GeekFile.isVideoFile: Boolean
    /**
     * The JVM name keeps this getter from clashing with isVideoFile() above.
     */
    @JvmName("isVideoFileProperty") get() = isVideoFile()

fun GeekFile.typeOfAttachment(): ServerAttachmentType = type
