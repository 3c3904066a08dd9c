/*
 * Shows a section's attachments either as one image or as a swipeable pager, and opens a
 * full-screen gallery on tap. initSectionPhotos converts the attachments into the shared files
 * list and picks a layout by count: none hides both views, one loads into the single ImageView and
 * shows the play button for a video, and more builds a PhotosAdapter. The hide and setup hooks are
 * open and marked @CallSuper, so subclasses can add views such as page indicators while keeping
 * the base visibility.
 */
package com.ralvevex.app1178.recycler.holder.page.itemsingle

import android.view.View
import android.widget.ImageView

import androidx.annotation.CallSuper
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.adapter.PhotosAdapter
import com.ralvevex.app1178.model.adapter.ToGeekFileConverter
import com.ralvevex.app1178.model.addon.TabSectionsItem
import com.ralvevex.app1178.model.file.geekFile.GeekFile
import com.ralvevex.app1178.model.file.geekFile.isVideoFile
import com.ralvevex.app1178.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app1178.util.extension.android.setVisible

abstract class BaseItemSinglePageViewHolder(itemView: View, menuController: MenuController)
    : BaseSectionViewHolder(itemView, menuController),
        PhotosAdapter.OnPhotoClickedListener {

    private val singleIv: ImageView = itemView.findViewById(R.id.single_image_view)
    protected val sectionPhotoVp: ViewPager = itemView.findViewById(R.id.section_photos_view_pager)
    private val playBtn: ImageView = itemView.findViewById(R.id.play_btn)
    /**
     * Replaced on each initSectionPhotos call. The click listeners read this property when tapped,
     * so they see the list from the latest bind.
     */
    protected var files: ArrayList<GeekFile> = arrayListOf()

    init {
        // Registered once per holder. It starts the gallery at index 0, which is the only file in
        // the single-image case.
        singleIv.setOnClickListener { menuController.navigationController.goFullScreenGallery(singleIv, files, 0) }
    }

    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        files = ToGeekFileConverter().convert(sectionItem.attachments)
        // Hidden first so that a recycled holder that showed a video does not keep the button.
        playBtn.setVisible(false)

        if (files.isNotEmpty()) {
            if (files.size == 1) {
                hideViewPager()
                val firstImage = files.first()
                menuController.imageDownloader.downloadArtyGeekImage(singleIv, firstImage.getImageName())
                playBtn.setVisible(firstImage.isVideoFile())
            } else {
                hideImageView()
                setupViewPager()
            }
        } else {
            hideAllImageViews()
        }
    }

    @CallSuper
    protected open fun hideAllImageViews() {
        singleIv.setVisible(false)
        sectionPhotoVp.setVisible(false)
    }

    @CallSuper
    protected open fun hideViewPager() {
        singleIv.setVisible(true)
        sectionPhotoVp.setVisible(false)
    }

    @CallSuper
    protected open fun hideImageView() {
        singleIv.setVisible(false)
        sectionPhotoVp.setVisible(true)
    }

    @CallSuper
    protected open fun setupViewPager() {
        val adapter = PhotosAdapter(sectionPhotoVp, files, this, menuController)
        sectionPhotoVp.adapter = adapter
        sectionPhotoVp.currentItem = 0
        // Passes no shared image, so the gallery opens at the pager's current page without a
        // shared view.
        sectionPhotoVp.setOnClickListener {
            menuController.navigationController.goFullScreenGallery(
                    null,
                    files,
                    sectionPhotoVp.currentItem)
        }
        adapter.showPlayButtonAnimation()
    }

    /**
     * PhotosAdapter calls this for a tapped page. It forwards the tapped ImageView as the shared
     * view and the page's position into files.
     */
    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        menuController.navigationController.goFullScreenGallery(sharedImage, files, position)
    }
}
