/*
 * Lays out a row with an attach button and a send button, and under it a hidden row of attachment
 * options, and turns taps and picker results into calls on the listener. Each option runs only
 * when a host fragment is set. Image, video and file first ask for storage and camera permission,
 * and every option starts an activity for result with its own request code. The host must forward
 * onActivityResult and onRequestPermissionsResult here. saveState and restoreState keep the
 * panel's visibility and the pending camera photo uri across recreation.
 */
package com.ralvevex.app1178.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.maps.MapActivity
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.Location
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.util.dp2px
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.getPhotoCameraFileUri
import com.ralvevex.app1178.util.permission.OnPermissionGrantedListener
import com.ralvevex.app1178.util.permission.PermissionHelper
import com.ralvevex.app1178.util.picker.FilePickerOpener
import com.ralvevex.app1178.util.picker.ResourceUriListener
import com.ralvevex.app1178.util.picker.getCompressedImageFromResult
import com.ralvevex.app1178.util.picker.getPickImageIntent
import java.io.File

/**
 * The bottom of a chat room: the attach and send buttons around the message field (R.id.message_et,
 * laid out by the screen), and a panel of attachment kinds (image, video, file, location) that the
 * attach button opens. What the user picks reaches the OnPickerItemsClickListener.
 */
class ChatBottomPicker @JvmOverloads constructor(
        context: android.content.Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnPickerItemsClickListener {
        /**
         * Gets whether the panel is open at the moment of the tap. The button itself does not show
         * or hide the panel, so the listener decides whether to call openPicker or closePicker.
         */
        fun onAddAttachmentsClicked(isPickerOpened: Boolean)
        /**
         * Receives the trimmed text of the message field, or an empty string when the field is
         * blank or cannot be found.
         */
        fun onSendMessageClicked(message: String)
        fun onUriReceived(resourceUri: Uri, attachmentType: ServerAttachmentType)
        fun onLocationReceived(receivedLocation: Location)
    }

    /**
     * Host used to start pickers and to request permissions; while it is null, tapping an option
     * does nothing.
     */
    var fragment: Fragment? = null

    var isSendButtonEnable: Boolean
        get() = sendButton.isEnabled
        set(enabled) {
            sendButton.isEnabled = enabled
        }

    private val attachButton = ImageView(context).apply { setImageResource(android.R.drawable.ic_input_add) }
    private val sendButton = ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_send) }
    private val panel = LinearLayout(context)
    private val filePickerOpener = FilePickerOpener(REQUEST_FILE)
    private var listener: OnPickerItemsClickListener? = null
    private var permissionHelper: PermissionHelper? = null
    /**
     * Where the camera is asked to write a new photo. It is kept so the image result can still be
     * read after the picker returns, even after the view is recreated.
     */
    private var photoUri: Uri? = null

    init {
        orientation = VERTICAL
        val buttonSize = dp2px(resources, BUTTON_SIZE_DP)
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(attachButton, LayoutParams(buttonSize, buttonSize))
            // A zero-width weighted spacer that pushes the send button to the far end of the row.
            addView(android.view.View(context), LayoutParams(0, 0, 1f))
            addView(sendButton, LayoutParams(buttonSize, buttonSize))
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(panel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addOption(R.string.ATTACHMENT_IMAGE) { withStoragePermission { pickImage(it) } }
        addOption(R.string.ATTACHMENT_VIDEO) { withStoragePermission { pickVideo(it) } }
        addOption(R.string.ATTACHMENT_FILE) { withStoragePermission { filePickerOpener.openPicker(it) } }
        addOption(R.string.LOCATION) { MapActivity.pickLocation(it, REQUEST_LOCATION) }
        panel.setVisible(false)
        attachButton.setOnClickListener { listener?.onAddAttachmentsClicked(panel.visibility == VISIBLE) }
        sendButton.setOnClickListener {
            // The field is looked up from the root view at tap time, since it belongs to the
            // screen's layout and not to this view.
            val messageEdit = rootView.findViewById<EditText>(R.id.message_et)
            listener?.onSendMessageClicked(messageEdit?.text?.toString()?.trim().orEmpty())
        }
    }

    fun setMenuController(menuController: MenuController) {
        val tint = ColorStateList.valueOf(menuController.brandColor)
        attachButton.imageTintList = tint
        sendButton.imageTintList = tint
    }

    fun setOnPickerItemsClickListener(listener: OnPickerItemsClickListener) {
        this.listener = listener
    }

    fun openPicker() = panel.setVisible(true)

    fun closePicker() = panel.setVisible(false)

    fun saveState(outState: Bundle) {
        outState.putBoolean(STATE_OPENED, panel.visibility == VISIBLE)
        outState.putParcelable(STATE_PHOTO_URI, photoUri)
    }

    fun restoreState(savedState: Bundle) {
        panel.setVisible(savedState.getBoolean(STATE_OPENED))
        photoUri = savedState.getParcelable(STATE_PHOTO_URI)
    }

    /**
     * Forwarded to the most recently created PermissionHelper; before any option has asked for
     * permission, the result is ignored.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed pickers are dropped, and handling also stops when the fragment no
        // longer has a context.
        if (resultCode != Activity.RESULT_OK) return
        val context = fragment.context ?: return
        when (requestCode) {
            REQUEST_IMAGE -> {
                // Passes the intent data together with the photoUri saved by pickImage, and sends
                // the returned path on as a file uri.
                val path = getCompressedImageFromResult(context, data, photoUri, null, null)
                listener?.onUriReceived(Uri.fromFile(File(path)), ServerAttachmentType.IMAGE)
            }
            // Video and file results share the FilePickerOpener handling and differ only in the
            // attachment type they report.
            REQUEST_VIDEO -> filePickerOpener.onActivityResult(context, data, uriListener(ServerAttachmentType.VIDEO))
            REQUEST_FILE -> filePickerOpener.onActivityResult(context, data, uriListener(ServerAttachmentType.FILE))
            // A result that yields no location is ignored.
            REQUEST_LOCATION -> MapActivity.getLocation(data)?.let { listener?.onLocationReceived(it) }
        }
    }

    private fun uriListener(type: ServerAttachmentType) = object : ResourceUriListener {
        override fun onUriReceived(uri: Uri) {
            listener?.onUriReceived(uri, type)
        }
    }

    private fun addOption(@StringRes labelId: Int, onClick: (Fragment) -> Unit) {
        val padding = dp2px(resources, OPTION_PADDING_DP)
        panel.addView(TextView(context).apply {
            setText(labelId)
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            setOnClickListener { fragment?.let(onClick) }
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    /**
     * Replaces any earlier helper, so permission results reach the latest request. The action runs
     * on grant with the fragment captured here, while a denial shows a toast. The camera
     * permission is requested together with storage for every option that uses this.
     */
    private fun withStoragePermission(action: (Fragment) -> Unit) {
        val fragment = fragment ?: return
        permissionHelper = PermissionHelper(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                object : OnPermissionGrantedListener {
                    override fun onPermissionGranted() = action(fragment)
                },
                PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_STORAGE_TO_IMAGE_PICK)
        ).also { it.attemptRequestPermissions(fragment) }
    }

    private fun pickImage(fragment: Fragment) {
        // A fresh camera file uri is made on each image pick and remembered before the picker
        // starts.
        val uri = getPhotoCameraFileUri().also { photoUri = it }
        // If no pick intent can be built, nothing is started.
        getPickImageIntent(context, uri)?.let { fragment.startActivityForResult(it, REQUEST_IMAGE) }
    }

    private fun pickVideo(fragment: Fragment) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("video/*")
        fragment.startActivityForResult(Intent.createChooser(intent, context.getString(R.string.CHOOSE_OPTION)), REQUEST_VIDEO)
    }

    companion object {
        /**
         * These request codes are told apart in onActivityResult, and the file code is also handed
         * to FilePickerOpener.
         */
        private const val REQUEST_IMAGE = 7101
        private const val REQUEST_VIDEO = 7102
        private const val REQUEST_FILE = 7103
        private const val REQUEST_LOCATION = 7104
        private const val BUTTON_SIZE_DP = 40
        private const val OPTION_PADDING_DP = 12
        private const val STATE_OPENED = "ChatBottomPicker.opened"
        private const val STATE_PHOTO_URI = "ChatBottomPicker.photoUri"
    }
}
