/*
 * Shares a remote video. share() shows a progress dialog, then asks the FileRepository to download
 * the named video under downloadJob. On success the callback closes the dialog, writes the body to
 * a fixed file name and opens the share intent with that path. On error it closes the dialog and
 * shows a toast for the error id. Cancelling the dialog unsubscribes and cancels downloadJob.
 */
package com.ralvevex.app1178.executor

import android.content.Context
import android.content.DialogInterface
import com.ralvevex.app1178.R
import com.ralvevex.app1178.component.network.ResponseSubscriber
import com.ralvevex.app1178.component.network.RetrofitException
import com.ralvevex.app1178.component.network.repository.FileRepository
import com.ralvevex.app1178.util.writeResponseBodyToDisk
import com.ralvevex.app1178.util.startShareVideoIntent
import com.ralvevex.app1178.util.toast.showErrorToast
import kotlinx.coroutines.Job
import rx.Observable
import timber.log.Timber

class ShareVideoExecutor(context: Context, videoName: String, shareText: String,
						 private val requestManager: FileRepository) : BaseShareExecutor(context) {

	private val shareVideo = ShareVideo(videoName, shareText)
	/**
	 * Once cancelled, a Job stays cancelled, and every call to share() on this instance reuses
	 * this one.
	 */
	private val downloadJob = Job()

	override fun share() {
		Timber.d("share")
		subscription = Observable.just(shareVideo)
				.doOnNext {
					showProgress()
				}
				.doOnNext { video ->
					requestManager.downloadVideo(video.videoName, downloadJob, {
							tryCloseProgress()
							val sharedVideoFileName = SHARED_VIDEO_NAME
							val filePath = context.writeResponseBodyToDisk(sharedVideoFileName, it)
							startShareVideoIntent(context, filePath, video.shareText)
						}, { errorId: Int?, _: String? ->
							tryCloseProgress()
							showErrorToast(context, errorId)
						})
				}
				.unsafeSubscribe(object : ResponseSubscriber<ShareVideo>() {
					override fun onSuccess(response: ShareVideo) {
						Timber.d(response.toString())
					}

					override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
						Timber.d(errorMsg)
					}
				})
	}

	/**
	 * Cancelling the progress dialog also stops the download, so nothing is shared after it.
	 */
	override fun onCancel(dialogInterface: DialogInterface) {
		super.onCancel(dialogInterface)
		downloadJob.cancel()
	}

	private fun showProgress() {
		Timber.d("showProgress")
		progressDialog.setMessage(progressDialog.context.resources.getString(R.string.PREPARING_VIDEO))
		progressDialog.show()
	}

	companion object {
		private const val SHARED_VIDEO_NAME = "shared_video.mp4"
	}
}
