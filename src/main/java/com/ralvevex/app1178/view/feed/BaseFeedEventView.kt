/*
 * Binds an event feed item into an image, a description, a details button and a location link, and
 * the subclass chooses the placeholder drawable and sets up the details button. init looks up the
 * child views once, and bindModel then fills them from the model and wires the click handlers, so
 * init must run before any bindModel call.
 */
package com.ralvevex.app1178.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.maps.MapActivity
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.util.extension.model.feed.firstFileName

abstract class BaseFeedEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedView(context, attrs, defStyleAttr) {

    protected abstract fun getPlaceholderId(): Int

    protected lateinit var imageView: ImageView
    protected lateinit var descriptionView: TextView
    protected lateinit var detailsButton: TextView
    protected lateinit var locationView: View

    override fun init() {
        super.init()
        imageView = findViewById(R.id.photo)
        descriptionView = findViewById(R.id.event_description)
        detailsButton = findViewById(R.id.details_button)
        locationView = findViewById(R.id.location)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initDetailsButton()
        // The event payload is asserted non-null, so binding a feed model without one throws here.
        val eventModel = model.eventModel!!
        descriptionView.text = eventModel.description
        val image = eventModel.image
        // With no image the placeholder is fitted whole rather than cropped; for example, a null
        // or "" image gives FIT_CENTER.
        imageView.scaleType = if (!image.isNullOrEmpty()) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
        val placeholderId = getPlaceholderId()
        menuController.imageDownloader.downloadArtyGeekImage(imageView, image, placeholderId)
        detailsButton.setOnClickListener {
            menuController.navigationController.goEventDetails(eventModel.id)
        }
        locationView.setOnClickListener { MapActivity.showLocation(context, eventModel.location) }

        // Reads the first file name of the base view's feedModel at tap time rather than the event
        // image; if that name is null the tap does nothing.
        imageView.setOnClickListener { feedModel.firstFileName()?.let { menuController.navigationController.goImageFullScreen(imageView, it) } }
    }

    abstract fun initDetailsButton()
}
