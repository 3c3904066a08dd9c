/*
 * Shows a hosted video full screen by handing its URL and hosting type to the VideoHostingView in
 * the inflated layout. newInstance packs both values into the arguments. onViewCreated unpacks
 * them and calls setupWebView once the view exists.
 */
package com.ralvevex.app1178.fragment.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.view.VideoHostingView

class FullscreenGalleryVideoHostingFragment : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_fullscreen_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments the VideoHostingView is left without any setup.
        arguments?.let {
            // The type is read back as a Serializable and cast to ServerAttachmentType. It is
            // stored with putSerializable in newInstance under the same key, so the cast matches
            // what was put.
            requireView().findViewById<VideoHostingView>(R.id.videoHostingView).setupWebView(it.getString(VIDEO_HOSTING_URL_EXTRA),
                    it.getSerializable(VIDEO_HOSTING_TYPE_EXTRA) as ServerAttachmentType)
        }
    }

    companion object {

        private const val VIDEO_HOSTING_URL_EXTRA = "VIDEO_HOSTING_LINK_EXTRA"
        private const val VIDEO_HOSTING_TYPE_EXTRA = "VIDEO_HOSTING_TYPE_EXTRA"

        @JvmStatic fun newInstance(
                youtubeLink: String,
                hostingType: ServerAttachmentType
        ) = FullscreenGalleryVideoHostingFragment().apply {
            arguments = Bundle().apply {
                putString(VIDEO_HOSTING_URL_EXTRA, youtubeLink)
                putSerializable(VIDEO_HOSTING_TYPE_EXTRA, hostingType)
            }
        }
    }
}
