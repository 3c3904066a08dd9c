/*
 * Shrinks an image to a default 800×600 box or to an exact requested size, applies the EXIF
 * rotation, and writes the result as JPEG at quality 80. compressImage resolves the input string
 * to a file path, decodes it, picks the target size, and draws the decoded bitmap scaled about its
 * center into a new bitmap of that size. It then rotates that bitmap according to the EXIF
 * orientation and saves it. calculateInSampleSize derives a subsampling factor from the source and
 * target sizes.
 */
package com.ralvevex.app1178.util.picker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.net.Uri

import androidx.exifinterface.media.ExifInterface

import com.ralvevex.app1178.util.FileUtils

import java.io.FileOutputStream

import timber.log.Timber

private val COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG
private const val QUALITY = 80
private const val MAX_WIDTH = 800.0f
private const val MAX_HEIGHT = 600.0f

fun compressImage(context: Context,
                  inputImageUri: String,
                  outputImageUri: String,
                  requiredSize: Point?) {

    Timber.d("compressImage, inputImageUri $inputImageUri")
    val filePath = getRealPathFromURI(context, inputImageUri)

    val o = BitmapFactory.Options()
    // Decoding the full image also fills outWidth and outHeight in o, which the sizing below
    // reads.
    val bmp = BitmapFactory.decodeFile(filePath, o)

    var actualHeight = o.outHeight
    var actualWidth = o.outWidth

    if (requiredSize == null) {
        val maxHeight = MAX_HEIGHT
        val maxWidth = MAX_WIDTH
        val maxRatio = maxWidth / maxHeight
        // A zero height would divide by zero, so the ratio falls back to 1.
        val imgRatio = if (actualHeight != 0) actualWidth / actualHeight.toFloat() else 1f

        // Fit into the default bounds, keeping the side that overflows most
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // A 1600×900 image has ratio 1.78, above 800/600 = 1.33, so it takes the width branch:
            // height becomes 800/1600 × 900 = 450, giving 800×450. A 900×1600 image has ratio 0.56
            // and takes this branch: width becomes 600/1600 × 900 = 337, giving 337×600.
            if (imgRatio < maxRatio) {
                actualWidth = (maxHeight / actualHeight * actualWidth).toInt()
                actualHeight = maxHeight.toInt()
            } else if (imgRatio > maxRatio) {
                actualHeight = (maxWidth / actualWidth * actualHeight).toInt()
                actualWidth = maxWidth.toInt()
            } else {
                actualHeight = maxHeight.toInt()
                actualWidth = maxWidth.toInt()
            }
        }
    } else {
        // An explicit size is used exactly as given, so the aspect ratio is not kept.
        actualWidth = requiredSize.x
        actualHeight = requiredSize.y
    }

    o.inSampleSize = calculateInSampleSize(o, actualWidth, actualHeight)
    o.inJustDecodeBounds = false
    o.inPurgeable = true
    o.inInputShareable = true
    o.inTempStorage = ByteArray(16 * 1024)

    val bitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)

    // These are the scale factors from the decoded size to the target size. For example, 1600 to
    // 800 gives 0.5.
    val ratioX = actualWidth / o.outWidth.toFloat()
    val ratioY = actualHeight / o.outHeight.toFloat()
    val middleX = actualWidth / 2.0f
    val middleY = actualHeight / 2.0f

    val scaleMatrix = Matrix()
    scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

    val canvas = Canvas(bitmap)
    canvas.setMatrix(scaleMatrix)
    // The bitmap is drawn with its center on the target center, and the matrix scales around that
    // point, so the drawn image spans exactly actualWidth × actualHeight.
    canvas.drawBitmap(bmp, middleX - bmp.width / 2, middleY - bmp.height / 2, Paint(Paint.FILTER_BITMAP_FLAG))

    val exif = ExifInterface(filePath)
    // When the tag is missing, the value is 0 and no rotation is applied.
    val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)

    val matrix = Matrix()
    // Standard EXIF orientation values 6, 3 and 8 call for 90°, 180° and 270° rotation. Every
    // other value, including the mirrored ones, leaves the image unrotated.
    when (orientation) {
        6 -> matrix.postRotate(90f)
        3 -> matrix.postRotate(180f)
        8 -> matrix.postRotate(270f)
    }
    // With a 90° or 270° rotation, the saved image's width and height are swapped.
    val scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    // The output string is opened as a plain file path, and use closes the stream even if compress
    // throws.
    FileOutputStream(outputImageUri).use { out ->
        scaledBitmap.compress(COMPRESS_FORMAT, QUALITY, out)
    }
}


/**
 * Tries the app's FileUtils lookup first, then the parsed Uri's path component, then the raw input
 * string, so the result is never null.
 */
private fun getRealPathFromURI(context: Context, contentURI: String): String {
    var result: String?
    val contentUri = Uri.parse(contentURI)
    result = FileUtils.getPath(context, contentUri)
    if (result == null) {
        result = contentUri.path
    }

    if (result == null) {
        result = contentURI
    }
    return result
}

/**
 * Starts from the smaller of the two rounded source-to-target ratios, then raises the factor until
 * the subsampled pixel count is at most twice the target's. For example, 4000×3000 to 800×600
 * gives ratios 5 and 5, so the factor is 5, and 12,000,000 / 25 = 480,000 is already at or below
 * 960,000.
 */
private fun calculateInSampleSize(
        options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    val height = options.outHeight
    val width = options.outWidth
    var inSampleSize = 1

    if (height > reqHeight || width > reqWidth) {
        val widthRatio = Math.round(height.toFloat() / reqHeight.toFloat())
        val heightRatio = Math.round(width.toFloat() / reqWidth.toFloat())
        inSampleSize = if (widthRatio < heightRatio) widthRatio else heightRatio
    }
    val totalPixels = (width * height).toFloat()
    val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat()

    while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
        inSampleSize++
    }
    return inSampleSize
}
