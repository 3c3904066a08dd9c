/*
 * Shows a dialog with a QR code for a share string and two buttons: one posts a link-share event,
 * the other saves the QR image to the media store and posts where it was saved. During dialog
 * creation the presenter builds the code and calls straight back into this view, which keeps the
 * bitmap and displays it. The QR button is disabled when there is no text or generation fails, so
 * the bitmap is only read once it has been set. Saving first goes through a storage permission
 * request, and the fragment forwards the result of that request to the helper.
 */
package com.ralvevex.app1178.fragment.about.aboutus.shareappdialog

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.model.eventbus.ShareLinkEvent
import com.ralvevex.app1178.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app1178.util.extension.android.displayWidth
import com.ralvevex.app1178.util.permission.OnPermissionGrantedListener
import com.ralvevex.app1178.util.permission.PermissionHelper
import com.ralvevex.app1178.view.AnimatedDialogFragment

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class ShareAppDialogFragment : AnimatedDialogFragment(), ShareAppContract.View {

    companion object {
        const val QR_FILE_NAME = "qr"

        val TAG = ShareAppDialogFragment::class.java.simpleName
        const val SHARE_STRING_EXTRA = "SHARE_STRING_EXTRA"

        fun newInstance(sharedTxt: String): ShareAppDialogFragment {
            val fragment = ShareAppDialogFragment()
            val bundle = Bundle()
            bundle.putString(SHARE_STRING_EXTRA, sharedTxt)

            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var baseContract: BaseContract

    private lateinit var sharedQrImage: ImageView
    private lateinit var shareLinkButton: Button
    private lateinit var shareQrButton: Button

    private lateinit var sharedQrCode: Bitmap
    private lateinit var sharedText: String

    /**
     * Built at construction with this fragment as its view, so the QR callbacks land here before
     * onCreateDialog returns.
     */
    private val presenter = ShareAppPresenter(this)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host must implement BaseContract because it supplies the brand colour for the QR
        // code; any other host fails here with a ClassCastException.
        baseContract = context as BaseContract
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root: View = activity?.layoutInflater?.inflate(R.layout.dialog_fragment_share_app, null)!!

        sharedQrImage = root.findViewById<ImageView>(R.id.shared_qr_iv)
        shareLinkButton = root.findViewById<Button>(R.id.share_only_text_btn)
        shareQrButton = root.findViewById<Button>(R.id.share_qr_code_btn)

        // A missing argument becomes an empty string, which skips generation and disables the QR
        // button, so the QR path cannot run without a bitmap.
        sharedText = arguments?.getString(SHARE_STRING_EXTRA) ?: ""

        if (sharedText.isNotEmpty()) {
            // The code is sized to the activity's display width. The views above must already be
            // bound, because the success callback sets the image before this call returns.
            presenter.generateQRCode(baseContract.brandColor, sharedText, activity!!.displayWidth())
        } else {
            shareQrButton.isEnabled = false
        }

        shareLinkButton.setOnClickListener {
            dismiss()
            EventBus.getDefault().post(ShareLinkEvent())
        }
        shareQrButton.setOnClickListener {
            permissionHelper.attemptRequestPermissions(this)
        }

        return AlertDialog.Builder(context).also { builder: AlertDialog.Builder ->
            builder.setView(root)
        }.create().also { alertDialog ->
            alertDialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    /**
     * Runs only once write access is granted: the bitmap is inserted into the media store with the
     * title QR_FILE_NAME, the returned location is posted for sharing, and then the dialog closes.
     */
    private val permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            object: OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    val bitmapPath = MediaStore.Images.Media.insertImage(context?.contentResolver,
                            sharedQrCode, QR_FILE_NAME, null)

                    EventBus.getDefault().post(ShareQRCodeEvent(bitmapPath))
                    dismiss()
                }
    }, null)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun getPresenter(): ShareAppPresenter {
        return presenter
    }

    override fun onGenerateQRCodeSuccess(qrCode: Bitmap) {
        Timber.d("onGenerateQRCodeSuccess $qrCode")
        sharedQrCode = qrCode
        sharedQrImage.setImageBitmap(qrCode)
    }

    override fun onGenerateQRCodeError() {
        shareQrButton.isEnabled = false
    }
}
