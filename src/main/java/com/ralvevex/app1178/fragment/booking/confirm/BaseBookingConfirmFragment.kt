/*
 * Confirms a booking. It reads a calendar item and a staff id from the fragment arguments, lists
 * the services, and lets the user pick cash or card, choose a payment provider, apply a coupon and
 * add a comment. Each choice is handed to a BookingConfirmPresenter. The fragment acts as that
 * presenter's view: the presenter calls back to refresh services, swap the confirm button for a
 * progress view, open a payment panel, or report success and errors. Subclasses supply the layout,
 * the selected look of the cash and card buttons, and the payment panel. onViewCreated fixes the
 * setup order, because settings, recyclers and the presenter must all exist before initViews runs.
 */
package com.ralvevex.app1178.fragment.booking.confirm

import com.ralvevex.app1178.base.fragment.BasePresenter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app1178.model.booking.BookingConfirmResponse
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.model.settings.AppSettings
import com.ralvevex.app1178.model.shop.coupon.CouponModel
import com.ralvevex.app1178.recycler.adapter.booking.confirmservice.BookingConfirmServiceAdapter
import com.ralvevex.app1178.recycler.adapter.payment.BasePaymentTypeAdapter
import com.ralvevex.app1178.recycler.adapter.payment.BookingPaymentTypeAdapter
import com.ralvevex.app1178.util.CalendarHelper
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.view.coupon.BaseCouponView
import com.google.android.material.textfield.TextInputEditText
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

abstract class BaseBookingConfirmFragment : BaseFragment(), BookingConfirmContract.View {

    companion object {
        val TAG: String = BaseBookingConfirmFragment::class.java.simpleName

        /**
         * Argument keys read in onViewCreated: the calendar item must be stored as a Parcelable
         * CalendarItem and the staff id as an Int.
         */
        const val EXTRA_CALENDAR_ITEM = "EXTRA_CALENDAR_ITEM"
        const val EXTRA_SELECTED_STAFF_ID = "EXTRA_SELECTED_STAFF_ID"

        /**
         * Staff id meaning no particular staff was chosen; fillViews then shows the placeholder
         * image and the ANY label. Bundle.getInt returns 0 for a missing key, so a caller wanting
         * this case must store -1 explicitly.
         */
        private const val NO_SELECTED_STAFF_ID = -1

        /**
         * Child indexes of confirmVf, used to swap the confirm button for a progress view while a
         * confirm request runs.
         */
        private const val VIEW_FLIPPER_DISPLAY_BUTTON = 0
        private const val VIEW_FLIPPER_DISPLAY_PROGRESS = 1
    }

    /**
     * Assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException. The click listeners only read it inside lambdas, which
     * is why they can be installed before it is assigned.
     */
    protected lateinit var presenter: BookingConfirmContract.Presenter
    override fun getPresenter(): BasePresenter = presenter

    /**
     * Set in onAttach from the host activity. It supplies the settings and the image downloader,
     * and it is passed to both adapters and the presenter.
     */
    protected lateinit var menuController: MenuController

    protected lateinit var appSettings: AppSettings

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val servicesRv: RecyclerView by view(R.id.recycler_services)
    protected val paymentsRv: RecyclerView by view(R.id.recycler_payment_types)
    protected val totalPriceTv: TextView by view(R.id.total_time_price)
    protected val staffIv: CircleImageView by view(R.id.staff_image)
    protected val staffNameTv: TextView by view(R.id.staff_name)
    protected val comment: TextInputEditText by view(R.id.comment)
    protected val cashBtn: Button by view(R.id.cash)
    protected val creditCardBtn: Button by view(R.id.credit_card)
    protected val confirmVf: ViewFlipper by view(R.id.button_view_flipper)
    protected val confirmBtn: Button by view(R.id.confirm_button_booking)
    protected val couponView: BaseCouponView by view(R.id.coupon_view)
    protected val paymentTypeContainerLl: LinearLayout by view(R.id.payment_type_container)

    private lateinit var bookingConfirmServicesAdapter: BookingConfirmServiceAdapter

    private lateinit var bookingPaymentTypeAdapter: BasePaymentTypeAdapter

    private lateinit var calendarHelper: CalendarHelper

    /**
     * Assigned each time showPaymentPanel runs; onConfirmButtonClicked relies on that having
     * happened first.
     */
    private lateinit var panelFragment: BasePaymentPanelFragment

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Settings must be loaded before initPaymentRecycler, which adds their payment providers,
        // and before initViews, which reads the payment flags.
        appSettings = menuController.appConfigStorage.appSettings

        calendarHelper = CalendarHelper(this)

        initListeners()

        initServicesRecycler()
        initPaymentRecycler()

        // Throws if the fragment was created without arguments.
        val arguments = arguments!!

        val item: CalendarItem = arguments.getParcelable(EXTRA_CALENDAR_ITEM)
        val selectedStaffId: Int = arguments.getInt(EXTRA_SELECTED_STAFF_ID)
        // The presenter must exist before initViews, which immediately reports the default payment
        // choice to it.
        presenter = BookingConfirmPresenter(this, menuController, item, selectedStaffId)

        initViews(item)

        fillViews(item, selectedStaffId)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards permission results so the calendar step started in
        // onRequestBookingConfirmSuccess can continue after the system dialog.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

    @CallSuper
    open fun initViews(calendarItem: CalendarItem) {
        // Payment buttons are shown only when at least one service has a price
        val isServicePricesEmpty = calendarItem.services.any { it.prices.isNotEmpty() }

        cashBtn.setVisible(appSettings.isCashPaymentAvailable && isServicePricesEmpty)
        creditCardBtn.setVisible(appSettings.isCreditCardPaymentAvailable && isServicePricesEmpty)

        // Default choice: cash wins when both methods are enabled, and card is used otherwise.
        // With neither enabled, no method is preselected.
        if (appSettings.isCashPaymentAvailable) {
            selectCashButton()
            presenter.onCashButtonClicked()
        } else if (appSettings.isCreditCardPaymentAvailable) {
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
        }

        // The provider list is shown here only when card is the sole method; otherwise it appears
        // after a tap on the card button.
        if (appSettings.isCreditCardPaymentAvailable && !appSettings.isCashPaymentAvailable) showPaymentTypes()

        // Preselects the first provider, which relies on initPaymentRecycler having already filled
        // the adapter.
        bookingPaymentTypeAdapter.selectFirstItem()
    }

    abstract fun selectCashButton()

    abstract fun selectCreditCardButton()

    private fun initListeners() {
        couponView.setOnButtonsClickListener(this)
        // Each payment button updates its own look, tells the presenter, then shows or hides the
        // provider list, so the list is visible only while card is selected.
        cashBtn.setOnClickListener {
            Timber.d("onCashButtonClicked")
            selectCashButton()
            presenter.onCashButtonClicked()
            hidePaymentTypes()
        }
        creditCardBtn.setOnClickListener {
            Timber.d("onCreditCardButtonClicked")
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
            showPaymentTypes()
        }
        confirmBtn.setOnClickListener {
            Timber.d("onConfirmButtonClicked")
            // Sends the comment and coupon code as they stand at the moment of the tap.
            presenter.onConfirmButtonClicked(comment.text.toString(), couponView.couponCode)
        }
    }

    private fun showPaymentTypes() {
        // Visibility is set before the animation so the list can grow back from the scale
        // hidePaymentTypes left, for example from 0 to 1.
        paymentTypeContainerLl.setVisible(true)
        paymentTypeContainerLl.animate().scaleX(1f).scaleY(1f).start()
    }

    private fun hidePaymentTypes() {
        // The view is hidden only in the end action, after the shrink to 0 has finished; hiding it
        // first would skip the visible shrink.
        paymentTypeContainerLl.animate().scaleX(0f).scaleY(0f).withEndAction {
            paymentTypeContainerLl.setVisible(false)
        }.start()
    }

    private fun initServicesRecycler() {
        servicesRv.setHasFixedSize(true)
        servicesRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        bookingConfirmServicesAdapter = BookingConfirmServiceAdapter(menuController)
        servicesRv.adapter = bookingConfirmServicesAdapter
    }

    @CallSuper
    protected open fun initPaymentRecycler() {
        paymentsRv.setHasFixedSize(true)
        paymentsRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Provider taps go straight to the presenter. The lambda reads presenter only when
        // invoked, which is after onViewCreated has assigned it.
        bookingPaymentTypeAdapter = BookingPaymentTypeAdapter(menuController) {
            presenter.onPaymentTypeClicked(it)
        }

        bookingPaymentTypeAdapter.addAll(appSettings.paymentProviders)
        paymentsRv.adapter = bookingPaymentTypeAdapter
    }

    @CallSuper
    protected open fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        bookingConfirmServicesAdapter.setData(calendarItem)

        // With a chosen staff, the first entry of calendarItem.staffs is shown, so that list must
        // not be empty or first() throws NoSuchElementException.
        if (selectedStaffId != NO_SELECTED_STAFF_ID) {
            menuController.imageDownloader
                    .downloadArtyGeekImage(staffIv, calendarItem.staffs.first().image, R.drawable.placeholder_user_image)
            staffNameTv.text = calendarItem.staffs.first().name
        } else {
            staffIv.setImageResource(R.drawable.placeholder_user_image)
            staffNameTv.text = getString(R.string.ANY)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Set on every resume, so the title is restored whenever this screen comes back to the
        // front.
        toolbar.title = getString(R.string.CONFIRMATION)
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onApplyButtonClicked(couponText: String) {
        // An empty code shows an error toast without calling the presenter. Any other text,
        // including only spaces, is sent on for verification.
        if (couponText.isEmpty()) showErrorToast(context!!, R.string.ERROR_COUPON_CODE_IS_INVALID) else presenter.applyBookingCoupon(couponText)
    }

    override fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse) {
        // Restores the confirm button that showConfirmButtonProgress replaced with the progress
        // view.
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON

        // presenter.completeBooking runs only from the helper's callback, so completion waits
        // until the calendar step finishes.
        calendarHelper.requestPermissionAndInsertToAndroidCalendar(response.bookingConfirmInfo) {
            presenter.completeBooking(response.purchaseResponse)
        }
    }

    override fun onRequestBookingConfirmError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        showErrorToast(context!!, errorId, errorMsg)

        // The error path also returns the flipper to the button, so the user can try again.
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
    }

    override fun onRequestApplyCouponSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
    }

    override fun onRequestApplyCouponError(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    override fun updateServices(calendarItem: CalendarItem) {
        // Called by the presenter to redraw the service list with a new calendar item.
        bookingConfirmServicesAdapter.setData(calendarItem)
    }

    override fun showConfirmButtonProgress() {
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_PROGRESS
    }

    override fun showPaymentPanel(totalPrice: Double, deposit: Double) {
        panelFragment = getPaymentPanelInstance(totalPrice, deposit)
        // The fragment listens for the panel's confirm tap, which arrives in
        // onConfirmButtonClicked along with the isFull choice.
        panelFragment.setOnConfirmButtonClickListener(this)
        panelFragment.show(parentFragmentManager, BasePaymentPanelFragment.TAG)
    }

    override fun onConfirmButtonClicked(isFull: Boolean) {
        Timber.d("onConfirmButtonClicked, isFull = $isFull")
        // The panel is dismissed before the choice is forwarded; panelFragment is the instance
        // created by the latest showPaymentPanel call.
        panelFragment.dismiss()
        presenter.onPanelConfirmButtonClicked(comment.text.toString(), couponView.couponCode, isFull)
    }

    abstract fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment

    override fun showPaymentProviderError() {
        // Reuses the provider-selection label as the error text.
        showErrorToast(context!!, R.string.CHOOSE_CREDIT_SYSTEM_LABEL)
    }
}
