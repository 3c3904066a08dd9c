/*
 * Builds one full-screen pager page per attachment, choosing the fragment type from the attachment
 * type. Uploaded videos get a player fragment built from the whole file. YouTube and Youku links
 * get a hosting fragment built from the URL and type, and every other type gets an image fragment
 * built from the image name.
 */
package com.ralvevex.app1178.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.fragment.gallery.FullscreenGalleryImageFragment
import com.ralvevex.app1178.fragment.gallery.FullscreenGalleryVideoHostingFragment
import com.ralvevex.app1178.fragment.gallery.fullscreengalleryvideo.FullscreenGalleryVideoFragment
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.file.geekFile.GeekFile

class FullScreenImageGalleryAdapter(
        fragmentManager: FragmentManager,
        private val mFiles: List<GeekFile>,
        private val mBaseContract: BaseContract)
    : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        val file = mFiles[position]
        // Hosted videos need a non-null url, and all other non-video types need a non-null
        // imageName, otherwise the non-null assertion throws.
        return when (file.type) {
            ServerAttachmentType.VIDEO ->
                FullscreenGalleryVideoFragment.newInstance(file)
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU ->
                FullscreenGalleryVideoHostingFragment.newInstance(file.url!!, file.type)
            else ->
                FullscreenGalleryImageFragment.newInstance(file.imageName!!)
        }
    }

    override fun getCount() = mFiles.size

}
