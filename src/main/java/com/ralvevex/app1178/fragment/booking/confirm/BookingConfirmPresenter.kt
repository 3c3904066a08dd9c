/*
 * Runs the booking confirmation screen: it records the chosen payment type and provider, then
 * builds and sends the booking request for the services in the calendar item. Cash bookings are
 * sent straight away. Card bookings first show a payment panel with the total and deposit, and are
 * sent from that panel's confirm button. Applying a coupon replaces the held calendar item with
 * discounted services, so later totals use that copy. After the booking request, a purchase
 * response either opens web payment or completes the booking.
 */
package com.ralvevex.app1178.fragment.booking.confirm

import android.app.Activity

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.activity.menu.PaymentCompletionHelper
import com.ralvevex.app1178.component.network.repository.BookingRepository
import com.ralvevex.app1178.model.booking.AppointmentType
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app1178.model.booking.payment.BookingPaymentInfo
import com.ralvevex.app1178.model.booking.payment.PaymentType
import com.ralvevex.app1178.model.booking.requestmodel.BookingConfirmModel
import com.ralvevex.app1178.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app1178.model.shop.coupon.CouponModel
import com.ralvevex.app1178.model.shop.coupon.Discount
import com.ralvevex.app1178.model.shop.purchase.PaymentProviderType
import com.ralvevex.app1178.model.shop.purchase.PurchaseResponse
import com.ralvevex.app1178.util.formatPrice
import com.ralvevex.app1178.util.getBookingServiceDuration
import com.ralvevex.app1178.util.extension.currentCurrency

import timber.log.Timber

/**
 * The calendar item is a var because coupon discounts replace it with a copy; the view receives
 * every request result through callbacks.
 */
class BookingConfirmPresenter(private val view: BookingConfirmContract.View,
                              private val menuController: MenuController,
                              private var calendarItem: CalendarItem,
                              private val selectedStaffId: Int) : BookingConfirmContract.Presenter() {

    private val bookingRepository = menuController.bookingRepository
    /**
     * Must be set by the cash or card button before the confirm button is pressed, otherwise
     * reading this lateinit field throws.
     */
    private lateinit var paymentType: PaymentType
    /**
     * A value of -1 means no provider was picked, and the card path refuses to continue while it
     * is negative.
     */
    private var paymentProvider: Int = -1

    override fun onCashButtonClicked() {
        paymentType = PaymentType.CASH
    }

    override fun onCreditCardButtonClicked() {
        paymentType = PaymentType.CREDIT_CARD
    }

    override fun onPaymentTypeClicked(paymentProvider: Int) {
        this.paymentProvider = paymentProvider
    }

    /**
     * Cash bookings are always sent as full payment. The card path only opens the panel, and the
     * booking is sent later from onPanelConfirmButtonClicked. An empty coupon code is sent as
     * null.
     */
    override fun onConfirmButtonClicked(comment: String, couponCode: String) {
        if (paymentType == PaymentType.CASH) {
            view.showConfirmButtonProgress()
            confirmBooking(comment, if (couponCode.isEmpty()) null else couponCode, true)
        } else if (paymentType == PaymentType.CREDIT_CARD) {
            if (paymentProvider < 0) {
                view.showPaymentProviderError()
                return
            }
            view.showPaymentPanel(calculateTotalPrice(), calculateDeposit())
        }
    }

    /**
     * isFull comes from the panel and tells whether the full price or only the deposit is paid.
     */
    override fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean) {
        view.showConfirmButtonProgress()
        confirmBooking(comment, if (coupon.isEmpty()) null else coupon, isFull)
    }

    private fun confirmBooking(comment: String, coupon: String?, isFull: Boolean) {
        Timber.d("confirmBooking")
        // The appointment type is taken from the first service alone, and first() throws if the
        // item has no services.
        val type = if (calendarItem.services.first().isGroupAppointment) AppointmentType.Group else AppointmentType.Individual
        val bookingPaymentInfo = BookingPaymentInfo(paymentType, menuController.currency.id, isFull, paymentProvider)
        // Staff is left unset when none was picked and only one is available
        val confirmModels = calendarItem.services.mapIndexed { index, service ->
            BookingConfirmModel(service.id,
                    if (selectedStaffId == NO_SELECTED_STAFF_ID && calendarItem.staffs.size == 1) null else calendarItem.staffs[index].id,
                    calendarItem.times[index])
        }
        val confirmModel = BookingConfirmRequestModel(type, comment, coupon, bookingPaymentInfo, confirmModels)
        // Both outcomes go to the view, which is expected to pass a success response on to
        // completeBooking.
        bookingRepository.confirmBooking(confirmModel, coroutineContext, view::onRequestBookingConfirmSuccess, view::onRequestBookingConfirmError)
    }

    override fun applyBookingCoupon(couponText: String) {
        val servicesIds = calendarItem.services.map { it.id }
        bookingRepository.applyBookingCoupon(couponText, servicesIds, coroutineContext,
                { couponModel ->
                    view.onRequestApplyCouponSuccess(couponModel)
                    // Runs after the view is told about the coupon, so the view then gets the
                    // re-priced services through updateServices.
                    findDiscountedServices(couponModel)
                },
                view::onRequestApplyCouponError)
    }

    /**
     * For the listed provider types this opens the redirect URL in web payment, and the URL must
     * be non-null there. Other types do nothing.
     */
    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        when (response.paymentProviderType) {
            PaymentProviderType.CREDIT_GUARD,
            PaymentProviderType.PAY_PAL,
            PaymentProviderType.LIQ_PAY,
            PaymentProviderType.NONE,
            PaymentProviderType.VISA -> {
                menuController.navigationController.goWebPayment(response.redirectUrl!!, false)
            }
            else -> {
            }
        }
    }

    /**
     * Services with no prices are skipped, and a service with no price in the current currency
     * adds 0. For example, final prices of 50 and 30 plus one service priced only in another
     * currency give 80.
     */
    private fun calculateTotalPrice(): Double {
        return calendarItem.services.filter { it.prices.isNotEmpty() }
                .sumByDouble { bookingService ->
                    calculateFinalPrices(bookingService)
                            .firstOrNull { price -> price.currencyId == menuController.currentCurrency().id }?.value ?: DEFAULT_PRICE_VALUE
                }
    }

    /**
     * Uses the raw deposits rather than calculateFinalPrices, so coupon discounts do not lower the
     * deposit.
     */
    private fun calculateDeposit(): Double {
        return calendarItem.services.filter { it.deposits.isNotEmpty() }
                .sumByDouble { bookingService ->
                    bookingService.deposits
                            .firstOrNull { price -> price.currencyId == menuController.currentCurrency().id }?.value ?: DEFAULT_PRICE_VALUE
                }
    }

    private fun findDiscountedServices(couponModel: CouponModel) {
        calendarItem = calendarItem.copy(services = calendarItem.services.map { service -> tryApplyServiceDiscount(service, couponModel) })
        view.updateServices(calendarItem)
    }

    /**
     * Only services listed in applicantIds are changed, by setting couponDiscounts on the same
     * object. Other services come back untouched.
     */
    private fun tryApplyServiceDiscount(bookingService: BookingService, couponModel: CouponModel): BookingService {
        if (couponModel.applicantIds.contains(bookingService.id)) {
            val discounts = if (couponModel.percentDiscountAmount != null) {
                calculateDiscountByPercent(bookingService, couponModel)
            } else {
                calculateDiscountByPriceValue(bookingService, couponModel)
            }
            bookingService.couponDiscounts = discounts
        }
        return bookingService
    }

    /**
     * For example, a price of 200 with a 15 percent coupon gives 200 / 100 * 15 = 30 in that
     * currency.
     */
    private fun calculateDiscountByPercent(bookingService: BookingService, couponModel: CouponModel): List<Discount> {
        return bookingService.prices.map { price ->
            Discount(price.currencyId, price.value / 100 * (couponModel.percentDiscountAmount ?: 0))
        }
    }

    private fun calculateDiscountByPriceValue(bookingService: BookingService, couponModel: CouponModel): List<Discount> {
        // first() throws when the coupon has no discount in one of the service's price currencies.
        return bookingService.prices.map { price -> Discount(price.currencyId, couponModel.discounts.first { price.currencyId == it.currencyId }.value) }
    }

    /**
     * Adds up the durations of all services and joins them with the total as "duration / price".
     */
    override fun getBlueberryTotalPrice(): String {
        val totalPrice = calculateTotalPrice()
        var duration = 0

        calendarItem.services.forEach { service -> duration += service.duration }

        var result = getBookingServiceDuration(menuController.activity, duration)
        result += " / "
        result += formatPrice(menuController.currentCurrency(), totalPrice)

        return result
    }

    override fun getSubstanceTotalPrice(): String {
        return formatPrice(menuController.currentCurrency(), calculateTotalPrice())
    }

    /**
     * Payment runs only when the response carries a redirect URL or parameters. A null or empty
     * response completes the booking directly.
     */
    override fun completeBooking(purchaseResponse: PurchaseResponse?) {
        if (purchaseResponse != null && (!purchaseResponse.redirectUrl.isNullOrEmpty()
                        || !purchaseResponse.parameters.isNullOrEmpty())) {
            runPayment(menuController.activity, menuController, purchaseResponse)
        } else {
            PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }

    companion object {
        private const val DEFAULT_PRICE_VALUE = 0.0
        private const val NO_SELECTED_STAFF_ID: Int = -1
    }
}
