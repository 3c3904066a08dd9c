/*
 * Every open* call wraps its launch in withPermissions, so the camera or gallery opens only after
 * storage and camera permissions are granted; a denial shows a toast. The host fragment must pass
 * its permission results and activity results to this class. onActivityResult sends each Uri, by
 * request code, to the image or video listener. A gallery video first goes through
 * VideoTrimmerActivity and returns under REQUEST_VIDEO_TRIM. cameraPhotoUri must be carried across
 * recreation with saveState and restoreState, because the fragment may be rebuilt while the camera
 * app is open.
 */
package com.ralvevex.app1178.util.picker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.ralvevex.app1178.Configuration
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.VideoTrimmerActivity
import com.ralvevex.app1178.util.getPhotoCameraFileUri
import com.ralvevex.app1178.util.permission.OnPermissionGrantedListener
import com.ralvevex.app1178.util.permission.PermissionHelper

/**
 * Opens the camera or the gallery for photos and videos from a fragment and hands each picked
 * file's Uri to the listener added for its kind. The host forwards its permission and activity
 * results here.
 */
class PickerOpenerHelper {

    /**
     * When no listener is set for a kind, results of that kind are dropped.
     */
    private var imageListener: ResourceUriListener? = null
    private var videoListener: ResourceUriListener? = null
    private var permissionHelper: PermissionHelper? = null
    /**
     * The file Uri handed to the camera, used when the camera returns no data Uri.
     */
    private var cameraPhotoUri: Uri? = null

    fun addImagePicker(listener: ResourceUriListener): PickerOpenerHelper = apply { imageListener = listener }

    fun addVideoPicker(listener: ResourceUriListener): PickerOpenerHelper = apply { videoListener = listener }

    /**
     * fragment.context!! throws if the fragment is not attached.
     */
    fun openPhotoCamera(fragment: Fragment) = withPermissions(fragment) {
        val uri = getPhotoCameraFileUri().also { cameraPhotoUri = it }
        // If no intent can be built, nothing is launched.
        getTakePhotoPickerIntent(fragment.context!!, uri)?.let { fragment.startActivityForResult(it, REQUEST_PHOTO_CAMERA) }
    }

    fun openGalleryPhotoPicker(fragment: Fragment) = withPermissions(fragment) {
        getImageGalleryPickerIntent(fragment.context!!)?.let { fragment.startActivityForResult(it, REQUEST_PHOTO_GALLERY) }
    }

    fun openVideoCamera(fragment: Fragment) = withPermissions(fragment) {
        // The duration limit asks the camera to stop recording at the upload maximum.
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_DURATION_LIMIT, Configuration.UPLOAD_VIDEO_MAX_DURATION_SEC)
        fragment.startActivityForResult(intent, REQUEST_VIDEO_CAMERA)
    }

    fun openGalleryVideoPicker(fragment: Fragment) = withPermissions(fragment) {
        fragment.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_VIDEO_GALLERY)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK, such as a cancel, is ignored.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // The returned Uri is preferred; otherwise the Uri prepared before launch is used.
            REQUEST_PHOTO_CAMERA -> (data?.data ?: cameraPhotoUri)?.let { imageListener?.onUriReceived(it) }
            REQUEST_PHOTO_GALLERY -> data?.data?.let { imageListener?.onUriReceived(it) }
            REQUEST_VIDEO_CAMERA, REQUEST_VIDEO_TRIM -> data?.data?.let { videoListener?.onUriReceived(it) }
            // A picked video may be longer than the upload allows, so it is trimmed first.
            REQUEST_VIDEO_GALLERY -> data?.data?.let { VideoTrimmerActivity.startForResult(fragment, REQUEST_VIDEO_TRIM, it) }
        }
    }

    fun saveState(outState: Bundle) {
        outState.putParcelable(STATE_CAMERA_PHOTO_URI, cameraPhotoUri)
    }

    fun restoreState(savedInstanceState: Bundle) {
        cameraPhotoUri = savedInstanceState.getParcelable(STATE_CAMERA_PHOTO_URI)
    }

    /**
     * Each call replaces permissionHelper, so forwarded permission results reach only the latest
     * request.
     */
    private fun withPermissions(fragment: Fragment, action: () -> Unit) {
        permissionHelper = PermissionHelper(PERMISSIONS, object : OnPermissionGrantedListener {
            override fun onPermissionGranted() = action()
        }, PermissionHelper.createToastOnDeniedListener(fragment.context!!, R.string.PERMISSION_STORAGE_TO_IMAGE_PICK))
                .also { it.attemptRequestPermissions(fragment) }
    }

    companion object {
        private const val REQUEST_PHOTO_CAMERA = 101
        private const val REQUEST_PHOTO_GALLERY = 102
        private const val REQUEST_VIDEO_CAMERA = 103
        private const val REQUEST_VIDEO_GALLERY = 104
        private const val REQUEST_VIDEO_TRIM = 105
        private const val STATE_CAMERA_PHOTO_URI = "PickerOpenerHelper.cameraPhotoUri"
        /**
         * Both permissions are requested even for gallery picks.
         */
        private val PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    }
}
