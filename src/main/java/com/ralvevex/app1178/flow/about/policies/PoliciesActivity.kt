/*
 * Opens a screen that shows one PDF under a title. Callers use start, which packs the file name
 * and title into intent extras. onCreate reads them back and hosts a PdfViewFragment built from
 * them.
 */
package com.ralvevex.app1178.flow.about.policies

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseActivity
import com.ralvevex.app1178.fragment.PdfViewFragment

class PoliciesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policies_screen)
        // A missing extra becomes an empty string, so the fragment is always given non-null
        // arguments.
        val pdfFileName = intent.getStringExtra(PDF_FILE_NAME_EXTRA) ?: ""
        val title = intent.getStringExtra(TITLE_EXTRA) ?: ""
        // replace keeps a single fragment in the container. The state-loss commit lets the
        // transaction go through even after the activity's state has been saved.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, PdfViewFragment.newInstance(pdfFileName, title), PdfViewFragment.TAG)
                .commitAllowingStateLoss()
    }

    companion object {
        /**
         * These keys are private, so start is the only way to supply the extras.
         */
        private const val PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA"
        private const val TITLE_EXTRA = "TITLE_EXTRA"

        fun start(context: Context, pdfFileName: String, title: String) {
            val intent = Intent(context, PoliciesActivity::class.java)
            intent.putExtra(PDF_FILE_NAME_EXTRA, pdfFileName)
            intent.putExtra(TITLE_EXTRA, title)
            context.startActivity(intent)
        }
    }
}
