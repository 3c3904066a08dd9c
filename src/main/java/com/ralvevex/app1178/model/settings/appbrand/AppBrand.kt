package com.ralvevex.app1178.model.settings.appbrand

import android.content.Context
import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * imageName and watermark are server file names; the splash screen saves both files under the
 * app's external files directory (falling back to internal files), where these paths point.
 */
data class AppBrand(@SerializedName("imageName")
                    val imageName: String? = null,
                    @SerializedName("watermark")
                    val watermark: String? = null)

fun AppBrand.localImagePath(context: Context): String? = localPath(context, imageName)

fun AppBrand.localWatermark(context: Context): String? = localPath(context, watermark)

@JvmName("localImagePathOf")
fun localImagePath(brand: AppBrand, context: Context): String? = brand.localImagePath(context)

@JvmName("localWatermarkOf")
fun localWatermark(brand: AppBrand, context: Context): String? = brand.localWatermark(context)

private fun localPath(context: Context, fileName: String?): String? {
    if (fileName.isNullOrEmpty()) return null
    val dir = context.getExternalFilesDir(null) ?: context.filesDir
    return File(dir, fileName).absolutePath
}
