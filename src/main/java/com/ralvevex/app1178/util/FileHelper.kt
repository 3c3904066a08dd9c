package com.ralvevex.app1178.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.ralvevex.app1178.Configuration
import okhttp3.ResponseBody
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Saves a downloaded body in the app's files folder under the given name and returns its path,
 * or null when writing fails.
 */
fun Context.writeResponseBodyToDisk(fileName: String, body: ResponseBody): String? {
    val file = File(getExternalFilesDir(null) ?: filesDir, fileName)
    return try {
        body.byteStream().use { input -> FileOutputStream(file).use { output -> input.copyTo(output) } }
        file.absolutePath
    } catch (e: IOException) {
        Timber.e(e, "writeResponseBodyToDisk")
        null
    }
}

/**
 * Writes the bitmap as PNG to the path, creating its folders.
 */
fun saveBitmap(bitmap: Bitmap, path: String): File {
    val file = File(path)
    file.parentFile?.mkdirs()
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/**
 * Lets the gallery and other apps see a newly written file.
 */
fun notifyMediaStorage(context: Context, file: File) {
    context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
}

/**
 * A new file in the camera folder for the camera app to write a photo to.
 */
fun getPhotoCameraFileUri(): Uri {
    val dir = File(Configuration.PROJECT_CAMERA_DIR)
    dir.mkdirs()
    return Uri.fromFile(File(dir, "IMG_${System.currentTimeMillis()}.jpg"))
}
