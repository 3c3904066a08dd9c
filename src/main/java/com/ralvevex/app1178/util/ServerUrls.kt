package com.ralvevex.app1178.util

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.ralvevex.app1178.Configuration
import com.ralvevex.app1178.activity.menu.MenuController

/**
 * Server file names become full URLs under the server's upload folders; a name that is already a
 * URL is kept.
 */
private fun serverUrl(category: String, fileName: String): String =
        if (fileName.startsWith("http://") || fileName.startsWith("https://")) fileName else category + fileName

fun imageUrl(imageName: String?): String? = imageName?.let { serverUrl(Configuration.SERVER_IMAGE_CATEGORY, it) }

fun videoUrl(videoName: String?): String? = videoName?.let { serverUrl(Configuration.SERVER_VIDEO_CATEGORY, it) }

fun fileUrl(fileName: String?): String? = fileName?.let { serverUrl(Configuration.SERVER_FILES_CATEGORY, it) }

fun audioUrl(audioName: String): String = serverUrl(Configuration.SERVER_SOUND_CATEGORY, audioName)

/**
 * Hands the file to the system download manager, saved under its display name in Downloads.
 */
fun downloadUrl(menuController: MenuController, displayName: String?, url: String?) {
    val uri = Uri.parse(url)
    val fileName = displayName ?: uri.lastPathSegment
    val request = DownloadManager.Request(uri)
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
    val downloadManager = menuController.activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    downloadManager.enqueue(request)
}

/**
 * Opens the link in the app the system picks, e.g. the browser.
 */
fun openUrl(context: Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
