/*
 * Abstract base for feed items that show a bookable service: init looks up the child views, and
 * bindModel fills them from the model's booking and wires the clicks. The image download result
 * decides whether the media container shows. Price and duration display and the book-now button
 * setup are left to subclasses through the two abstract hooks. init must run before bindModel,
 * since the lateinit views are only assigned there.
 */
package com.ralvevex.app1178.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.feed.NewsPostBooking

abstract class BaseFeedBookingView
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    protected lateinit var photoView: ImageView
    protected lateinit var serviceDescriptionView: TextView
    protected lateinit var bookNowView: TextView
    protected var mediaContainer: CardView? = null

    // mediaContainer is nullable, so a layout without that id leaves it null rather than failing,
    // and later visibility changes on it are skipped.
    override fun init() {
        super.init()
        photoView = findViewById(R.id.photo)
        serviceDescriptionView = findViewById(R.id.service_description)
        bookNowView = findViewById(R.id.book_now)
        mediaContainer = findViewById(R.id.media_container)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initBookNowButton()
        // bindModel requires model.booking to be non-null; otherwise the !! throws
        // NullPointerException before any booking field is bound.
        val booking = model.booking!!

        // Hide the media container when the image could not be loaded
        menuController.imageDownloader.downloadArtyGeekImage(photoView, booking.imageName, R.drawable.image_placeholder) {
            mediaContainer?.visibility = if (it) View.VISIBLE else View.GONE
        }

        serviceDescriptionView.text = booking.description

        setPriceDurationValues(booking)

        // Both branches set visibility on every bind, so a reused view never keeps the state left
        // by a previous model.
        bookNowView.visibility = if (model.booking?.isDeleted == true) View.GONE else View.VISIBLE

        // The listener captures this bind's booking; appointmentId is only checked with !! when
        // the button is tapped, so a null id fails at click time.
        bookNowView.setOnClickListener {
            menuController.navigationController.goBookingCalendar(
                booking.appointmentId!!,
                "",
                model.description ?: "",
                arrayListOf()
            )
        }

        photoView.setOnClickListener {
            menuController.navigationController.goImageFullScreen(photoView, booking.imageName!!)
        }
    }

    // Subclass hook called during each bind to show the booking's price and duration.
    protected abstract fun setPriceDurationValues(bookingModel: NewsPostBooking)

    protected abstract fun initBookNowButton()
}
