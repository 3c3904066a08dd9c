/*
 * Opens a system chooser for files of any type from a fragment and turns the returned selection
 * into a local file Uri for the caller. openPicker starts the activity with the request code given
 * at construction, and the host must route the matching activity result to onActivityResult. A
 * path that cannot be resolved, a file above the size limit, and a SecurityException each end in a
 * toast instead of a listener call.
 */
package com.ralvevex.app1178.util.picker

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.toast.ToastType
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.util.toast.showToast

import java.io.File

import life.knowledge4.videotrimmer.utils.FileUtils

class FilePickerOpener(private val mRequestCode: Int) {

    companion object {
        private const val MAX_FILE_SIZE_MB = 50L
        /**
         * Decimal megabytes: 1000 × 1000 × 50 gives 50,000,000 bytes.
         */
        private const val MAX_FILE_SIZE_BYTES = 1000 * 1000 * MAX_FILE_SIZE_MB
    }

    fun openPicker(fragment: Fragment) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        val context = fragment.context!!
        try {
            fragment.startActivityForResult(Intent.createChooser(intent,
                    context.getString(R.string.CHOOSE_OPTION)), mRequestCode)
        } catch (ex: ActivityNotFoundException) {
            showToast(context, "Please install a File Manager", ToastType.INFO)
        }
    }

    fun onActivityResult(context: Context, data: Intent?, resourceUriListener: ResourceUriListener) {
        try {
            val selectedFilePath = FileUtils.getPath(context, data?.data)

            if (selectedFilePath.isNullOrEmpty()) {
                showToast(context, R.string.FILE_IS_NOT_SUPPORTED, ToastType.INFO)
                return
            }

            val file = File(selectedFilePath)
            // File.length() returns 0 for a path that does not exist, so such a file passes this
            // check.
            if (file.length() > MAX_FILE_SIZE_BYTES) {
                val fileTooLargeMessage = context.getString(R.string.FILE_IS_TOO_LARGE, MAX_FILE_SIZE_MB)
                showErrorToast(context, null, fileTooLargeMessage)
                return
            }
            // The listener receives a file Uri built from the resolved path, not the Uri that came
            // back in the intent.
            resourceUriListener.onUriReceived(Uri.fromFile(file))

        } catch (ex: SecurityException) {
            showToast(context, R.string.FILE_IS_NOT_SUPPORTED, ToastType.INFO)
        }
    }
}
