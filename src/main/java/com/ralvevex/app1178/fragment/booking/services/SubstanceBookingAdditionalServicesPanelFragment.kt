/*
 * Shows a bottom sheet with a horizontal list of additional services for one category and a Next
 * button. Before the panel is shown, the host hands it its data through setAdditions and its three
 * listeners through their setters. Taps on a list item go out through one listener, and Next
 * returns the category name and description through another. Each dismissal is reported through
 * the collapse listener. The menu controller comes from the host activity and supplies the
 * adapter's dependency and the brand gradient for the button.
 */
package com.ralvevex.app1178.fragment.booking.services

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.AdditionalService
import com.ralvevex.app1178.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app1178.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

class SubstanceBookingAdditionalServicesPanelFragment : BottomSheetDialogFragment() {

    companion object {
        val TAG = SubstanceBookingAdditionalServicesPanelFragment::class.java.simpleName

        private val EXTRA_ADDITIONAL_SERVICES = "EXTRA_ADDITIONAL_SERVICES"
        private val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"
        private val EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION"

        /**
         * The new instance has no arguments, so setAdditions must be called before it is shown, or
         * onViewCreated fails on the null arguments.
         */
        fun newInstance() = SubstanceBookingAdditionalServicesPanelFragment()
    }

    private val additionalServicesRv: RecyclerView by view(R.id.recycler_additional_services)
    private val nextBtn: Button by view(R.id.next_button)

    private lateinit var menuController: MenuController
    /**
     * All three listeners are lateinit and must be set through their setters before the view is
     * created or the dialog dismissed. A panel that the fragment manager restores has none of
     * them and closes itself, as its host shows a new one.
     */
    private lateinit var onBookingServiceNextButtonClickListener: OnBookingServiceNextButtonClickListener
    private lateinit var onAdditionalServiceItemClickListener: OnAdditionalServiceItemClickListener
    private lateinit var onPanelCollapsedListener: OnPanelCollapsedListener

    private lateinit var additionalRecyclerAdapter: AdditionalServiceAdapter
    private lateinit var categoryName: String
    private lateinit var description: String

    interface OnBookingServiceNextButtonClickListener {
        fun onBookingServiceNextButtonClicked(categoryName: String, description: String)
    }

    interface OnAdditionalServiceItemClickListener {
        fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
    }

    interface OnPanelCollapsedListener {
        fun onPanelCollapsed()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The controller is needed when the view is built, and the lifecycle runs onAttach before
        // onViewCreated.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_booking_additional_services_panel, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist before the services are given to it further down.
        initAdditionalRecyclerView()

        // The name is required: without arguments or the key, the !! throws. A missing
        // description, by contrast, becomes an empty string.
        categoryName = arguments?.getString(EXTRA_CATEGORY_NAME)!!
        description = arguments?.getString(EXTRA_DESCRIPTION).orEmpty()

        val res = nextBtn.resources
        nextBtn.background = substanceButtonBg(res, menuController.brandGradient)

        // The listener is read only when the button is tapped, so it must be set by then.
        nextBtn.setOnClickListener { onBookingServiceNextButtonClickListener.onBookingServiceNextButtonClicked(categoryName, description) }

        val additionalServices = arguments!!.getParcelableArrayList<AdditionalService>(EXTRA_ADDITIONAL_SERVICES)
        additionalRecyclerAdapter.setAdditionalServices(additionalServices)
        // The highlight is cleared each time the view is built, so a reopened panel shows no item
        // as selected, whatever the host still holds.
        additionalRecyclerAdapter.unSelectAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The collapse listener alone serves as the check that the host has wired this instance.
        if (!::onPanelCollapsedListener.isInitialized) dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires on every dismissal, including swipe-down and outside taps, not only after Next.
        if (::onPanelCollapsedListener.isInitialized) onPanelCollapsedListener.onPanelCollapsed()
    }

    private fun initAdditionalRecyclerView() {
        additionalServicesRv.setHasFixedSize(true)
        additionalServicesRv.setLayoutManager(LinearLayoutManager(additionalServicesRv.context, LinearLayoutManager.HORIZONTAL,false))
        // The lambda reads the item listener only when an item is tapped, so the adapter can be
        // built before that listener is used.
        additionalRecyclerAdapter = AdditionalServiceAdapter(menuController) { additionalServiceId, isAdd ->
            onAdditionalServiceItemClickListener.onAdditionalServiceItemClick(additionalServiceId, isAdd)
        }
        additionalServicesRv.addItemDecoration(HorizontalSpaceItemDecoration(additionalServicesRv.context))
        additionalServicesRv.setAdapter(additionalRecyclerAdapter)
    }

    fun setOnNextButtonClickListener(listener: OnBookingServiceNextButtonClickListener) {
        onBookingServiceNextButtonClickListener = listener
    }

    fun setOnAdditionalServiceClickListener(listener: OnAdditionalServiceItemClickListener) {
        onAdditionalServiceItemClickListener = listener
    }

    fun setOnPanelCollapsedListener(listener: OnPanelCollapsedListener) {
        onPanelCollapsedListener = listener
    }

    fun setAdditions(additionalServices: List<AdditionalService>, categoryName: String, description: String) {
        val extras = Bundle()
        // The cast throws ClassCastException unless the list passed in is really an ArrayList, as
        // from mutableListOf or arrayListOf.
        extras.putParcelableArrayList(EXTRA_ADDITIONAL_SERVICES, additionalServices as ArrayList<AdditionalService>)
        extras.putString(EXTRA_CATEGORY_NAME, categoryName)
        extras.putString(EXTRA_DESCRIPTION, description)
        // Keeping the data in arguments lets a recreated fragment keep it, and onViewCreated reads
        // it back from there.
        arguments = extras
    }
}
