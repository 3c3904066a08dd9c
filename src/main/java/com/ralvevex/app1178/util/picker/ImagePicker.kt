/*
 * Builds chooser intents that take a photo into a given Uri, pick from the gallery, or offer both,
 * and turns a finished pick into a compressed JPEG file. The three public getters share
 * createChooser, which expands each base intent through createIntentList and returns null when
 * nothing matches. After the activity returns, getCompressedImageFromResult picks the source (the
 * camera output file or the returned data Uri), picks an output path, and calls compressImage. The
 * edit-profile variant takes the source string directly.
 */
package com.ralvevex.app1178.util.picker

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore

import com.ralvevex.app1178.Configuration
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.createIntentList

import java.io.File
import java.util.ArrayList
import java.util.UUID

private const val MEDIA_STORE_RETURN_DATA = "return-data"

fun getPickImageIntent(context: Context, filePath: Uri): Intent? {
    return createChooser(context, takePhotoIntent(filePath), imageFromGalleryIntent())
}

private fun createChooser(context: Context, vararg pickerIntents: Intent): Intent? {
    val chooserList = ArrayList<Intent>()
    for (pickerIntent in pickerIntents) {
        chooserList.addAll(createIntentList(context, pickerIntent))
    }

    if (chooserList.size > 0) {
        // The last matching intent becomes the chooser's main target, and the rest go in
        // EXTRA_INITIAL_INTENTS as extra entries. With three matches, there is one target and two
        // initial intents.
        val lastIn = chooserList.removeAt(chooserList.size - 1)
        val chooser = Intent.createChooser(lastIn,
                context.getString(R.string.CHOOSE_OPTION))
        val resultList = chooserList.toTypedArray<Parcelable>()
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, resultList)
        return chooser
    }
    return null
}

private fun takePhotoIntent(filePath: Uri): Intent {
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    intent.putExtra(MEDIA_STORE_RETURN_DATA, true)
    // EXTRA_OUTPUT names the Uri the camera app should write the full-size photo to, which is why
    // the result handler can read it from filePath.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, filePath)
    return intent
}

fun getTakePhotoPickerIntent(context: Context, filePath: Uri): Intent? {
    return createChooser(context, takePhotoIntent(filePath))
}

private fun imageFromGalleryIntent(): Intent {
    return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
}

fun getImageGalleryPickerIntent(context: Context): Intent? {
    return createChooser(context, imageFromGalleryIntent())
}

fun getCompressedImageFromResult(context: Context,
                                 imageReturnedIntent: Intent?,
                                 filePath: Uri?,
                                 definedOutputPath: String?,
                                 requiredSize: Point?): String {
    var selectedImage: Any? = null

    // After a camera capture, the intent usually carries no data Uri, so the file at filePath is
    // the source. A returned data Uri, as from the gallery, takes precedence.
    if (filePath != null && (imageReturnedIntent == null || imageReturnedIntent.data == null)) {
        val fileName = filePath.path
        val file = File(fileName)
        selectedImage = Uri.fromFile(file)
    } else if (imageReturnedIntent != null) {
        selectedImage = imageReturnedIntent.data
    }

    var outputPath = definedOutputPath
    if (outputPath == null) {
        // Without a given path, a random UUID file name under the project directory keeps each
        // output distinct, and the path is returned so the caller can find the file.
        outputPath = "${Configuration.PROJECT_DIR}/${UUID.randomUUID()}.jpeg"
    }

    // The Uri's string form is passed on, and compressImage resolves it back to a file path
    // through getRealPathFromURI.
    compressImage(context, selectedImage.toString(), outputPath, requiredSize)
    return outputPath
}

/**
 * Follows the same output-path rule as getCompressedImageFromResult, but the caller supplies the
 * source image string directly.
 */
fun getCompressedImageFromResultEditProfile(context: Context,
                                            selectedImage: String,
                                            definedOutputPath: String?,
                                            requiredSize: Point?): String {
    var outputPath = definedOutputPath
    if (outputPath == null) {
        outputPath = "${Configuration.PROJECT_DIR}/${UUID.randomUUID()}.jpeg"
    }
    compressImage(context, selectedImage, outputPath, requiredSize)
    return outputPath
}
