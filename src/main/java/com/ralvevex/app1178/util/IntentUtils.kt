/*
 * Builds and launches the app's outgoing intents: store rating, sharing text, image or video
 * through a chooser, maps, email, and per-app copies of an intent, plus a static map image URL.
 * Shared media passes through toShareUri, so a file path reaches other apps as a FileProvider
 * content URI with read permission granted.
 */
package com.ralvevex.app1178.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.Location
import java.io.File

fun openRateApp(context: Context) {
    val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
    try {
        context.startActivity(marketIntent)
    } catch (e: ActivityNotFoundException) {
        // With no store app to take the market link, the same listing opens as a web page.
        openUrl(context, "https://play.google.com/store/apps/details?id=" + context.packageName)
    }
}

fun startShareTextIntent(context: Context, text: String?) {
    val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
    context.startActivity(Intent.createChooser(intent, context.getString(R.string.SHARE)))
}

/**
 * The image is a content URI (e.g. from the media store) or a file path.
 */
fun startShareImageIntent(context: Context, image: String, text: String? = null) {
    val intent = Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, toShareUri(context, image))
            .putExtra(Intent.EXTRA_TEXT, text)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(intent, context.getString(R.string.SHARE)))
}

fun startShareVideoIntent(context: Context, filePath: String?, text: String?) {
    // A null path becomes "", which toShareUri treats as a file path.
    val intent = Intent(Intent.ACTION_SEND)
            .setType("video/*")
            .putExtra(Intent.EXTRA_STREAM, toShareUri(context, filePath.orEmpty()))
            .putExtra(Intent.EXTRA_TEXT, text)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(intent, context.getString(R.string.SHARE)))
}

/**
 * A file path leaves the app as a content URI of its FileProvider (Android 7 refuses file URIs).
 */
private fun toShareUri(context: Context, path: String): Uri = if (path.contains("://")) Uri.parse(path)
        else FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))

/**
 * One explicit intent for each app that can handle the given one.
 */
fun createIntentList(context: Context, intent: Intent): List<Intent> =
        context.packageManager.queryIntentActivities(intent, 0).map { resolveInfo ->
            Intent(intent).setPackage(resolveInfo.activityInfo.packageName)
        }

/**
 * A static map picture of the location with a marker on it.
 */
fun getGoogleMapLink(location: Location): String {
    // For example, latitude 52.1 and longitude 4.3 give "52.1,4.3", used both as the centre and as
    // the marker.
    val point = "${location.coordinates.latitude},${location.coordinates.longitude}"
    return "https://maps.googleapis.com/maps/api/staticmap?center=$point&zoom=15&size=600x300&markers=$point"
}

fun openMapApplication(fragment: Fragment, zoomLevel: Float, latitude: Double, longitude: Double) {
    // The zoom is truncated, so 15.7 becomes z=15. The q part repeats the same point as the search
    // query.
    val uri = Uri.parse("geo:$latitude,$longitude?z=${zoomLevel.toInt()}&q=$latitude,$longitude")
    // Unlike openRateApp, there is no fallback, so startActivity throws ActivityNotFoundException
    // when no app handles geo URIs.
    fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
}

fun startSendingEmail(fragment: Fragment, email: String?) {
    // A null address opens a mailto with no recipient.
    fragment.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.orEmpty())))
}
