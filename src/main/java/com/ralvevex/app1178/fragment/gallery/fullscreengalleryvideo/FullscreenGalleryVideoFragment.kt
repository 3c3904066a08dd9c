/*
 * Plays one gallery video full screen. newInstance stores the GeekFile in the arguments, and
 * onCreate reads it back and casts the host activity to BaseContract. onViewCreated then styles
 * the player from the activity's feed template and plays the file's video name. The fragment must
 * be built through newInstance and hosted by a BaseContract activity, or onCreate throws.
 */
package com.ralvevex.app1178.fragment.gallery.fullscreengalleryvideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.model.file.geekFile.GeekFile
import com.ralvevex.app1178.view.videoplayer.PlayerOwnerPlayerView
import timber.log.Timber
import kotlin.jvm.JvmStatic

class FullscreenGalleryVideoFragment : Fragment() {

    private lateinit var file: GeekFile
    private lateinit var baseContract: BaseContract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        file = arguments!!.getParcelable<GeekFile>(ARTYGEEK_FILE_EXTRA)
        baseContract = activity as BaseContract
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_fullscreen_video, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        // Reads the GeekFile again from the arguments, and this local hides the field set in
        // onCreate.
        val file = arguments?.getParcelable<GeekFile>(ARTYGEEK_FILE_EXTRA)
        this.view!!.findViewById<PlayerOwnerPlayerView>(R.id.videoView).run {
            setStyle(baseContract.feedTemplate.getVideoViewStyle(baseContract, activity!!))
            play(file?.videoName)
        }
    }

    /**
     * newInstance calls this on the new instance because it is a member function, not a companion
     * function.
     */
    protected fun getBundle(file: GeekFile) = Bundle().apply { putParcelable(ARTYGEEK_FILE_EXTRA, file) }

    companion object {

        private const val ARTYGEEK_FILE_EXTRA = "ARTYGEEK_FILE_EXTRA"

        @JvmStatic
        fun newInstance(geekFile: GeekFile) = FullscreenGalleryVideoFragment().apply {
            arguments = getBundle(geekFile)
        }
    }
}
