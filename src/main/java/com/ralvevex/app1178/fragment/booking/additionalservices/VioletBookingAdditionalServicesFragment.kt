/*
 * Shows one booking service with its title, image or placeholder, duration, price and a list of
 * add-on services, then moves on to the booking calendar. The service arrives as a parcelable
 * argument, and the host context is cast to a menu controller on attach. onViewCreated builds the
 * presenter before wiring the views. Toggles in the list go straight to the presenter, and the
 * next button hands the service id, title, description and collected add-on ids to the navigation
 * controller.
 */
package com.ralvevex.app1178.fragment.booking.additionalservices

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app1178.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg

import timber.log.Timber

class VioletBookingAdditionalServicesFragment : BaseFragment(),
        BookingAdditionalServicesContract.View {

    private val toolbar: Toolbar by view(R.id.toolbar)

    private val titleTv: TextView by view(R.id.additional_service_title)

    private val imageView: ImageView by view(R.id.additional_service_image)

    private val placeholderIv: ImageView by view(R.id.placeholder)

    private val durationTv: TextView by view(R.id.booking_additional_service_duration)

    private val priceTv: TextView by view(R.id.booking_additional_service_price)

    private val additionalServicesRv: RecyclerView by view(R.id.recycler_additional_services)

    private val nextBtn: Button by view(R.id.next_button)

    private lateinit var menuController: MenuController

    /**
     * Assigned in onViewCreated, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: BookingAdditionalServicesContract.Presenter
    private lateinit var additionalRecyclerAdapter: AdditionalServiceAdapter

    companion object {

        private const val EXTRA_BOOKING_SERVICE = "EXTRA_BOOKING_SERVICE"

        val TAG: String =  VioletBookingAdditionalServicesFragment::class.java.simpleName

        /**
         * Stores the service under EXTRA_BOOKING_SERVICE so onViewCreated can read it back, and a
         * fragment built any other way has no arguments and fails there.
         */
        fun newInstance(bookingService: BookingService): VioletBookingAdditionalServicesFragment {
            val instance = VioletBookingAdditionalServicesFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_BOOKING_SERVICE, bookingService)
            instance.arguments = args
            return instance
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host context does not implement
        // MenuController.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_booking_additional_services_violet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        menuController.initActionBar(toolbar)
        // Both non-null assertions throw if the argument bundle or the service entry is missing.
        val bookingService = arguments!!.getParcelable<BookingService>(EXTRA_BOOKING_SERVICE)!!
        // The presenter must exist before initAdditionalRecyclerView, whose bound reference
        // presenter::additionalServiceItemClick reads the property at that moment, and the adapter
        // must exist before fillViews passes it the add-on list.
        presenter = BookingAdditionalServicesPresenter(menuController, bookingService)
        initViews(bookingService)
        initAdditionalRecyclerView()
        fillViews(bookingService)
    }

    override fun onResume() {
        super.onResume()
        // Clears the toolbar title on every resume, so it stays blank after returning to this
        // screen.
        toolbar.title = ""
    }

    override fun getPresenter(): BookingAdditionalServicesContract.Presenter = presenter

    private fun initViews(bookingService: BookingService) {
        nextBtn.background = substanceButtonBg(nextBtn.resources, menuController.brandGradient)
        nextBtn.setOnClickListener {
            Timber.d("onNextButtonClick")
            // The id list is read at click time, so it carries whatever add-ons are selected when
            // the button is pressed.
            menuController.navigationController.goBookingCalendar(
                    presenter.serviceId, bookingService.title, bookingService.description,
                    presenter.additionalServiceIds)
        }
    }

    private fun initAdditionalRecyclerView() {
        additionalServicesRv.setHasFixedSize(true)
        additionalServicesRv.layoutManager = LinearLayoutManager(additionalServicesRv.context,
                LinearLayoutManager.VERTICAL, false)
        additionalRecyclerAdapter = AdditionalServiceAdapter(menuController, presenter::additionalServiceItemClick)
        additionalServicesRv.addItemDecoration(VerticalSpaceItemDecoration(additionalServicesRv.context))
        additionalServicesRv.adapter = additionalRecyclerAdapter
    }

    private fun fillViews(bookingService: BookingService) {
        titleTv.text = bookingService.title
        val image = bookingService.image
        // A null or empty image string shows the placeholder and hides the image view, and
        // otherwise the reverse holds and the download starts.
        val hasImage = !image.isNullOrEmpty()
        placeholderIv.setVisible(!hasImage)
        imageView.setVisible(hasImage)
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, bookingService.image)
        }
        durationTv.text = presenter.getFormattedDuration(bookingService.duration)
        priceTv.text = presenter.getFormattedPrice(bookingService.prices)
        additionalRecyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    /**
     * Returns false so the drawer option is reported as disabled for this screen.
     */
    override fun isDrawerEnabled(): Boolean = false
}
