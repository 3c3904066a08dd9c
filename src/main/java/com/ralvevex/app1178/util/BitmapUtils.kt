package com.ralvevex.app1178.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.ralvevex.app1178.R
import com.squareup.picasso.Picasso
import java.io.File

private const val WATERMARK_WIDTH_PART = 5
private const val WATERMARK_ALPHA = 200

/**
 * Loads the image at the URI scaled down to fit width x height. Blocks, so call it off the main
 * thread; throws IOException when the image can't be loaded.
 */
fun getResizedBitmap(context: Context, uri: Uri, width: Int, height: Int): Bitmap? =
        Picasso.with(context).load(uri).resize(width, height).centerInside().onlyScaleDown().get()

/**
 * A copy of the image with the brand logo (the logo file, else the bundled logo) in its
 * bottom-right corner, a fifth of the image wide.
 */
fun addWaterMark(context: Context, bitmap: Bitmap, logoFile: File?): Bitmap? {
    val logo = logoFile?.let { BitmapFactory.decodeFile(it.absolutePath) }
            ?: BitmapFactory.decodeResource(context.resources, R.drawable.logo)
            ?: return bitmap
    val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
    val logoWidth = result.width / WATERMARK_WIDTH_PART
    val logoHeight = logo.height * logoWidth / logo.width
    val margin = logoWidth / 10
    val target = Rect(result.width - logoWidth - margin, result.height - logoHeight - margin,
            result.width - margin, result.height - margin)
    Canvas(result).drawBitmap(logo, null, target, Paint(Paint.FILTER_BITMAP_FLAG).apply { alpha = WATERMARK_ALPHA })
    return result
}

fun getThumbnailFromVideo(filePath: String?): Bitmap? =
        ThumbnailUtils.createVideoThumbnail(filePath.orEmpty(), MediaStore.Images.Thumbnails.MINI_KIND)

/**
 * A size x size QR code of the text in the given colour on white, or null when the text can't be
 * encoded.
 */
fun createQRCode(color: Int, text: String, size: Int): Bitmap? = try {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    val pixels = IntArray(matrix.width * matrix.height) { matrix.get(it % matrix.width, it / matrix.width).let { on -> if (on) color else Color.WHITE } }
    Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
} catch (e: WriterException) {
    null
}
