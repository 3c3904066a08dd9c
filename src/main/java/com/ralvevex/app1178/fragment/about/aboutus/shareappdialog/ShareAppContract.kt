/*
 * Pairs the share dialog view with a presenter that builds a QR bitmap from a colour, text and
 * size, then reports success or failure.
 */
package com.ralvevex.app1178.fragment.about.aboutus.shareappdialog

import android.graphics.Bitmap

import com.ralvevex.app1178.base.fragment.BasePresenter

interface ShareAppContract {

    interface View {

        fun onGenerateQRCodeSuccess(qrCode: Bitmap)

        fun onGenerateQRCodeError()
    }

    abstract class Presenter: BasePresenter() {

        abstract fun generateQRCode(brandColor: Int, sharedStr: String, size: Int)
    }
}
