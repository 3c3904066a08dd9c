/*
 * Lets the user crop an image and returns both the original and the cropped image URIs to the
 * fragment that launched it. A fragment starts it with startForResult, and initCropImageView loads
 * the image into the CropImageView. The done button asks the view for an asynchronous crop. The
 * completion listener writes the bitmap to a JPEG in the cache directory, sets RESULT_OK and
 * finishes. The caller then reads the two URI strings back from the returned intent with
 * getResult.
 */
package com.ralvevex.app1178.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseActivity
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.io.FileOutputStream

class ImageCropActivity : BaseActivity() {

    companion object {

        private const val EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI"
        private const val EXTRA_CROPPED_IMAGE = "EXTRA_CROPPED_IMAGE"
        private const val EXTRA_ORIGINAL_IMAGE = "EXTRA_ORIGINAL_IMAGE"

        /**
         * The URI travels as a string extra, so initCropImageView has to parse it back with
         * Uri.parse.
         */
        fun startForResult(fragment: Fragment, imageUri: Uri, requestCode: Int) {
            val intent = Intent(fragment.activity, ImageCropActivity::class.java)
            intent.putExtra(EXTRA_IMAGE_URI, imageUri.toString())
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Meant for the data intent of a RESULT_OK reply; the back button finishes without
         * setResult, so in that case the intent carries neither extra.
         */
        fun getResult(intent: Intent): Result {
            val croppedImage = intent.getStringExtra(EXTRA_CROPPED_IMAGE)
            val original = intent.getStringExtra(EXTRA_ORIGINAL_IMAGE)

            return Result(original, croppedImage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_crop)

        findViewById<View>(R.id.done).setOnClickListener {
            findViewById<CropImageView>(R.id.cropImageView).getCroppedImageAsync()
        }
        findViewById<View>(R.id.back).setOnClickListener { finish() }

        initCropImageView()
    }

    private fun initCropImageView() {
        val imageUri = Uri.parse(intent.getStringExtra(EXTRA_IMAGE_URI))

        val cropImageView = findViewById<CropImageView>(R.id.cropImageView)
        cropImageView.setImageUriAsync(imageUri)
        // Registered during onCreate, before the user can tap done, so every crop started by the
        // done button reaches createResultIntentAndFinish.
        cropImageView.setOnCropImageCompleteListener { _, cropResult ->
            createResultIntentAndFinish(cropResult)
        }
    }

    private fun createResultIntentAndFinish(cropResult: CropImageView.CropResult) {
        val newUri = Uri.fromFile(getFile(cropResult.bitmap))

        val resultIntent = Intent()
        resultIntent.putExtra(EXTRA_CROPPED_IMAGE, newUri.toString())
        // Both the new cached file URI and the source URI reported by the crop result are returned
        // as strings.
        resultIntent.putExtra(EXTRA_ORIGINAL_IMAGE, cropResult.originalUri.toString())
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun getFile(bitmap: Bitmap): File {
        // The file is named by the current time in milliseconds, so a time value of 123456789
        // gives 123456789.jpeg in the app cache directory; quality 100 on the next line is the
        // highest JPEG quality.
        val photo = File(cacheDir, System.currentTimeMillis().toString() + ".jpeg")
        FileOutputStream(photo).use { fos -> bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos) }
        return photo
    }

    class Result(
            val originalImage: String,
            val croppedImage: String
    )
}
