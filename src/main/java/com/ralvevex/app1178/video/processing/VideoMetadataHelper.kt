/*
 * Reads a numeric metadata field from a local video file. getDuration uses this to return the
 * duration in milliseconds, or 0 when the file reports none.
 */
package com.ralvevex.app1178.video.processing

import android.media.MediaMetadataRetriever
import java.io.IOException

object VideoMetadataHelper {

    @Throws(IOException::class)
    private fun extractIntParameter(videoPath: String, key: Int, defaultValue: Int): Int {
        val retriever = MediaMetadataRetriever()
        val value = try {
            retriever.setDataSource(videoPath)
            // A missing key gives defaultValue. The finally block releases the retriever whether
            // this succeeds or throws.
            retriever.extractMetadata(key)?.toInt() ?: defaultValue
        } finally {
            retriever.release()
        }
        return value
    }

    @Throws(IOException::class)
    fun getDuration(videoPath: String): Int {
        return extractIntParameter(videoPath, MediaMetadataRetriever.METADATA_KEY_DURATION, 0)
    }
}
