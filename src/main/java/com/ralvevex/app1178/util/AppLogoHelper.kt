/*
 * Chooses the brand logo to show in a placeholder view. A local file is used only when the brand
 * has an image name, a local path resolves, the file exists and storage write permission is
 * granted. Otherwise the bundled logo drawable is shown. The file is loaded through the
 * controller's image downloader.
 */
package com.ralvevex.app1178.util

import android.Manifest
import android.content.Context
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.settings.appbrand.localImagePath
import com.ralvevex.app1178.util.permission.PermissionHelper
import com.ralvevex.app1178.view.BrandPlaceholderView
import java.io.File

private fun logoFile(context: Context, menuController: MenuController) : File? {
    val brand = menuController.appConfigStorage.appBrand
    val logoFileName = localImagePath(brand, context)
    val logoUrl = brand.imageName

    if (logoUrl.isNullOrEmpty() || logoFileName.isNullOrEmpty()) {
        return null
    }

    return File(logoFileName)
}

fun initLogo(placeholderView: BrandPlaceholderView, menuController: MenuController) {
    val context = placeholderView.context
    val logoFile = logoFile(context, menuController)
    if (logoFile == null || !logoFile.exists() || !PermissionHelper.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        placeholderView.setLogoDrawable(R.drawable.logo)
    } else {
        placeholderView.setLogoFile(logoFile, menuController.imageDownloader)
    }
}
