/*
 * Downloads a PDF through the host activity's FileRepository, saves it to local storage and shows
 * it in a PDFView, with a spinner while it loads. The host must implement BaseContract, which
 * onAttach uses to get the repository and the brand colour. newInstance supplies the file name and
 * title as arguments. The download starts in onViewCreated and is cancelled in onDestroyView.
 */
package com.ralvevex.app1178.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.component.network.repository.FileRepository
import com.ralvevex.app1178.util.writeResponseBodyToDisk
import com.github.barteksc.pdfviewer.PDFView
import com.github.rahatarmanahmed.cpv.CircularProgressView

import java.io.File

import kotlinx.coroutines.Job

class PdfViewFragment : Fragment() {

    /**
     * Handle for the running download, kept so onDestroyView can cancel it.
     */
    private var downloadFileJob: Job? = null
    private lateinit var fileRepository: FileRepository
    private lateinit var menuController: BaseContract

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement BaseContract, or this cast throws ClassCastException.
        menuController = activity as BaseContract
        fileRepository = menuController.fileRepository
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_pdf_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressBar: CircularProgressView = requireView().findViewById(R.id.progressBar)
        progressBar.setColor(menuController.brandColor)

        // Arguments must come from newInstance; if they are null, this line throws.
        val pdfFileName = arguments!!.getString(PDF_FILE_NAME_EXTRA)
        downloadFileJob = pdfFileName.let {
            // The first lambda handles success and the second handles failure. Both hide the
            // spinner.
            fileRepository.downloadFile(it, Job(),
                    { response ->
                        val path = context!!.writeResponseBodyToDisk(BUSINESS_TERMS_OF_USE_PDF, response)!!
                        val file = File(path)

                        requireView().findViewById<PDFView>(R.id.pdfView)
                                .fromFile(file)
                                .load()
                        requireView().findViewById<CircularProgressView>(R.id.progressBar).visibility = View.GONE
                    },
                    { _, _ ->
                        requireView().findViewById<CircularProgressView>(R.id.progressBar).visibility = View.GONE
                    })
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on each resume, so the title comes back when this screen returns to the front.
        activity?.setTitle(arguments?.getString(TITLE_EXTRA))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the download job together with the view, since its callbacks rely on
        // requireView.
        downloadFileJob?.cancel()
    }

    companion object {
        private const val PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA"
        private const val TITLE_EXTRA = "TITLE_EXTRA"
        val TAG: String = PdfViewFragment::class.java.simpleName

        const val BUSINESS_TERMS_OF_USE_PDF = "businessTermsOfUse.pdf"

        fun newInstance(pdfFileName: String, title: String): PdfViewFragment {
            val fragment = PdfViewFragment()
            val bundle = Bundle()
            bundle.putString(PDF_FILE_NAME_EXTRA, pdfFileName)
            bundle.putString(TITLE_EXTRA, title)
            fragment.arguments = bundle
            return fragment
        }
    }
}
