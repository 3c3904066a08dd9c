/*
 * Holds one booking category's service choice while the user picks services, and forwards the
 * fetch of that category's services to the repository. The repository delivers the result straight
 * to the view's success or error callback. The id of the chosen service and the list of chosen
 * additional options stay in this presenter between calls, so a new selection should begin with
 * clearAdditionalServices.
 */
package com.ralvevex.app1178.fragment.booking.services

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.MenuConfigStorage
import com.ralvevex.app1178.component.network.repository.BookingRepository
import com.ralvevex.app1178.model.settings.NavigationItem
import timber.log.Timber

class BookingServicesPresenter(val view: BookingServicesContract.View, menuController: MenuController, val categoryId: Int) :
        BookingServicesContract.Presenter() {

    companion object {
        private val TAG = BookingServicesPresenter::class.java.simpleName

        const val NO_SERVICE_ID = -1
    }

    private val menuStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val bookingRepository: BookingRepository = menuController.bookingRepository

    /**
     * Stays at NO_SERVICE_ID (-1) until a caller assigns a real service id.
     */
    override var serviceId: Int = NO_SERVICE_ID
    private var additionalOptions: MutableList<Int> = mutableListOf()

    override fun requestBookingServices() {
        Timber.d("requestBookingServices")
        bookingRepository.getBookingServices(categoryId, coroutineContext, view::onRequestBookingServicesSuccess, view::onRequestBookingServicesError)
    }

    override fun serverTitle(): String {
        return menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
    }

    /**
     * Returns the backing list itself, not a copy, so later clicks show up in a list read earlier.
     */
    override val additionalServiceIds: List<Int>
        get() = additionalOptions

    /**
     * Adding the same id twice keeps two entries, and removal then drops only one of them, so
     * callers must pair each add with one remove.
     */
    override fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        if (isAdd)
            additionalOptions.add(additionalServiceId)
        else
            additionalOptions.remove(additionalServiceId)
    }

    override fun clearAdditionalServices() {
        additionalOptions.clear()
    }
}
