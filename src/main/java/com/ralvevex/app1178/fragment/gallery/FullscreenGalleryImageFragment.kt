/*
 * Shows one gallery image full screen in a zoomable TouchImageView and loads it by link through
 * the image downloader that the hosting activity supplies. newInstance stores the link in the
 * arguments, and onCreate reads it back. onViewCreated starts the download. setUserVisibleHint
 * resets the zoom once the page is no longer visible.
 */
package com.ralvevex.app1178.fragment.gallery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.view.TouchImageView

import timber.log.Timber

class FullscreenGalleryImageFragment : Fragment() {

    /**
     * Set in onAttach from the host activity. onViewCreated reads its imageDownloader, so attach
     * must come first.
     */
    private lateinit var baseContract: BaseContract
    private lateinit var imageLink: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        baseContract = context.castActivity(BaseContract::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty string when the arguments or the key are missing, so the lateinit
        // field is always set before onViewCreated reads it.
        imageLink = arguments?.getString(IMAGE_LINK_EXTRA) ?: ""
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fullscreen_image_item, container, false)
    }

    /**
     * The view can be null when the hint arrives before the view is created or after it is
     * destroyed. The safe calls then skip both the lookup and the reset. Resetting on hide means a
     * page swiped away comes back unzoomed.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Timber.d("setUserVisibleHint, isVisibleToUser $isVisibleToUser, touchImage ${view?.findViewById<TouchImageView>(R.id.touchImage)}")
        if (!isVisibleToUser)
            view?.findViewById<TouchImageView>(R.id.touchImage)?.resetZoom()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageDownloader = baseContract.imageDownloader
        // Loads imageLink into the TouchImageView and passes the black placeholder drawable along
        // with it.
        imageDownloader.downloadArtyGeekImage(
                requireView().findViewById<TouchImageView>(R.id.touchImage),
                imageLink,
                R.drawable.image_placeholder_black)
    }

    companion object {

        private const val IMAGE_LINK_EXTRA = "IMAGE_LINK_EXTRA"

        @JvmStatic fun newInstance(imageLink: String) = FullscreenGalleryImageFragment().apply {
            arguments = Bundle().apply {
                putString(IMAGE_LINK_EXTRA, imageLink)
            }
        }
    }
}
