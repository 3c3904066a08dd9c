/*
 * Picks how a fragment shares its content and runs that share, asking for storage permission first
 * when the chosen path needs it. The constructor picks one ShareTaskProvider. A VIDEO or IMAGE
 * attachment with a non-empty file name gets a provider that builds a ShareVideoExecutor or a
 * ShareImageExecutor. Anything else shares plain text. share() either runs the provider at once,
 * or creates a PermissionHelper and runs the provider from its grant callback; for that path the
 * host must pass permission results to onRequestPermissionsResult. The executor that is built is
 * kept so attemptCancelTask can stop it later.
 */
package com.ralvevex.app1178.util

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import com.ralvevex.app1178.R
import com.ralvevex.app1178.component.network.repository.FileRepository
import com.ralvevex.app1178.executor.ShareExecutor
import com.ralvevex.app1178.executor.ShareImageExecutor
import com.ralvevex.app1178.executor.ShareVideoExecutor
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import com.ralvevex.app1178.model.settings.ShareConfig
import com.ralvevex.app1178.model.settings.appbrand.AppBrand
import com.ralvevex.app1178.model.settings.appbrand.localWatermark
import com.ralvevex.app1178.util.permission.OnPermissionGrantedListener
import com.ralvevex.app1178.util.permission.PermissionHelper
import java.io.File
import rx.Observable
import rx.schedulers.Schedulers
import timber.log.Timber

class ShareHelper(fragment: Fragment, shareText: String,
                  attachment: ServerAttachment?,
                  requestManager: FileRepository?,
                  appBrand: AppBrand) {

    companion object {

        /**
         * Replaces replaceableKey inside feedPattern with feedId; for example, key "{id}", pattern
         * "p/{id}" and feedId "42" give "p/42". If the key is null, or the key is set but
         * feedPattern is null, the result falls back to shareConfig.app.
         */
        fun getFeedShareLink(shareConfig: ShareConfig,
                             feedId: String): String {
            val replaceableKey: String? = shareConfig.replaceableKey
            return replaceableKey
                    ?.let { shareConfig.feedPattern?.replace(it, feedId) }
                    ?: shareConfig.app
        }
    }

    private val fragment: Fragment
    private val context: Context
    private var permissionHelper: PermissionHelper? = null
    private var shareExecutor: ShareExecutor? = null
    private var shareTaskProvider: ShareTaskProvider? = null

    init {
        this.fragment = fragment
        // The !! throws if the fragment has no context, so the helper must be built from a
        // fragment that is attached.
        this.context = this.fragment.context!!
        val fileName = attachment?.fileName
        // A null attachment, a null or empty file name, or a type other than VIDEO or IMAGE all
        // lead to a text-only share.
        shareTaskProvider =
                if (null != attachment && !fileName.isNullOrEmpty()) {
                    when (attachment.type) {
                        // requestManager is only needed for video; if it is null for a video
                        // attachment, the !! throws during construction.
                        ServerAttachmentType.VIDEO -> VideoShareTaskProvider(context, requestManager!!, fileName!!, shareText)
                        ServerAttachmentType.IMAGE -> ImageShareTaskProvider(context, appBrand, fileName!!, shareText)
                        else -> TextShareTaskProvider(context, shareText)
                    }
                } else {
                    TextShareTaskProvider(context, shareText)
                }
    }

    private fun executeShare() {
        Timber.d("executeWatermarkShare")
        // provide() can return null: text sharing does its work inside provide and returns no
        // executor. In that case there is nothing to call share on, and later nothing to cancel.
        shareExecutor = shareTaskProvider!!.provide()
        shareExecutor?.share()
    }

    fun share() {
        Timber.d("attemptImageShare")
        // Video and image providers return true, so they always go through the permission request;
        // text skips it.
        if (shareTaskProvider!!.needExternalStorage()) {
            val listener = object : OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    executeShare()
                }
            }
            // The helper is kept in a field because the permission result arrives later through
            // onRequestPermissionsResult, which forwards it here. The listener then calls
            // executeShare.
            permissionHelper = PermissionHelper(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    listener,
                    PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_STORAGE_TO_SHARE))
            permissionHelper!!.attemptRequestPermissions(fragment)
        } else {
            Timber.d("attemptImageShare, permission granted, execute sharing")
            executeShare()
        }
    }

    /**
     * Does nothing unless share() has already created a permission helper, which never happens for
     * text shares.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (null != permissionHelper) {
            permissionHelper!!.onRequestPermissionsResult(requestCode, grantResults)
        }
    }

    /**
     * Only acts on an executor that exists and is not already cancelled. Calling it before share,
     * or after a text share, changes nothing.
     */
    fun attemptCancelTask() {
        shareExecutor?.let {
            if (!it.isCancelled()) {
                it.cancel()
            }
        }
    }

    private class VideoShareTaskProvider(private val context: Context,
                                         private val requestManager: FileRepository,
                                         private val shareVideoName : String,
                                         private val shareText: String) : ShareTaskProvider {

        override fun provide(): ShareExecutor? {
            // The constructor already filters out empty names, so this null branch is a second
            // guard.
            return if (shareVideoName.isEmpty()) {
                null
            } else {
                ShareVideoExecutor(context, shareVideoName, shareText, requestManager)
            }
        }

        override fun needExternalStorage(): Boolean {
            return true
        }
    }

    private class ImageShareTaskProvider(private val context: Context,
                                         private val appBrand: AppBrand,
                                         private val shareImageName : String,
                                         private val shareText: String) : ShareTaskProvider {

        private fun getLogoFile(): File? {
            val localWatermark = localWatermark(appBrand, context)
            // The local watermark file is used only when three things hold: the brand defines a
            // watermark, the local path is non-empty, and that file exists on disk. Otherwise null
            // is passed to the executor.
            val hasLocalLogo = !appBrand.watermark.isNullOrEmpty() &&
                    !localWatermark.isNullOrEmpty() &&
                    File(localWatermark).exists();
            return if (hasLocalLogo) {
                Timber.d("getLogoFile, return local file")
                File(localWatermark)
            } else {
                Timber.d("getLogoFile, null, use drawable")
                null
            }
        }

        override fun provide(): ShareExecutor? {
            return if (shareImageName.isEmpty()) {
                null
            } else {
                // getLogoFile runs on each provide call, so the file check reflects what is on
                // disk at share time.
                ShareImageExecutor(context, shareText, shareImageName, getLogoFile())
            }
        }

        override fun needExternalStorage(): Boolean {
            return true
        }
    }

    private class TextShareTaskProvider(private val context: Context,
                                        private val shareText: String) : ShareTaskProvider {

        override fun provide(): ShareExecutor? {
            // Starts the text share intent on the io scheduler and returns null at once, so there
            // is no executor for ShareHelper to keep or cancel.
            Observable
                    .fromCallable<Any> {
                        startShareTextIntent(context, shareText)
                        null
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            return null
        }

        override fun needExternalStorage(): Boolean {
            return false
        }
    }

    /**
     * needExternalStorage decides whether share() asks for permission first; provide either builds
     * the executor or performs the share itself.
     */
    interface ShareTaskProvider {

        fun provide(): ShareExecutor?
        fun needExternalStorage(): Boolean
    }
}
