/*
 * Turns a URI from a file picker or content provider into a filesystem path. File URIs give their
 * own path, and document URIs are resolved by their provider's authority. Any other content URI is
 * queried for its data column through getDataColumn, which returns null when the cursor, row or
 * column is missing.
 */
package com.ralvevex.app1178.util

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object FileUtils {

    /**
     * The local file path behind a picked file or content URI, or null when it has none.
     */
    fun getPath(context: Context?, uri: Uri?): String? {
        if (context == null || uri == null) return null
        if ("file".equals(uri.scheme, ignoreCase = true)) return uri.path
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val documentId = DocumentsContract.getDocumentId(uri)
            val split = documentId.split(":")
            return when (uri.authority) {
                "com.android.externalstorage.documents" ->
                    if ("primary".equals(split[0], ignoreCase = true) && split.size > 1) {
                        // Only the primary volume is mapped: "primary:DCIM/a.jpg" becomes the
                        // external storage root plus "/DCIM/a.jpg". Other volumes give null.
                        Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    } else null
                "com.android.providers.downloads.documents" -> documentId.toLongOrNull()?.let {
                    getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), it), null, null)
                }
                "com.android.providers.media.documents" -> {
                    val contentUri = when (split[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> MediaStore.Files.getContentUri("external")
                    }
                    // A media id with nothing after the colon queries with an empty id instead of
                    // failing on a missing index.
                    getDataColumn(context, contentUri, "_id=?", arrayOf(split.getOrElse(1) { "" }))
                }
                else -> null
            }
        }
        return if ("content".equals(uri.scheme, ignoreCase = true)) getDataColumn(context, uri, null, null) else null
    }

    private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? =
            try {
                context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, selectionArgs, null)?.use { cursor ->
                    if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) else null
                }
            } catch (e: IllegalArgumentException) {
                // A provider without the data column makes getColumnIndexOrThrow throw
                // IllegalArgumentException, which ends here as null.
                null
            }
}
