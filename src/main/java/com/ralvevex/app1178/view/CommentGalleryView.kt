/*
 * Shows an album file's preview image, loaded through the menu controller's image downloader with
 * a placeholder. A hidden like icon sits centred over the image, and other code can reach it
 * through getAnimatedLikeView. setMenuController must be called before bindModel, because the
 * controller is a lateinit property and reading it while unset throws.
 */
package com.ralvevex.app1178.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.model.gallery.albumfile.previewImage
import com.ralvevex.app1178.util.dp2px

/**
 * The gallery item above its comments: its picture (a video shows its thumbnail), which opens full
 * screen on a tap, with the like animation drawn over it.
 */
class CommentGalleryView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        adjustViewBounds = true
    }
    private val animatedLikeView = ImageView(context).apply {
        setImageResource(R.drawable.ic_feed_liked)
        // Starts hidden; whoever animates it must make it visible first.
        visibility = View.GONE
    }
    private lateinit var menuController: MenuController

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val likeSize = dp2px(resources, LIKE_SIZE_DP)
        // The like icon is a fixed 96dp square centred over the picture, whatever the picture's
        // size.
        addView(animatedLikeView, LayoutParams(likeSize, likeSize, Gravity.CENTER))
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    fun getAnimatedLikeView(): ImageView = animatedLikeView

    fun bindModel(albumFile: AlbumFile) {
        val image = albumFile.previewImage()
        menuController.imageDownloader.downloadArtyGeekImage(imageView, image, R.drawable.image_placeholder)
        imageView.setOnClickListener {
            // When the file has no preview image, the tap does nothing.
            image?.let { menuController.navigationController.goImageFullScreen(imageView, it) }
        }
    }

    companion object {
        private const val LIKE_SIZE_DP = 96
    }
}
