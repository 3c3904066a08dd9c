/*
 * Declares the image-loading operations the UI uses: into an ImageView by server image name, by
 * full URL, resized, center-cropped, from a local File, as a Drawable callback, or with no target.
 * Image names are nullable throughout.
 */
package com.ralvevex.app1178.component.network

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.io.File

/**
 * Loads images into views. Image names are resolved against the server's image folder; "simple"
 * images are full URLs. Implemented in RestModule.
 */
interface ImageDownloader {

    /**
     * The placeholder, error image and callback default to null, so Kotlin callers may pass only
     * the target and the name; onSuccess receives a Boolean.
     */
    fun downloadArtyGeekImage(target: ImageView,
                              imageName: String?,
                              @DrawableRes placeholderId: Int? = null,
                              @DrawableRes errorResId: Int? = null,
                              onSuccess: ((success: Boolean) -> Unit)? = null)

    fun downloadSimpleImage(simpleImageUrl: String?, @DrawableRes placeholderId: Int, target: ImageView)

    fun downloadResizedArtyGeekImage(imageName: String?, @DrawableRes placeholderId: Int,
                                     targetWidth: Int, targetHeight: Int, target: ImageView)

    fun downloadArtyGeekDrawable(imageName: String?, callback: (Drawable) -> Unit)

    /**
     * Takes no target or callback, so the caller gets no result back.
     */
    fun prefetchArtyGeekImage(imageName: String?)

    fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?, @DrawableRes placeholderId: Int,
                                                                   target: ImageView)

    /**
     * An overload that takes a File rather than an image name.
     */
    fun downloadArtyGeekImage(localImage: File, @DrawableRes placeholderId: Int, target: ImageView)
}
