/*
 * Shares a remote image. It shows a progress dialog, then on the IO scheduler downloads, resizes,
 * watermarks and saves the image and registers the file with the media store. Back on the main
 * thread it closes the dialog and opens the share intent with the saved path. A failed download or
 * any thrown error becomes a null path, which closes the dialog and shows an error toast.
 */
package com.ralvevex.app1178.executor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.ralvevex.app1178.Configuration
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.addWaterMark
import com.ralvevex.app1178.util.getResizedBitmap
import com.ralvevex.app1178.util.imageUrl
import com.ralvevex.app1178.util.notifyMediaStorage
import com.ralvevex.app1178.util.saveBitmap
import com.ralvevex.app1178.util.startShareImageIntent
import com.ralvevex.app1178.util.toast.ToastType
import com.ralvevex.app1178.util.toast.showToast
import java.io.File
import java.io.IOException
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class ShareImageExecutor(context: Context, text: String, imageName: String, logoFile: File?) : BaseShareExecutor(context) {

	private val shareImage: ShareImage = ShareImage(imageName, text, logoFile)

	override fun share() {
		// An empty image name makes the filter drop the only item, so no dialog appears and
		// nothing is shared.
		subscription = Observable.just(shareImage)
				.filter { it.imageName.isNotEmpty() }
				.doOnNext { showProgress() }
				.observeOn(Schedulers.io())
				.flatMap {
					// This runs on the IO scheduler, which keeps the blocking download and file
					// write off the caller's thread. showProgress ran earlier, on the thread that
					// called share().
					val bitmap = downloadBitmap()
					if (bitmap != null) {
						val watermarkedBitmap = addWaterMark(context, bitmap, shareImage.logoFile)
						val tmppath = Configuration.PROJECT_DIR + shareImage.imageName
						val file = saveBitmap(watermarkedBitmap!!, tmppath)
						notifyMediaStorage(context, file)
						Observable.just<String?>(tmppath)
					} else {
						// emit null so the error toast is shown and the progress is closed
						Observable.just<String?>(null)
					}
				}
				.onErrorReturn {
					// An error thrown upstream, such as one from saving the file, is logged and
					// replaced by null, so the step below still closes the dialog.
					Timber.e(it, "ERROR: share image")
					null
				}
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext {
					tryCloseProgress()
					if (it != null) {
						startShareImageIntent(context, it, shareImage.text)
					} else {
						showToast(context, R.string.IMAGE_TOO_BIG, ToastType.ERROR)
					}
				}
				.subscribe()
	}

	private fun showProgress() {
		Timber.d("showProgress")
		progressDialog.setMessage(progressDialog.context.resources.getString(R.string.PREPARING_IMAGE))
		progressDialog.show()
	}

	private fun downloadBitmap(): Bitmap? {
		Timber.d("downloadBitmap")
		val bitmap: Bitmap?
		try {
			val uri = Uri.parse(imageUrl(shareImage.imageName))
			// This asks getResizedBitmap for a 1080 by 1080 target.
			bitmap = getResizedBitmap(context, uri, TARGET_WIDTH, TARGET_HEIGHT)
		} catch (e: OutOfMemoryError) {
			// Decoding a large image can exhaust memory. Returning null here leads to the
			// image-too-big toast instead of a crash.
			Timber.e("ERROR: downloadBitmap, OutOfMemoryError")
			return null
		} catch (e: IOException) {
			e.printStackTrace()
			return null
		}

		return bitmap
	}

	companion object {
		private const val TARGET_WIDTH = 1080
		private const val TARGET_HEIGHT = 1080
	}
}
