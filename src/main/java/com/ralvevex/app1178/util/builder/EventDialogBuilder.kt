/*
 * The setters fill the AlertDialog.Builder and store the image name, delay and action. show()
 * posts showRunnable to the main-thread handler after delayMs, and showNow builds and shows the
 * dialog, keeping it in dialog. cancelShow removes that same Runnable instance from the handler
 * queue and dismisses the kept dialog.
 */
package com.ralvevex.app1178.util.builder

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController

/**
 * A server popup: title, text, optional image and action button, shown after a delay. cancelShow
 * drops a popup that is still waiting and closes one that is showing.
 */
class EventDialogBuilder(private val activity: Activity, private val menuController: MenuController) {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * The Cancel button has no listener, so a tap only closes the dialog.
     */
    private val builder = AlertDialog.Builder(activity).setNegativeButton(R.string.CANCEL, null)
    private var delayMs: Long = 0
    private var imageName: String? = null
    private var action: ((Dialog) -> Unit)? = null
    private var dialog: AlertDialog? = null
    /**
     * A single instance is needed so removeCallbacks in cancelShow matches the pending post. Each
     * call to show() posts it again, and the last showNow overwrites dialog.
     */
    private val showRunnable = Runnable { showNow() }

    fun setTitle(title: String?) = apply { builder.setTitle(title) }

    fun setDescription(description: String?) = apply { builder.setMessage(description) }

    fun setImage(image: String?) = apply { imageName = image }

    fun setDelay(delay: Long) = apply { delayMs = delay }

    /**
     * The button runs onClick with the dialog; url is the link the action opens.
     */
    fun setActionButton(title: String, url: String, onClick: (Dialog) -> Unit) = apply {
        // The listener is left null here; the real click handler is attached once the dialog is
        // shown, so the dialog stays open unless the action dismisses it.
        builder.setPositiveButton(title, null)
        action = onClick
    }

    fun show() {
        handler.postDelayed(showRunnable, delayMs)
    }

    fun cancelShow() {
        handler.removeCallbacks(showRunnable)
        dialog?.dismiss()
        dialog = null
    }

    private fun showNow() {
        // A popup whose delay ends after its activity has started finishing is not shown.
        if (activity.isFinishing) return
        imageName?.let {
            val imageView = ImageView(activity).apply { adjustViewBounds = true }
            menuController.imageDownloader.downloadArtyGeekImage(imageView, it)
            builder.setView(imageView)
        }
        val shown = builder.create()
        shown.setOnShowListener {
            // Dialog buttons exist only once the dialog is shown, which is why colouring and the
            // click handler happen in the show listener.
            shown.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
                setTextColor(menuController.brandColor)
                setOnClickListener { action?.invoke(shown) }
            }
            shown.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(menuController.brandColor)
        }
        shown.show()
        dialog = shown
    }
}
