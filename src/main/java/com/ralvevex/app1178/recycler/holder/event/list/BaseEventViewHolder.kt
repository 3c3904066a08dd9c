/*
 * Base holder for event list rows. bind sets the title, chooses between the placeholder and the
 * image, starts the image download, and then calls initListeners. Subclasses override
 * initListeners and call super, so their click handlers are attached on each bind together with
 * the image click handler here.
 */
package com.ralvevex.app1178.recycler.holder.event.list

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.media.R
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.FullscreenImageActivity
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.network.ImageDownloader
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app1178.util.extension.android.setVisible

import timber.log.Timber

abstract class BaseEventViewHolder(
    itemView: View,
    protected val menuController: MenuController,
    protected val onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
    protected val onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
) : RecyclerView.ViewHolder(itemView) {

    protected val titleView: TextView = itemView.findViewById(R.id.title)
    protected val imageView: ImageView = itemView.findViewById(com.ralvevex.app1178.R.id.image)
    protected val locationView: TextView = itemView.findViewById(com.ralvevex.app1178.R.id.location)
    protected val containerFinished: LinearLayout =
        itemView.findViewById(com.ralvevex.app1178.R.id.container_finished)

    private val placeholderView: View = itemView.findViewById(com.ralvevex.app1178.R.id.placeholder)

    @CallSuper
    open fun bind(event: Event) {
        titleView.text = event.name

        // A null or empty image shows the placeholder instead of the image view. For example,
        // image "" shows the placeholder, while any non-empty URL shows the image view.
        val isVisiblePlaceHolder = event.image.isNullOrEmpty()
        placeholderView.setVisible(isVisiblePlaceHolder)
        imageView.setVisible(!isVisiblePlaceHolder)
        val imageDownloader: ImageDownloader = menuController.imageDownloader
        // The download is requested even when the placeholder is shown, with whatever value
        // event.image holds.
        imageDownloader.downloadArtyGeekImage(imageView, event.image)

        // Listeners are set again on every bind, so the handlers capture the event now bound and
        // not one from an earlier use of this holder.
        initListeners(event)
    }

    @CallSuper
    open fun initListeners(event: Event) {
        imageView.setOnClickListener {
            Timber.d("onImageClicked")
            // The handler needs a non-null event.image and an activity that is an Activity.
            // Otherwise the !! or the cast throws on click.
            FullscreenImageActivity.start(menuController.activity as Activity, imageView, event.image!!)
        }
    }
}
