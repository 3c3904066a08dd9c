/*
 * Base for share actions that builds a cancellable progress dialog at construction and ties
 * cancellation to the Rx subscription each subclass assigns in share(). Cancelling the dialog
 * calls cancel(), which unsubscribes. isCancelled and cancel read the lateinit subscription, so
 * share() must have run before either is called.
 */
package com.ralvevex.app1178.executor

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import rx.Subscription
import timber.log.Timber

abstract class BaseShareExecutor(val context: Context) : ShareExecutor, DialogInterface.OnCancelListener {
	protected lateinit var progressDialog: ProgressDialog
	protected lateinit var subscription: Subscription

	init {
		initProgressDialog()
	}

	override fun isCancelled(): Boolean {
		return subscription.isUnsubscribed
	}

	override fun cancel() {
		Timber.d("cancel")
		subscription.unsubscribe()
	}

	override fun onCancel(dialogInterface: DialogInterface) {
		Timber.d("onCancel")
		cancel()
	}

	protected fun tryCloseProgress() {
		if (progressDialog.isShowing) {
			progressDialog.dismiss()
		}
	}

	private fun initProgressDialog() {
		// This runs from the init block during the superclass constructor, so it may use only
		// context and not subclass properties.
		progressDialog = ProgressDialog(context, ProgressDialog.THEME_HOLO_DARK)
		progressDialog.setCancelable(true)
		progressDialog.setOnCancelListener(this)
	}
}
