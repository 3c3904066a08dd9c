/*
 * Builds the QR bitmap in one call and hands the result straight back to the view, using the error
 * callback when createQRCode returns null.
 */
package com.ralvevex.app1178.fragment.about.aboutus.shareappdialog

import com.ralvevex.app1178.util.createQRCode

class ShareAppPresenter(val view: ShareAppContract.View): ShareAppContract.Presenter() {

    override fun generateQRCode(brandColor: Int, sharedStr: String, size: Int) {
        val qrCode = createQRCode(brandColor, sharedStr, size)

        if (qrCode != null)
            view.onGenerateQRCodeSuccess(qrCode)
        else
            view.onGenerateQRCodeError()
    }
}
